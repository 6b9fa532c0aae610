package com.pelralia.educationproject.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelralia.educationproject.bean.SessionEntity;

import java.util.List;

/**
 * Pager of (fragment, title) pairs. It may be rebuilt with other pages on the same ViewPager:
 * each page's id is its fragment's identity, so a new fragment never takes an old one's place.
 */
public class ViewPagerCountChangeAdapter extends FragmentPagerAdapter {

    private final List<SessionEntity> sessions;

    public ViewPagerCountChangeAdapter(FragmentManager fm, List<SessionEntity> sessions) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.sessions = sessions;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return sessions.get(position).getFragment();
    }

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(sessions.get(position).getFragment());
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return sessions.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return sessions.get(position).getTitle();
    }
}
