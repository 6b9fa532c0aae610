/*
 * Message center with four tabs. Each tab hosts a MyMsgFragment, and a pager and a segment tab bar
 * are kept in sync with each other. Unread counts are requested through MyMsgPresenter, and
 * showMessage turns them into number dots, one per tab. A tip bar asks the user to enable
 * notifications. onResume re-checks that state, so returning from the system settings hides the
 * bar once notifications are on.
 */
package com.pelralia.educationproject.mvp.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.pelralia.educationproject.adapter.DefaultViewPagerAdapter;
import com.pelralia.educationproject.base.BaseFragment;
import com.pelralia.educationproject.base.BaseMvpActivity;
import com.pelralia.educationproject.bean.MyMsgBean;
import com.pelralia.educationproject.module.user.contract.MessageContract;
import com.pelralia.educationproject.presenter2.MyMsgPresenter;
import com.pelralia.educationproject.mvp.mine.fragment.MyMsgFragment;
import com.pelralia.educationproject.utils.AppUtil;
import com.pelralia.educationproject.utils.NotificationUtils;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMsgActivity extends BaseMvpActivity<MyMsgPresenter> implements MessageContract.View2 {
    /**
     * Needs only a Context; no extras are passed.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MyMsgActivity.class);
        context.startActivity(starter);
    }

    private ViewPager viewPager;
    private SegmentTabLayout tabLayout;
    /**
     * The order of these titles must match the fragment indexes 0–3 and the dots tvDot1–tvDot4
     * filled in showMessage.
     */
    private String[] tabTitles = {"活动", "优惠券", "开课", "更新"};
    private List<BaseFragment> fragments;
    private TextView tvDot1, tvDot2, tvDot3, tvDot4;
    private View tipView;
    private TextView tvOpen;
    private ImageView ivClose;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_msg;
    }

    /**
     * Sends IsRead 2 with the user id through the presenter's deleteMessage. showMessage is the
     * view callback that takes a MyMsgBean of per-tab counts.
     */
    private void loadUnreadCount() {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("IsRead", 2);
        requestMap.put("XueYuanId", AppUtil.getUserId());
        String json = new Gson().toJson(requestMap);
        mPresenter.deleteMessage(json);
    }


    @Override
    protected void initView() {
        initTitle("消息中心");

        viewPager = (ViewPager) findViewById(R.id.vp);
        tabLayout = (SegmentTabLayout) findViewById(R.id.tab);
        tvDot1 = (TextView) findViewById(R.id.tv_dot1);
        tvDot2 = (TextView) findViewById(R.id.tv_dot2);
        tvDot3 = (TextView) findViewById(R.id.tv_dot3);
        tvDot4 = (TextView) findViewById(R.id.tv_dot4);
        tipView = findViewById(R.id.view_tip);
        tvOpen = (TextView) findViewById(R.id.tv_open);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        List<String> tabTitleList = Arrays.asList(tabTitles);
        fragments = new ArrayList<>();
        // The fixed bound of 4 matches the length of tabTitles, and each fragment gets its tab
        // index.
        for (int i = 0; i < 4; i++) {
            fragments.add(MyMsgFragment.newInstance(i));
        }
        DefaultViewPagerAdapter adapter = new DefaultViewPagerAdapter(getSupportFragmentManager(), fragments, tabTitleList);
        viewPager.setAdapter(adapter);
        // Keeping every page offscreen means no tab's fragment is destroyed and reloaded while
        // swiping.
        viewPager.setOffscreenPageLimit(tabTitleList.size());
        tabLayout.setTabData(tabTitles);
        // Tab taps move the pager, and the page listener below moves the tab. Together they keep
        // both controls on the same index.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                tabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setCurrentItem(0);

        tvOpen.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        // Counts are requested once all the dot views exist.
        loadUnreadCount();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_open:
                // Opens the system notification settings; the tip's visibility is re-evaluated in
                // onResume on return.
                NotificationUtils.openNotificationSettings(this);
                break;
            case R.id.iv_close:
                tipView.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so enabling or disabling notifications elsewhere is reflected
        // without restarting.
        if (NotificationUtils.isNotificationEnabled(this)) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A public entry point for re-requesting the unread counts.
     */
    public void refresh() {
        loadUnreadCount();
    }

    @Override
    protected MyMsgPresenter createPresenter() {
        return new MyMsgPresenter(this);
    }

    @Override
    public void setDataList(boolean isSuccess, List dataList) {

    }

    @Override
    public void showMessage(MyMsgBean bean) {
        // Each count above zero shows its dot with the number, and zero or a negative value hides
        // it. The mapping is activity→dot1, coupon→dot2, course→dot3, edition→dot4.
        if (bean.getAPPActivity() > 0) {
            tvDot1.setText("" + bean.getAPPActivity());
            tvDot1.setVisibility(View.VISIBLE);
        } else {
            tvDot1.setVisibility(View.GONE);
        }
        if (bean.getAPPCoupon() > 0) {
            tvDot2.setText("" + bean.getAPPCoupon());
            tvDot2.setVisibility(View.VISIBLE);
        } else {
            tvDot2.setVisibility(View.GONE);
        }
        if (bean.getAPPCourse() > 0) {
            tvDot3.setText("" + bean.getAPPCourse());
            tvDot3.setVisibility(View.VISIBLE);
        } else {
            tvDot3.setVisibility(View.GONE);
        }
        if (bean.getAPPEdition() > 0) {
            tvDot4.setText("" + bean.getAPPEdition());
            tvDot4.setVisibility(View.VISIBLE);
        } else {
            tvDot4.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRefreshLoading(boolean isRefresh) {

    }

    @Override
    public void showEmptyView() {

    }
}
