package com.pelralia.educationproject.mvp.home.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.pelralia.educationproject.adapter.DefaultViewPagerAdapter;
import com.pelralia.educationproject.base.BaseFragment;
import com.pelralia.educationproject.base.BaseMvpActivity;
import com.pelralia.educationproject.contract.content.StudyStatsContract;
import com.pelralia.educationproject.home.presenter.StudyStatsPresenterImpl;
import com.pelralia.educationproject.mvp.home.fragment.MyMessagesFragment;
import com.yst.education.R;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;
import q.rorbin.badgeview.Badge;

/**
 * 我的消息界面
 */
public class MyMessagesActivity extends BaseMvpActivity<StudyStatsPresenterImpl> implements StudyStatsContract.MyMessagesView
{
    private ViewPager viewPager;
    private SegmentTabLayout segmentTabLayout;
    /**
     * Badges are kept in tab order, one per tab. setUnreadCounts indexes them 0 to 3.
     */
    private List<Badge> badges = new ArrayList<>();

    /**
     * Badges are built only if the tab layout's first child is a LinearLayout holding the tab
     * views. Otherwise the list stays empty.
     */
    private void initBadges()
    {
        if (segmentTabLayout.getChildAt(0) instanceof LinearLayout)
        {
            LinearLayout mTabsContainer = (LinearLayout) segmentTabLayout.getChildAt(0);
            int tabCount = mTabsContainer.getChildCount();
            for (int i = 0; i < tabCount; i++)
            {

                // One badge is built per tab child, so badges.get(i) pairs with tab i.
                Badge tipBadge = new QBadgeView(mContext)
                        .bindTarget(mTabsContainer.getChildAt(i))
                        .setBadgeGravity(Gravity.END |Gravity.TOP)
                        .setOnDragStateChangedListener(new Badge.OnDragStateChangedListener() {
                            @Override
                            public void onDragStateChanged(int dragState, Badge badge, View targetView) {

                            }
                        })
                        .setBadgeNumber(0);
                badges.add(tipBadge);
            }
        }
    }

    /**
     * 初始化消息列表页面
     */
    private void initMessageTabs()
    {
        // The page count follows the same string array used for the tab data, so pages and tabs
        // stay equal in number.
        String[] tabArrays = getResources().getStringArray(R.array.tabMsgArrays);
        List<BaseFragment> mTabFragments = new ArrayList<>();
        for (int i = 0; i < tabArrays.length; i++)
        {
            // Fragment i receives i+3, so the first tab passes 3, the second 4, and so on.
            mTabFragments.add(MyMessagesFragment.newInstance(i+3));
        }
        DefaultViewPagerAdapter adapter = new DefaultViewPagerAdapter(getSupportFragmentManager(), mTabFragments, null);
        viewPager.setAdapter(adapter);

        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener()
        {
            @Override
            public void onTabReselect(int position)
            {

            }

            @Override
            public void onTabSelect(int position)
            {
                // The page switches with false, so there is no slide animation.
                viewPager.setCurrentItem(position,false);
            }
        });
    }

    @Override
    protected void initView()
    {
        initTitle(R.string.activity_title__my_messages);

        viewPager = findViewById(R.id.viewPager);
        segmentTabLayout = findViewById(R.id.segmentTabLayout);


        String[] tabArrays = getResources().getStringArray(R.array.tabMsgArrays);
        // Tab data must be set before initBadges, which reads the tab views this call creates.
        segmentTabLayout.setTabData(tabArrays);

        //初始化消息列表页面
        initMessageTabs();

        //初始化消息小红点
        initBadges();

        // 加载消息数目统计
        mPresenter.loadStudyStats(true);
    }

    @Override
    protected StudyStatsPresenterImpl createPresenter()
    {
        return new StudyStatsPresenterImpl(this);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_my_messages_layout;
    }

    @Override
    public void setUnreadCounts(int leaveMsgCount, int projectMsgCount, int sysMsgCount, int activeMsgCount)
    {
        // At least four badges are needed, in the order leave, project, system, activity. Fewer
        // tabs make these calls throw IndexOutOfBoundsException.
        badges.get(0).setBadgeNumber(leaveMsgCount);
        badges.get(1).setBadgeNumber(projectMsgCount);
        badges.get(2).setBadgeNumber(sysMsgCount);
        badges.get(3).setBadgeNumber(activeMsgCount);
    }
}
