/*
 * Checks the coupon screen of student 1003 across its three pager pages: usable, used and expired.
 * It opens the mine tab by hand and keeps the main activity, because the last step checks the main
 * pager after the coupon screen closes. On a usable card, the test expands the rule text and taps
 * "use". The first usable coupon starts the product detail screen. The second closes the screen
 * and moves the main pager to page 1.
 */
package com.pelralia.educationproject.minelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.mvp.product.activity.FirstProductDetailActivity;
import com.yst.education.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Coupons usable / used / expired; a coupon's rules expand; "use" opens its product or the course tab. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.prepare();
    }

    @Test
    public void couponsByStateRulesAndUse() throws Exception {
        AppTestSupport.loginAs("1003");
        Activity main = AppTestSupport.startMain();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(4).select();
        AppTestSupport.idle();
        main.findViewById(R.id.btn_my_coupon).performClick();
        Activity screen = AppTestSupport.follow(main);
        // The usable page loads 2 coupons. Only the first four texts of a card are compared:
        // amount, name, product and validity range.
        RecyclerView usable = MineListSteps.rows(MineListSteps.page(screen, R.id.viewPager, 0), 2);
        assertEquals(Arrays.asList("50", "实务精讲满减券", "初级会计实务精讲班", "2025.01.01-2030.12.31"), MineListSteps.texts(usable, 0).subList(0, 4));
        View card = MineListSteps.row(usable, 0);
        // The rule description stays hidden until the rule button is tapped on the same card view.
        assertEquals(View.GONE, card.findViewById(R.id.tv_description).getVisibility());
        card.findViewById(R.id.btn_use_rule).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_description).getVisibility());
        assertTrue(AppTestSupport.visibleTexts(card).contains("购买初级会计实务精讲班可用。"));

        // "Use" on the first coupon starts the product detail screen with the coupon's product
        // P001 as the ProductId extra.
        MineListSteps.tap(usable, 0, R.id.tv_use);
        Intent product = shadowOf(screen).getNextStartedActivity();
        assertEquals(FirstProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("P001", product.getStringExtra("ProductId"));

        RecyclerView used = MineListSteps.rows(MineListSteps.page(screen, R.id.viewPager, 1), 1);
        // A used card hides its "use" button and shows the used indicator instead.
        assertEquals(View.GONE, MineListSteps.row(used, 0).findViewById(R.id.tv_use).getVisibility());
        assertEquals(View.VISIBLE, MineListSteps.row(used, 0).findViewById(R.id.coupon_indicatorview).getVisibility());
        RecyclerView expired = MineListSteps.rows(MineListSteps.page(screen, R.id.viewPager, 2), 1);
        assertEquals("往年活动券", MineListSteps.texts(expired, 0).get(1));

        // Page 0 is selected again before tapping, so the usable list is the current page when
        // row() lays it out.
        MineListSteps.page(screen, R.id.viewPager, 0);
        MineListSteps.tap(usable, 1, R.id.tv_use);
        // The second coupon's "use" finishes the coupon screen instead of starting another one.
        assertTrue(screen.isFinishing());
        // The kept main activity's pager moved to page 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }
}
