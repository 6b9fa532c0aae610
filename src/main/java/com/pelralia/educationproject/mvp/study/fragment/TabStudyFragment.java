/*
 * Hosts two tabs in a ViewPager, the course list from StudyTabChildFragment and a practice list,
 * with tab titles read from a string array resource. For a logged-out user the pager is hidden and
 * a login prompt is shown, but the pager and its tabs are still built. The search button opens the
 * content search screen.
 */
package com.pelralia.educationproject.mvp.study.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelralia.educationproject.adapter.DefaultViewPagerAdapter;
import com.pelralia.educationproject.base.BaseFragment;
import com.pelralia.educationproject.mvp.others.activity.SearchContentActivity;
import com.pelralia.educationproject.mvp.practice.fragment.TabStudyPracticeListFragment;
import com.pelralia.educationproject.utils.AppUtil;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TabStudyFragment extends BaseFragment {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    public int setContentViewLayoutId() {
        return R.layout.fragment_study_layout;
    }

    @Override
    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        findViewByIdAndCheckLoginClickListener(R.id.btn_login);
        findViewByIdAndClickListener(R.id.btn_search);
        // This check runs only once in initView, and nothing in this class shows the pager again
        // after a later login.
        if (!AppUtil.isLoggedIn()) {
            viewPager.setVisibility(View.GONE);
            findViewById(R.id.ll_login_content).setVisibility(View.VISIBLE);
        }
        setupViewPager();
    }

    private void setupViewPager() {
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(StudyTabChildFragment.newInstance());
        fragments.add(TabStudyPracticeListFragment.newInstance());
        // Titles pair with fragments by index, so the array must list them in the same order:
        // course tab first, practice tab second.
        List<String> strings = Arrays.asList(getResources().getStringArray(R.array.tabStudyArrays));
        // The child fragment manager nests the tab fragments in this fragment's lifecycle instead
        // of the activity's.
        DefaultViewPagerAdapter adapter = new DefaultViewPagerAdapter(getChildFragmentManager(), fragments, strings);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean immersionBarEnabled() {
        // Returns false, so this fragment sets up no status bar styling of its own.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_search) {
            gotoActivity(SearchContentActivity.class);
        }
    }
}
