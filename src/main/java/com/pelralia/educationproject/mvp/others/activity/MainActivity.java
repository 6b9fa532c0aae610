/*
 * Hosts the app's five main tabs. It builds a fragment list, hands it to a pager adapter and links
 * the pager to a TabLayout whose tabs are rebuilt with custom icon-and-title views. It also
 * listens on RxBus for ProductEvent codes that switch tabs or call into the home fragment.
 * initView runs setupViewPager before subscribeEvents, so the fragment list exists before any
 * event is handled. After the activity is recreated, the home page is reused from the fragment
 * manager instead of being created again.
 */
package com.pelralia.educationproject.mvp.others.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelralia.educationproject.adapter.MainFragmentAdapter;
import com.pelralia.educationproject.base.BaseActivity;
import com.pelralia.educationproject.base.BaseFragment;
import com.pelralia.educationproject.mvp.course.fragment.TabCourseFragment;
import com.pelralia.educationproject.mvp.home.fragment.TabHomeFragment;
import com.pelralia.educationproject.mvp.lecture.fragment.TabLectureFragment;
import com.pelralia.educationproject.mvp.mine.fragment.TabMineFragment;
import com.pelralia.educationproject.mvp.product.event.ProductEvent;
import com.pelralia.educationproject.mvp.study.fragment.TabPracticeFragment;
import com.pelralia.educationproject.utils.JumpUtils;
import com.pelralia.educationproject.utils.RxBus;
import com.pelralia.educationproject.utils.SignatureUtils;
import com.yst.education.R;

import common.log.core.Logger;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private int selectedIndex;
    /**
     * Order must match the fragments list and the tabArrays string array, because createTabView
     * uses the same index into both.
     */
    private int[] tabIcons = {
            R.drawable.tab_home_selector,
            R.drawable.tab_course_selector,
            R.drawable.tab_lecture_selector,
            R.drawable.tab_study_selector,
            R.drawable.tab_mine_selector};
    /**
     * Index 0 is cast to TabHomeFragment in the event handler, so the home page must stay first in
     * this list.
     */
    List<BaseFragment> fragments;


    @Override
    public int getLayoutId() {
        return R.layout.activity_main_layout;
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        setupViewPager();
        subscribeEvents();

        Logger.d("getRawSignature=========" + SignatureUtils.getSignature(mContext, getPackageName()));

        Logger.d("getRawSignature=========" + SignatureUtils.getAppSignature(mContext));

        JumpUtils.handle(this, false);
    }

    @Override
    protected void initImmersionBar() {
    }

    private void subscribeEvents() {
        addDisposable(RxBus.getInstance().subscribe(ProductEvent.class, new Consumer<ProductEvent>() {
            @Override
            public void accept(ProductEvent data) throws Exception {
                // Code 111 selects page 2 (the lecture tab), 121 reloads home data, 257 turns on
                // the home ring icon and 10086 selects page 1 (the course tab). Any other code is
                // ignored.
                if (data.getCode() == 111) {
                    viewPager.setCurrentItem(2);  //切换tab
                } else if (data.getCode() == 121) {
                    // The size and null checks keep a code 121 event from failing if the list is
                    // empty.
                    if (fragments != null && fragments.size() > 0
                            && fragments.get(0) != null) {
                        ((TabHomeFragment) fragments.get(0)).loadData();
                    }
                } else if (data.getCode() == 257) {
                    if (fragments != null && fragments.size() > 0 && fragments.get(0) != null) {
                        ((TabHomeFragment) fragments.get(0)).setRingIcon(true);
                    }
                } else if (data.getCode() == 10086) {
                    viewPager.setCurrentItem(1);
                }
            }
        }));
    }

    private void setupViewPager() {
        fragments = new ArrayList<>();
        // After recreation the pager keeps the restored page, so the list must hold that instance.
        BaseFragment restoredHome = findRestored(TabHomeFragment.class);
        fragments.add(restoredHome != null ? restoredHome : new TabHomeFragment());
        // Only the home page is looked up among restored fragments; the other four are always new
        // instances.
        fragments.add(new TabCourseFragment());
        fragments.add(new TabLectureFragment());
        fragments.add(new TabPracticeFragment());
        fragments.add(new TabMineFragment());

        MainFragmentAdapter adapter = new MainFragmentAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
                fragments);

        // 设置Adapter、显示页面限制、TabLayout关联、自定义Tab视图
        viewPager.setAdapter(adapter);
        // With a limit of 5, every page stays attached once created.
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT still resumes only the visible page.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setupWithViewPager(viewPager);

        // setupWithViewPager creates plain tabs from the adapter. Removing them and adding one
        // custom-view tab per icon replaces them.
        tabLayout.removeAllTabs();
        for (int i = 0; i < tabIcons.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(createTabView(i));
            tabLayout.addTab(tab);
        }
    }

    /**
     * Returns the first fragment in the manager that is an instance of cls. On a fresh start the
     * manager holds none, so the result is null.
     */
    private BaseFragment findRestored(Class<? extends BaseFragment> cls) {
        for (Object f : getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return (BaseFragment) f;
            }
        }
        return null;
    }

    private View createTabView(int position) {
        // Inflated with no parent; the tab lays the view out when it is attached.
        View view = getLayoutInflater().inflate(R.layout.item_tab_layout, null);

        ImageView ivIcon = view.findViewById(R.id.tab_icon);
        TextView tvTitle = view.findViewById(R.id.tab_title);

        // position must be below the length of both tabIcons and tabArrays, or the array access
        // throws.
        ivIcon.setImageResource(tabIcons[position]);
        tvTitle.setText(getResources().
                getStringArray(R.array.tabArrays)[position]);

        return view;
    }
}
