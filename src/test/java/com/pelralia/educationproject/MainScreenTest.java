/*
 * Checks MainActivity after a non-first start. The first-use flag is cleared before SplashActivity
 * is launched so the splash routes to the main screen. The test then checks the five custom tab
 * titles in order, that selecting the last tab moves the ViewPager to page 4, and that
 * ProductEvents posted on RxBus switch the pager page.
 */
package com.pelralia.educationproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelralia.educationproject.mvp.others.activity.MainActivity;
import com.pelralia.educationproject.mvp.product.event.ProductEvent;
import com.pelralia.educationproject.utils.RxBus;
import com.pelralia.educationproject.utils.SpUtils;
import com.yst.education.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen's five tabs, switching pages, and the events that move to the lecture and course tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void fiveTabsSwitchPagesAndFollowProductEvents() throws Exception {
        AppTestSupport.prepare();
        // Without this flag, the splash screen would route to the guide instead of the main
        // screen.
        SpUtils.getDefault().putBoolean2("key_first_use", false);
        Activity main = AppTestSupport.follow(StartRoutingTest.startApp());
        assertTrue(main instanceof MainActivity);

        TabLayout tabs = main.findViewById(R.id.tabLayout);
        ViewPager pager = main.findViewById(R.id.viewPager);
        String[] titles = {"首页", "课程", "讲座", "练习", "我的"};
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            TextView title = tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_title);
            assertEquals(titles[i], title.getText().toString());
        }

        // Selecting tab index 4 must move the pager to the same index, and the adapter must hold
        // exactly five pages.
        tabs.getTabAt(4).select();
        AppTestSupport.idle();
        assertEquals(4, pager.getCurrentItem());
        assertTrue(pager.getAdapter().getCount() == 5);

        // An event with code 111 must bring page 2, and one with 10086 must bring page 1. waitFor
        // keeps idling the main looper until the page matches and fails after 10 s.
        RxBus.getInstance().post(new ProductEvent(111, "test"));
        AppTestSupport.waitFor(() -> pager.getCurrentItem() == 2);
        RxBus.getInstance().post(new ProductEvent(10086, "test"));
        AppTestSupport.waitFor(() -> pager.getCurrentItem() == 1);
    }
}
