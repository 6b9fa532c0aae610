/*
 * Robolectric tests of the study list that opens from the mine tab, run against the in-process
 * backend that prepare returns before each test. openMyStudy selects the mine tab, taps its
 * practices entry and follows the intent that main started, so each test logs in and starts main
 * before calling it. The first test reads the purchases seeded for student 1002, loads one more
 * page and opens a product detail. The second deletes student 1001's purchases from the backend
 * table before the app asks for them, so the empty state and its add-course button show.
 */
package com.pelralia.educationproject.lecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.mvp.mine.activity.MyStudyActivity;
import com.pelralia.educationproject.mvp.mine.fragment.TabMineFragment;
import com.pelralia.educationproject.mvp.product.activity.FirstProductDetailActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yst.education.R;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** My study (mine → 我的学习). */
@RunWith(RobolectricTestRunner.class)
public class MyStudyTest {
    /**
     * Backend returned by prepare; the empty-list test edits its Purchases table directly, before
     * the screen fetches it.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.prepare();
    }

    /**
     * Index 4 is the fifth tab, and idle lets its fragment attach before the view lookup. follow
     * returns the activity that main started, and the instanceof check fails at once if the entry
     * opened some other screen.
     */
    private static Activity openMyStudy(Activity main) throws Exception {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(4).select();
        AppTestSupport.idle();
        AppTestSupport.fragment(main, TabMineFragment.class).getView().findViewById(R.id.btn_my_practices).performClick();
        Activity study = AppTestSupport.follow(main);
        assertTrue(study instanceof MyStudyActivity);
        return study;
    }

    @Test
    public void boughtCoursesWithValidityAndProgressPagedOpenDetail() throws Exception {
        AppTestSupport.loginAs("1002");
        Activity study = openMyStudy(AppTestSupport.startMain());
        RecyclerView list = study.findViewById(R.id.recyclerView);
        // Exactly 10 rows checks the size of the first page; the eleventh row only arrives with
        // load more below.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);

        // newest purchase first: 10 of 20 lessons studied
        List<String> first = AppTestSupport.visibleTexts(list.getChildAt(0));
        assertEquals("[注册会计师经济法, 李俊杰, 公司法, 50%, 20课时, 有效期至2030-12-31]", first.toString());
        // Row 3 may be off screen, so it is scrolled in and laid out first; findViewByPosition
        // returns null for a row that is not laid out.
        list.scrollToPosition(3);
        AppTestSupport.idle();
        View expired = list.getLayoutManager().findViewByPosition(3);
        assertTrue(AppTestSupport.visibleTexts(expired).contains("已过期"));
        assertEquals(View.VISIBLE, expired.findViewById(R.id.iv_cover).getVisibility());

        // Runs two seconds of the main looper's delayed work in fake time before load more is
        // requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((RefreshLayout) study.findViewById(R.id.refreshLayout)).autoLoadMore();
        // The second page adds a single row, so the count goes from 10 to 11.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 11);

        // Scrolling back to the top puts the newest purchase at child 0, and its click should
        // start the detail screen for product P011.
        list.scrollToPosition(0);
        AppTestSupport.idle();
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(study).getNextStartedActivity();
        assertEquals(FirstProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P011", detail.getStringExtra("ProductId"));
    }

    @Test
    public void emptyListAddCourseGoesToCourseTab() throws Exception {
        // Loops over a deep copy, so removing rows from the live table does not disturb the
        // iteration.
        for (JsonElement row : backend.store().table("Purchases").deepCopy()) {
            if ("1001".equals(row.getAsJsonObject().get("StudentId").getAsString())) {
                backend.store().table("Purchases").remove(row);
            }
        }
        AppTestSupport.loginAs("1001");
        Activity main = AppTestSupport.startMain();
        Activity study = openMyStudy(main);
        View refresh = study.findViewById(R.id.ll_refresh);
        // ll_refresh turning GONE shows that the empty answer was handled and the empty state
        // replaced it.
        AppTestSupport.waitFor(() -> refresh.getVisibility() == View.GONE);

        // The add-course button switches main's pager to page 1 and finishes the study screen.
        study.findViewById(R.id.btn_add_course).performClick();
        ViewPager pager = main.findViewById(R.id.viewPager);
        AppTestSupport.waitFor(() -> pager.getCurrentItem() == 1);
        assertTrue(study.isFinishing());
    }
}
