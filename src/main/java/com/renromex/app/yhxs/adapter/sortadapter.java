package com.renromex.app.yhxs.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.renromex.app.yhxs.sortfragmentf;

import java.util.List;

/**
 * Each ViewPager2 page comes from the list passed in, in the same order. Page i is
 * sortfragmentfs.get(i).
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
        return sortfragmentfs.get(position);
    }

    @Override
    public int getItemCount() {
        return sortfragmentfs.size();
    }
}
