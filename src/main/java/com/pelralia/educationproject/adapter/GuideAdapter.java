/*
 * Serves a fixed list of guide-page fragments to a ViewPager, one per position.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the page on screen.
 */
package com.pelralia.educationproject.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelralia.educationproject.base.BaseUIFragment;

import java.util.List;

/**
 * 引导页 pages.
 */
public class GuideAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference. Its size is the page count, so changing it needs notifyDataSetChanged.
     */
    private final List<BaseUIFragment> fragments;

    public GuideAdapter(FragmentManager fm, List<BaseUIFragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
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
