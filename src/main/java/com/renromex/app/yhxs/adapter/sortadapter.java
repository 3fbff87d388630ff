package com.renromex.app.yhxs.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.renromex.app.yhxs.sortfragmentf;

import java.util.List;

/**
 * One ViewPager2 page for each entry of the list passed in, in the same order; each page is a new
 * fragment, as ViewPager2 may ask for a page again.
 */
public class sortadapter extends FragmentStateAdapter {
    private List<sortfragmentf> sortfragmentfs;
    public sortadapter(@NonNull FragmentActivity fragmentActivity, List<sortfragmentf> sortfragmentfs) {
        super(fragmentActivity);
        this.sortfragmentfs = sortfragmentfs;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return new sortfragmentf();
    }

    @Override
    public int getItemCount() {
        return sortfragmentfs.size();
    }
}
