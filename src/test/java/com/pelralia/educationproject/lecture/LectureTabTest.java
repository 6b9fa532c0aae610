/*
 * Exercises the lecture tab of the main screen and the more-lectures screen behind it, against the
 * backend that setUp prepares before each test. openLectureTab selects tab 2 and waits for
 * TabLectureFragment's list to hold at least one row. The first test covers the banner, a category
 * row's lectures, and a pull-to-refresh after editing a stored product so that a new category
 * appears. The second test opens more lectures for a category and checks one tab per lecture kind,
 * a two-column paged grid, and a category switch through the dialog opened from the right-hand
 * title button.
 */
package com.pelralia.educationproject.lecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.mvp.lecture.activity.MoreLectureListActivity;
import com.pelralia.educationproject.mvp.lecture.fragment.TabLectureFragment;
import com.pelralia.educationproject.mvp.others.activity.WebViewActivity;
import com.pelralia.educationproject.mvp.product.activity.FirstProductDetailActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yst.education.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** Lecture tab, more lectures of a category. */
@RunWith(RobolectricTestRunner.class)
public class LectureTabTest {
    /**
     * Kept so that a test can edit stored records, as the refresh check does.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.prepare();
    }

    /** The lecture tab's list once its banner and categories have arrived. */
    private static RecyclerView openLectureTab(Activity main) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        // The list is looked up inside the fragment's own view. The main activity also holds the
        // home tab's list under the same recyclerView id, and that list would otherwise be found.
        RecyclerView list = AppTestSupport.fragment(main, TabLectureFragment.class).getView().findViewById(R.id.recyclerView);
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void bannerAndCategoriesOpenLectureAndBannerTargetAndRefresh() throws Exception {
        Activity main = AppTestSupport.startMain();
        RecyclerView list = openLectureTab(main);

        // banner row + one row per project with hot lectures
        assertEquals(4, list.getAdapter().getItemCount());
        // getChildAt(1) is the second laid-out child, which is the first category row while the
        // list is at the top.
        View category = list.getChildAt(1);
        java.util.List<String> texts = AppTestSupport.visibleTexts(category);
        assertEquals("初级会计", texts.get(0));
        assertTrue(texts.contains("初级会计直播讲座：会计要素与会计等式"));
        assertTrue(texts.contains("直播中"));

        RecyclerView lectures = category.findViewById(R.id.rv_lecture_category);
        // The second lecture in that category opens product L002.
        lectures.getChildAt(1).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(FirstProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("L002", detail.getStringExtra("ProductId"));

        // the first banner (lecture tab adverts only) shows its HTML description
        ViewGroup pager = (ViewGroup) ((ViewGroup) list.getChildAt(0).findViewById(R.id.banner)).getChildAt(0);
        pager.getChildAt(0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("名师直播季", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("HtmlStr").contains("每周三晚名师在线答疑"));

        // pull to refresh shows a newly hot lecture's project
        JsonObject lecture = backend.store().find("Products", "ProductId", "L015");
        // Marking L015 as hot under the new project 10004 adds a category row, so the count goes
        // from 4 to 5 after the refresh.
        lecture.addProperty("IsHot", 1);
        lecture.addProperty("ProjectId", "10004");
        lecture.addProperty("ProjectName", "税务师");
        // The looper is idled before and after autoRefresh so the layout is at rest and its
        // delayed refresh work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((RefreshLayout) ((View) list.getParent()).findViewById(R.id.refreshLayout)).autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 5);
    }

    @Test
    public void moreLecturesOneTabPerNatureTwoColumnsPaged() throws Exception {
        Activity main = AppTestSupport.startMain();
        RecyclerView list = openLectureTab(main);
        list.getChildAt(1).findViewById(R.id.ll_more_content).performClick();
        Activity more = AppTestSupport.follow(main);
        assertTrue(more instanceof MoreLectureListActivity);

        TabLayout tabs = more.findViewById(R.id.tabLayout);
        // The tabs are built from loaded data, so the test waits for both before reading their
        // titles.
        AppTestSupport.waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("录播课", tabs.getTabAt(0).getText().toString());
        assertEquals("直播课", tabs.getTabAt(1).getText().toString());
        RecyclerView recorded = LectureTestSupport.page(more, 0).findViewById(R.id.recyclerView);
        // Only one recorded lecture exists for this category.
        AppTestSupport.waitFor(() -> recorded.getAdapter().getItemCount() == 1);
        assertTrue(AppTestSupport.visibleTexts(recorded).contains("初级职称考前冲刺串讲"));

        tabs.getTabAt(1).select();
        View livePage = LectureTestSupport.page(more, 1);
        RecyclerView live = livePage.findViewById(R.id.recyclerView);
        AppTestSupport.waitFor(() -> live.getAdapter().getItemCount() == 10);
        // The live list is a grid with two columns.
        assertEquals(2, ((GridLayoutManager) live.getLayoutManager()).getSpanCount());
        AppTestSupport.settle();
        ((RefreshLayout) livePage.findViewById(R.id.refreshLayout)).autoLoadMore();
        // Loading more adds two items, reaching 12.
        AppTestSupport.waitFor(() -> live.getAdapter().getItemCount() == 12);

        live.getChildAt(1).findViewById(R.id.ll_lecture_content).performClick();
        Intent detail = shadowOf(more).getNextStartedActivity();
        assertEquals(FirstProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("L002", detail.getStringExtra("ProductId"));

        // another category from the lecture navigation reloads the shown tab
        more.findViewById(R.id.tv_right).performClick();
        // Idling lets the category dialog show before it is read as the latest dialog.
        AppTestSupport.idle();
        Dialog categories = ShadowDialog.getLatestDialog();
        RecyclerView names = categories.findViewById(R.id.recyclerView);
        assertEquals("[初级会计, 注册会计师, 人力资源管理师]", AppTestSupport.visibleTexts(names).toString());
        // Picking the second category reloads the live tab that is showing, which then holds a
        // single lecture.
        names.getChildAt(1).performClick();
        AppTestSupport.waitFor(() -> live.getAdapter().getItemCount() == 1);
        assertTrue(AppTestSupport.visibleTexts(live).contains("注会审计热点解读"));
    }
}
