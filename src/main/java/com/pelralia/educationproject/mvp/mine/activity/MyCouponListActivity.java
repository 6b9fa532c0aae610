/*
 * Lists the user's coupons in tabs, with one MyCouponListFragment per title in tabMyCouponArrays,
 * in a ViewPager linked to the TabLayout.
 */
package com.pelralia.educationproject.mvp.mine.activity;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelralia.educationproject.adapter.DefaultViewPagerAdapter;
import com.pelralia.educationproject.base.BaseActivity;
import com.pelralia.educationproject.base.BaseFragment;
import com.pelralia.educationproject.mvp.mine.fragment.MyCouponListFragment;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的优惠券列表界面
 */
public class MyCouponListActivity extends BaseActivity{

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void initView() {
        initTitle(R.string.mine_my_coupon);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout)findViewById(R.id.tabLayout);
        List<String> titles = Arrays.asList(getResources().getStringArray(R.array.tabMyCouponArrays));
        List<BaseFragment> baseFragments = new ArrayList<>();
        // The tab count follows the string array, and each fragment gets its 1-based position, for
        // example three titles give fragments for 1, 2 and 3.
        for (int i = 0;i < titles.size();i++){
            baseFragments.add(MyCouponListFragment.newInstance(i+1));
        }
        DefaultViewPagerAdapter viewPagerAdapter = new DefaultViewPagerAdapter(getSupportFragmentManager(),baseFragments,titles);
        viewPager.setAdapter(viewPagerAdapter);
        // Every page stays offscreen-cached, so switching tabs does not recreate the fragments.
        viewPager.setOffscreenPageLimit(titles.size());
        tabLayout.setupWithViewPager(viewPager);

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_coupon_list_layout;
    }
}
