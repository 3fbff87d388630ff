package com.renromex.app.mjx;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * Hands ViewPager2 the prebuilt fragments rather than new ones. Positions must lie within the
 * list, and the count follows its size.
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

        // Returns the same instance for a position on every call.
        return rrmSorts.get(position);
    }

    @Override
    public int getItemCount() {
        return rrmSorts.size();
    }
}
