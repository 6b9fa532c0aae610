package com.pelralia.educationproject.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One page per question. Pages away from the current one keep only their saved state.
 */
public class PaperFragmentAdapter extends FragmentStatePagerAdapter {

    private final List<? extends Fragment> fragments;

    /**
     * Pages leaving the offscreen range are destroyed, and only their saved state is kept. When a
     * page is built again, getItem returns the list's instance for that position, and the saved
     * state is applied to it.
     */
    public PaperFragmentAdapter(FragmentManager fm, int behavior, List<? extends Fragment> fragments) {
        super(fm, behavior);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
