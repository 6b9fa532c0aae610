/*
 * Serves a list of fragments by position through FragmentPagerAdapter, which keeps each page's
 * fragment once it is created. The caller picks the behavior, which decides whether pages off
 * screen are resumed.
 */
package com.pelralia.educationproject.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页 tabs.
 */
public class MainFragmentAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;

    public MainFragmentAdapter(FragmentManager fm, int behavior, List<? extends Fragment> fragments) {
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
