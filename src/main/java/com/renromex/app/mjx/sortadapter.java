package com.renromex.app.mjx;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * Hands ViewPager2 a new fragment for each page it asks for. The count follows the list's size.
 */
public class sortadapter extends FragmentStateAdapter {
    private List<rrm_sort> rrmSorts;

    public sortadapter(@NonNull FragmentActivity fragmentActivity, List<rrm_sort>rrmSorts) {
        super(fragmentActivity);

        this.rrmSorts=rrmSorts;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {

        return new rrm_sort();
    }

    @Override
    public int getItemCount() {
        return rrmSorts.size();
    }
}
