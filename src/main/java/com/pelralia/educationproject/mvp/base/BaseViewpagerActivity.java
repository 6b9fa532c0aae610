/*
 * Builds a tabbed pager screen from a subclass's fragments and its title string array. The titles
 * and fragments go into one pager adapter, and the tab layout is then linked to the pager, which
 * lets it use the same titles.
 */
package com.pelralia.educationproject.mvp.base;

import androidx.annotation.ArrayRes;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelralia.educationproject.adapter.DefaultViewPagerAdapter;
import com.pelralia.educationproject.base.BaseActivity;
import com.pelralia.educationproject.base.BaseFragment;
import com.yst.education.R;

import java.util.Arrays;
import java.util.List;

public abstract class BaseViewpagerActivity extends BaseActivity {

    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // This local shadows the field, and both hold the same tabLayout view.
        TabLayout tabLayout =  findViewById(R.id.tabLayout);
        List<String> titles = Arrays.asList(getResources().getStringArray(getTitleArrayId()));
        DefaultViewPagerAdapter adapter=new DefaultViewPagerAdapter(getSupportFragmentManager(),getFragments(),titles);
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the number of titles. With 3 titles, every page stays alive
        // when the user switches tabs.
        viewPager.setOffscreenPageLimit(titles.size());
        tabLayout.setupWithViewPager(viewPager);
    }

    public abstract List<BaseFragment> getFragments();

    @ArrayRes
    public abstract int getTitleArrayId();



    @Override
    public int getLayoutId() {
        return R.layout.activity_default_viewpager_layout;
    }
}
