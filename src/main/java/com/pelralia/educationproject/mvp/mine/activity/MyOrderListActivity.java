/*
 * Order list with three status tabs, each a MyOrderFragment built for the current order type and a
 * status of 0, 2 or 3. The right icon toggles the type between 1 and 3, and setupTabs rebuilds all
 * tab fragments each time. A RESULT_OK reply carrying an orderId makes every tab clear that
 * order's invoice flag.
 */
package com.pelralia.educationproject.mvp.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelralia.educationproject.adapter.DefaultViewPagerAdapter;
import com.pelralia.educationproject.base.BaseActivity;
import com.pelralia.educationproject.base.BaseFragment;
import com.pelralia.educationproject.mvp.mine.fragment.MyOrderFragment;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的订单界面
 */
public class MyOrderListActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private TextView tvTips;
    /**
     * Only 1 and 3 are ever used; the toggle in onClick swaps between them.
     */
    private int orderType = 1;
    private List<BaseFragment> fragments;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order_list_layout;
    }

    private void setupTabs(int orderType) {
        // The tip label follows orderType; any other value would leave the text unchanged.
        if (orderType == 1) {
            tvTips.setText("题库切换");
        } else if (orderType == 3) {
            tvTips.setText("课程切换");
        }
        String[] arrays = getResources().getStringArray(R.array.tabMyOrderArrays);
        List<String> tabTitles = Arrays.asList(arrays);
        fragments = new ArrayList<>();
        // The second argument gives each tab's status: 0, 2 and 3.
        fragments.add(MyOrderFragment.newInstance(orderType, 0));
        fragments.add(MyOrderFragment.newInstance(orderType, 2));
        fragments.add(MyOrderFragment.newInstance(orderType, 3));
        // A new adapter replaces the old one, and the fragments list is replaced too, so
        // onActivityResult always reaches the current tabs.
        DefaultViewPagerAdapter adapter = new DefaultViewPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(tabTitles.size());
        // The tab bar takes its titles from the pager adapter's title list.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initView() {
        initTitle(R.string.mine_my_order);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        findViewByIdAndClickListener(R.id.iv_right);
        tvTips = (TextView) findViewById(R.id.tv_tips);

        setupTabs(orderType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Each tab fragment is asked to clear the invoice flag of the returned order.
            String orderId = data.getStringExtra("orderId");
            if (!TextUtils.isEmpty(orderId)) {
                for (BaseFragment fragment : fragments) {
                    if (fragment != null && fragment instanceof MyOrderFragment) {
                        ((MyOrderFragment) fragment).clearInvoiceFlag(orderId);
                    }
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_right) {
            //切换
            orderType = orderType == 1 ? 3 : 1;
            setupTabs(orderType);

        }
    }
}
