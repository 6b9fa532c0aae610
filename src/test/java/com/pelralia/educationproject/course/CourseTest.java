/*
 * Exercises the main screen's course tab, the course list it opens and the teacher detail screen
 * under Robolectric, against the backend from AppTestSupport.prepare. setUp prepares the backend
 * and starts main before each test, and every screen is reached from that main. Lists are read
 * through shown, which forces a tall fixed layout so every row is bound and its texts are visible
 * to AppTestSupport.visibleTexts. Row taps and popup picks rely on that layout having created the
 * children. Follow state is checked directly in the store's Favorites table, where a teacher
 * follow is a row with FavoriteType 2.
 */
package com.pelralia.educationproject.course;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.mvp.course.activity.CourseSearchActivity;
import com.pelralia.educationproject.mvp.course.activity.TeacherDetailActivity;
import com.pelralia.educationproject.mvp.course.fragment.TabCourseFragment;
import com.pelralia.educationproject.mvp.course.fragment.TeacherDetailListFragment;
import com.pelralia.educationproject.mvp.others.activity.LoginActivity;
import com.pelralia.educationproject.mvp.others.activity.SearchActivity;
import com.pelralia.educationproject.mvp.product.activity.FirstProductDetailActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yst.education.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** The course tab, the filtered course list, the teacher detail. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {
    private BackendServer backend;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.prepare();
        main = AppTestSupport.startMain();
    }

    /** Project types on the left, the first type's projects with level chips on the right; search opens search. */
    @Test
    public void courseTabShowsTypesProjectsAndLevels() throws Exception {
        View tab = openCourseTab();
        RecyclerView left = tab.findViewById(R.id.rv_left);
        RecyclerView right = tab.findViewById(R.id.recyclerView);
        // Project types arrive asynchronously, so the test waits on the adapter's count until two
        // types have loaded.
        AppTestSupport.waitFor(() -> left.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("财会类", "人力资源类"), shown(left));
        // The right list flattens each project into its name, a 更多 text and its level chips; only
        // the first seven texts are compared.
        assertEquals(Arrays.asList("初级会计", "更多", "初级", "入门", "中级会计", "更多", "中级"), shown(right).subList(0, 7));

        ((ViewGroup) right.getChildAt(0).findViewById(R.id.flexboxLayout)).getChildAt(1).performClick();
        // The tap was on chip index 1 of the first project's flexbox. Its intent carries the type,
        // project and level codes and the chip's name, 入门.
        Intent level = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseSearchActivity.class.getName(), level.getComponent().getClassName());
        assertEquals(Arrays.asList("100", "10001", "1000102", "入门"), Arrays.asList(level.getStringExtra("projectTypeCode"),
                level.getStringExtra("projectCode"), level.getStringExtra("projectLevelCode"), level.getStringExtra("name")));

        // Tapping the second type replaces the right list with that type's single project and its
        // one level.
        left.getChildAt(1).performClick();
        assertEquals(Arrays.asList("人力资源管理师", "更多", "二级"), shown(right));

        tab.findViewById(R.id.btn_search).performClick();
        assertTrue(AppTestSupport.follow(main) instanceof SearchActivity);
    }

    /** A project's courses ten a page with more and refresh; the category popup and the filter popup; open one. */
    @Test
    public void courseListPagesFiltersAndOpensCourse() throws Exception {
        View tab = openCourseTab();
        RecyclerView right = tab.findViewById(R.id.recyclerView);
        // Four adapter items for the first type; shown lays them out so row 0 exists before its
        // more area is tapped.
        AppTestSupport.waitFor(() -> right.getAdapter().getItemCount() == 4);
        shown(right);
        right.getChildAt(0).findViewById(R.id.ll_more_content).performClick();
        Activity courses = AppTestSupport.follow(main);
        assertTrue(courses instanceof CourseSearchActivity);
        RecyclerView list = courses.findViewById(R.id.recyclerView);
        // The first page holds ten courses; the indicator shows the project name and the filter
        // tab.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(Arrays.asList("初级会计", "筛选"), AppTestSupport.visibleTexts(courses.findViewById(R.id.indicatorView)));
        assertEquals(Arrays.asList("初级会计实务精讲班", "李明远", "会计、税法", "398.00", "1200学过"), shown(list).subList(0, 5));

        RefreshLayout refresh = courses.findViewById(R.id.refreshLayout);
        // The looper is settled before loading more, and two seconds are idled after each load so
        // the loading animation finishes. The second page brings the count from 10 to 18, and a
        // refresh drops back to the first 10.
        AppTestSupport.settle();
        refresh.autoLoadMore();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 18);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        refresh.autoRefresh();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);

        // category popup: 人力资源类 → 人力资源管理师 → 二级
        View indicator = courses.findViewById(R.id.indicatorView);
        ((ViewGroup) indicator).getChildAt(0).performClick();
        // latestPopup returns the last PopupWindow the application recorded. The picks are row
        // indices 2, 1 and 1 down the three lists, the path in the comment above, and that
        // category holds three courses.
        View popup = latestPopup().getContentView();
        pick(popup, R.id.rv_frist, 2);
        pick(popup, R.id.rv_second, 1);
        pick(popup, R.id.rv_third, 1);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("二级", "筛选"), AppTestSupport.visibleTexts(indicator));

        // filter popup, back on 初级会计: 录播课, typed prices (a low price above the high one is refused)
        ((ViewGroup) indicator).getChildAt(0).performClick();
        popup = latestPopup().getContentView();
        // Rows 1, 1, 0 go back to 初级会计, whose list returns to its ten-course first page.
        pick(popup, R.id.rv_frist, 1);
        pick(popup, R.id.rv_second, 1);
        pick(popup, R.id.rv_third, 0);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        ((ViewGroup) indicator).getChildAt(1).performClick();
        PopupWindow filter = latestPopup();
        View content = filter.getContentView();
        // Teach types load into the filter popup asynchronously, so the test waits until the two
        // chips exist.
        AppTestSupport.waitFor(() -> ((ViewGroup) content.findViewById(R.id.cfl_teach_type)).getChildCount() == 2);
        assertEquals(Arrays.asList("课程", "公开课", "题库"), AppTestSupport.visibleTexts(content.findViewById(R.id.cfl_category)));
        TextView teachType = (TextView) ((ViewGroup) content.findViewById(R.id.cfl_teach_type)).getChildAt(0);
        teachType.performClick();
        // A tapped chip changes its text color; the expected value is compared as a raw ARGB int.
        assertEquals(0xFF1D72F2, teachType.getCurrentTextColor());
        ((TextView) content.findViewById(R.id.et_low_price)).setText("100");
        ((TextView) content.findViewById(R.id.et_high_price)).setText("50");
        // Low 100 above high 50 brings the range-error toast and the popup stays open. With high
        // set to 500 it closes, and two courses match.
        content.findViewById(R.id.btn_sure).performClick();
        assertEquals("亲,您的数据范围填错了!", ShadowToast.getTextOfLatestToast());
        assertTrue(filter.isShowing());
        ((TextView) content.findViewById(R.id.et_high_price)).setText("500");
        content.findViewById(R.id.btn_sure).performClick();
        assertFalse(filter.isShowing());
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        List<String> texts = shown(list);
        assertTrue(texts.containsAll(Arrays.asList("初级会计实务精讲班", "初级会计经济法基础")));

        // Row 1 of the two filtered courses opens product P002.
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(courses).getNextStartedActivity();
        assertEquals(FirstProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P002", detail.getStringExtra("ProductId"));
    }

    /** A teacher's header, intro, follow (guest → login) and unfollow, and the courses and lectures tabs. */
    @Test
    public void teacherDetailFollowsAndListsProductsAndLectures() throws Exception {
        TeacherDetailActivity.start(main, "T001");
        Activity teacher = AppTestSupport.follow(main);
        TextView name = teacher.findViewById(R.id.tv_teacher_name);
        AppTestSupport.waitFor(() -> name.length() > 0);
        assertEquals(Arrays.asList("李明远", "会计、税法", "关注", "初级会计", "注册会计师"),
                AppTestSupport.visibleTexts(teacher.findViewById(R.id.header_content)).subList(0, 5));
        TextView info = teacher.findViewById(R.id.tv_info);
        assertTrue(info.getText().toString().startsWith("李明远，高级讲师"));
        // The intro starts clamped to one line; the arrow tap raises its max lines to 1000.
        assertEquals(1, info.getMaxLines());
        teacher.findViewById(R.id.iv_arrow_indicator).performClick();
        assertEquals(1000, info.getMaxLines());

        // As a guest, the follow button starts LoginActivity.
        teacher.findViewById(R.id.btn_like).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(teacher).getNextStartedActivity().getComponent().getClassName());

        // tabList finds a list fragment by its productType argument: 1 for courses (five here) and
        // 2 for lectures.
        RecyclerView products = tabList(teacher, 1);
        AppTestSupport.waitFor(() -> products.getAdapter().getItemCount() == 5);
        assertEquals(Arrays.asList("初级会计实务精讲班", "李明远"), shown(products).subList(0, 2));
        products.getChildAt(1).performClick();
        assertEquals("P006", shadowOf(teacher).getNextStartedActivity().getStringExtra("ProductId"));
        ((TabLayout) teacher.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Tab 1 is selected and the looper idled before the lecture list is looked up with
        // productType 2.
        AppTestSupport.idle();
        RecyclerView lectures = tabList(teacher, 2);
        AppTestSupport.waitFor(() -> lectures.getAdapter().getItemCount() == 3);
        shown(lectures);
        lectures.getChildAt(0).performClick();
        Intent detail = shadowOf(teacher).getNextStartedActivity();
        assertEquals(FirstProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("L001", detail.getStringExtra("ProductId"));

        // Once logged in, each tap toggles both the button's selected state and the Favorites row
        // for 1001 and T001.
        AppTestSupport.loginAs("1001");
        View like = teacher.findViewById(R.id.btn_like);
        like.performClick();
        AppTestSupport.waitFor(like::isSelected);
        assertTrue(follows("1001", "T001"));
        like.performClick();
        AppTestSupport.waitFor(() -> !like.isSelected());
        assertFalse(follows("1001", "T001"));
    }

    /** A followed teacher opens followed; an unknown teacher shows the server's message and no lists are asked for. */
    @Test
    public void teacherFollowStateAndUnknownTeacher() throws Exception {
        AppTestSupport.loginAs("1001");
        // Seeds a follow of T002 by 1001 straight into the store, so the selected button must come
        // from what the backend reports on open.
        com.google.gson.JsonObject row = new com.google.gson.JsonObject();
        row.addProperty("StudentId", "1001");
        row.addProperty("FavoriteObjId", "T002");
        row.addProperty("FavoriteType", 2);
        backend.store().table("Favorites").add(row);
        TeacherDetailActivity.start(main, "T002");
        Activity teacher = AppTestSupport.follow(main);
        AppTestSupport.waitFor(() -> teacher.findViewById(R.id.btn_like).isSelected());

        // For T999 the server's message is toasted, the course list stays empty and no activity is
        // started.
        TeacherDetailActivity.start(main, "T999");
        Activity unknown = AppTestSupport.follow(main);
        AppTestSupport.waitFor(() -> "讲师不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, tabList(unknown, 1).getAdapter().getItemCount());
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }

    /** Whether the backend keeps the student's follow of the teacher. */
    private boolean follows(String student, String techId) {
        // Scans every Favorites row; a match needs the student, the object id and FavoriteType 2
        // together.
        for (com.google.gson.JsonElement row : backend.store().table("Favorites")) {
            com.google.gson.JsonObject f = row.getAsJsonObject();
            if (f.get("StudentId").getAsString().equals(student) && f.get("FavoriteObjId").getAsString().equals(techId)
                    && f.get("FavoriteType").getAsInt() == 2) {
                return true;
            }
        }
        return false;
    }

    private View openCourseTab() {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        AppTestSupport.idle();
        // Returns the root view of the TabCourseFragment, attached by the tab selection and the
        // idle above.
        return AppTestSupport.fragment(main, TabCourseFragment.class).getView();
    }

    private static RecyclerView tabList(Activity teacher, int productType) {
        for (Fragment f : ((FragmentActivity) teacher).getSupportFragmentManager().getFragments()) {
            // Checks each TeacherDetailListFragment's productType argument. If none matches, the
            // test fails with an error naming the type.
            if (f instanceof TeacherDetailListFragment && f.getArguments().getInt("productType") == productType) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no list " + productType);
    }

    private static PopupWindow latestPopup() {
        // The application's shadow records the latest PopupWindow whichever screen showed it, so
        // this must be read right after the tap that opens the popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps row i of one of the category popup's lists. */
    private static void pick(View popup, int listId, int i) {
        // shown runs first so row i exists; with the tall layout and no scrolling, child i is
        // adapter position i.
        RecyclerView list = popup.findViewById(listId);
        shown(list);
        list.getChildAt(i).performClick();
        AppTestSupport.idle();
    }

    /** Lays the list out tall enough for every row and gives the texts shown. */
    private static List<String> shown(RecyclerView list) {
        // The idle applies pending adapter updates. The exact 1080 by 20000 layout then puts every
        // row of a list shorter than that on screen at once.
        AppTestSupport.idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return AppTestSupport.visibleTexts(list);
    }
}
