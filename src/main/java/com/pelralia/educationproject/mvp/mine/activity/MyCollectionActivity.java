/*
 * Shows the user's collections in three tabs (course, lecture, teacher), each backed by a fragment
 * in a ViewPager. Tab titles come from the collectionArrays resource and are paired with the
 * fragments by position. The title's right button asks the current tab's fragment to confirm
 * clearing, passing a 1-based tab number.
 */
package com.pelralia.educationproject.mvp.mine.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelralia.educationproject.adapter.DefaultViewPagerAdapter;
import com.pelralia.educationproject.base.BaseActivity;
import com.pelralia.educationproject.base.BaseFragment;
import com.pelralia.educationproject.mvp.mine.fragment.BaseCollectionFragment;
import com.pelralia.educationproject.mvp.mine.fragment.CollectionCourseFragment;
import com.pelralia.educationproject.mvp.mine.fragment.CollectionLectureFragment;
import com.pelralia.educationproject.mvp.mine.fragment.CollectionTeacherFragment;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的收藏界面
 */
public class MyCollectionActivity extends BaseActivity{

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<BaseFragment> fragments;

    @Override
    protected void initView() {
        initTitle(R.string.activity_title__my_collection,R.string.my_collection_top_right);
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        initViewPager();
    }

    private void initViewPager(){
        List<String> titles = Arrays.asList(getResources().getStringArray(R.array.collectionArrays));
        fragments = new ArrayList<>();
        fragments.add(new CollectionCourseFragment());
        fragments.add(new CollectionLectureFragment());
        fragments.add(new CollectionTeacherFragment());

        DefaultViewPagerAdapter viewPagerAdapter = new DefaultViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(viewPagerAdapter);
        // The offscreen limit equals the page count, so all three fragments stay alive when the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab tap moves the pager without the scroll animation.
                viewPager.setCurrentItem(tab.getPosition(),false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_right:
                ((BaseCollectionFragment)fragments.get(viewPager.getCurrentItem())).showClearConfirm(viewPager.getCurrentItem() + 1);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_collection_layout;
    }
}
