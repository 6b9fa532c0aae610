/*
 * Robolectric tests of the fourth main tab, where a left list of categories drives a right list of
 * subject headers and question banks. openPracticeTab selects tab index 3 and returns the
 * fragment's view. row scrolls a position into place and idles before reading it, because
 * findViewByPosition only sees rows that are laid out. The first test posts the same purchase
 * event on the RxBus before the catalogues load and again after they show, and checks that only
 * the later post marks bank Q002 as bought. The second test checks that the my-practice button
 * leads to login until a user is logged in.
 */
package com.pelralia.educationproject.lecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.bean.PracticeCatalogBean;
import com.pelralia.educationproject.mvp.others.activity.LoginActivity;
import com.pelralia.educationproject.mvp.practice.activity.CatalogPaperActivity;
import com.pelralia.educationproject.mvp.practice.activity.MyPracticeListActivity;
import com.pelralia.educationproject.mvp.practice.event.PracticeBuyEvent;
import com.pelralia.educationproject.mvp.study.fragment.TabPracticeFragment;
import com.pelralia.educationproject.utils.RxBus;
import com.yst.education.R;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The practice tab. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTabTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.prepare();
    }

    private static View openPracticeTab(Activity main) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(3).select();
        AppTestSupport.idle();
        return AppTestSupport.fragment(main, TabPracticeFragment.class).getView();
    }

    /**
     * Scrolling and then idling makes sure the row is laid out; otherwise findViewByPosition
     * returns null and visibleTexts would be given null.
     */
    private static List<String> row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppTestSupport.idle();
        return AppTestSupport.visibleTexts(list.getLayoutManager().findViewByPosition(position));
    }

    @Test
    public void catalogsWithBoughtStateOpenPaperCatalogAndFollowPurchases() throws Exception {
        AppTestSupport.loginAs("1002");
        Activity main = AppTestSupport.startMain();
        // a purchase before the catalogues arrive changes nothing there, and later purchases still count
        PracticeCatalogBean.ProjectListBean.ProjectProductistBean bought = new Gson().fromJson(
                "{\"ProductId\":\"Q002\"}", PracticeCatalogBean.ProjectListBean.ProjectProductistBean.class);
        // Posted before the tab is even opened, so no catalogue data exists yet; row 2 below still
        // reads 未购买.
        RxBus.getInstance().post(new PracticeBuyEvent("PracticeBuyActivity", Collections.singletonList(bought)));
        View page = openPracticeTab(main);
        RecyclerView left = page.findViewById(R.id.rv_left);
        RecyclerView right = page.findViewById(R.id.recyclerView);
        // Any item in the right list means the catalogue answer arrived; for a logged-in user the
        // login panel is hidden.
        AppTestSupport.waitFor(() -> right.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, page.findViewById(R.id.ll_login_content).getVisibility());

        assertEquals("[财会类, 人力资源类]", AppTestSupport.visibleTexts(left).toString());
        // Position 0 is a subject header that shows only its name. The bank rows after it show
        // either an expiry date or 未购买.
        assertEquals("[初级会计]", row(right, 0).toString());
        assertEquals("[初级会计实务题库, 2030-12-31]", row(right, 1).toString());
        assertEquals("[初级经济法基础题库, 未购买]", row(right, 2).toString());
        // an expired bank counts as not bought
        assertEquals("[专业阶段会计题库, 未购买]", row(right, 4).toString());

        // Scrolls back to the top so that row 1 is laid out before it is clicked.
        right.scrollToPosition(0);
        AppTestSupport.idle();
        right.getLayoutManager().findViewByPosition(1).performClick();
        Intent catalog = shadowOf(main).getNextStartedActivity();
        assertEquals(CatalogPaperActivity.class.getName(), catalog.getComponent().getClassName());
        assertEquals("S001", catalog.getStringExtra("SubjectDetailId"));
        assertEquals("初级会计实务题库", catalog.getStringExtra("paperTitle"));

        // a purchase marks the bought bank in every catalogue
        RxBus.getInstance().post(new PracticeBuyEvent("PracticeBuyActivity", Collections.singletonList(bought)));
        // row scrolls and idles on each poll, so the wait also gives the bus event time to reach
        // the adapter; iv_circle then shows on the bought row.
        AppTestSupport.waitFor(() -> !row(right, 2).contains("未购买"));
        assertEquals(View.VISIBLE, right.getLayoutManager().findViewByPosition(2).findViewById(R.id.iv_circle).getVisibility());

        // Clicking the second category swaps the right list to that category's subjects, again
        // starting at position 0.
        left.getChildAt(1).performClick();
        AppTestSupport.idle();
        assertEquals("[人力资源管理师]", row(right, 0).toString());
        assertEquals("[二级二级综合题库, 未购买]", row(right, 1).toString());
    }

    @Test
    public void myPracticeNeedsLogin() throws Exception {
        // There is no loginAs here, so the tab opens as a guest with the login panel visible.
        Activity main = AppTestSupport.startMain();
        View page = openPracticeTab(main);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_login_content).getVisibility());
        page.findViewById(R.id.btn_practice).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Logging in after the tab has opened is enough, so the button must read the login state
        // when it is clicked, not when the tab is built.
        AppTestSupport.loginAs("1001");
        page.findViewById(R.id.btn_practice).performClick();
        assertEquals(MyPracticeListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
