/*
 * Loads the home tab's feed and walks each section of it, clicking one element per section and
 * checking which screen and extras the resulting intent carries. setUp waits until the
 * TabHomeAdapter has data, so the test always starts with a populated list. Rows are reached
 * through HomeViews.row, which scrolls and lays out the RecyclerView so that off-screen rows get
 * view holders. nested does the same one level down, for sections that hold their own inner list.
 * Each click is checked by popping one started intent with started().
 */
package com.pelralia.educationproject.home;

import static com.pelralia.educationproject.home.HomeViews.row;
import static com.pelralia.educationproject.home.HomeViews.screen;
import static com.pelralia.educationproject.home.HomeViews.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.adapter.TabHomeAdapter;
import com.pelralia.educationproject.bean.SolutionBean;
import com.pelralia.educationproject.bean.TabHomeEntity;
import com.yst.education.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The home feed from the backend stand-in, and where each of its parts leads. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    private Activity main;
    /**
     * Set in setUp once the feed has data; row and nested read it.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.prepare();
        main = AppTestSupport.startMain();
        list = HomeViews.feed(main);
    }

    /**
     * Returns the view of item position item inside the inner RecyclerView with id id in outer row
     * position. For example, nested(1, R.id.rv_course_category, 0) is the first category in the
     * second feed row.
     */
    private View nested(int position, int id, int item) {
        RecyclerView rv = row(list, position).findViewById(id);
        return row(rv, item);
    }

    @Test
    public void feedShowsEverySectionAndEachPartOpensItsTarget() throws Exception {
        List<TabHomeEntity> rows = ((TabHomeAdapter) list.getAdapter()).getData();
        List<Integer> types = new ArrayList<>();
        for (TabHomeEntity entity : rows) {
            types.add(entity.getItemType());
        }
        // The adapter data holds eight entries with item types 1 to 7, type 4 appearing twice.
        // This order fixes which row index every later lookup uses.
        assertEquals("[1, 2, 3, 4, 4, 5, 6, 7]", types.toString());
        assertEquals(3, rows.get(0).getBannerBeanList().size());
        // Position 8 lies past the eight data entries, so it is an extra row after the data,
        // showing the end-of-list text.
        assertTrue(AppTestSupport.visibleTexts(row(list, 8)).contains("到底了~"));

        // banner: product (click type 3), then HTML page (click type 2)
        ViewGroup pages = (ViewGroup) ((ViewGroup) row(list, 0).findViewById(R.id.banner)).getChildAt(0);
        // The banner's first child is taken as its page container, and its children are the banner
        // pages in order.
        pages.getChildAt(0).performClick();
        Intent intent = started(main);
        assertEquals("FirstProductDetailActivity", screen(intent));
        assertEquals("P001", intent.getStringExtra("ProductId"));
        pages.getChildAt(1).performClick();
        intent = started(main);
        assertEquals("WebViewActivity", screen(intent));
        assertTrue(intent.getStringExtra("HtmlStr").contains("新学员专享福利"));

        // The first course category opens a search filtered by that project's code and name.
        nested(1, R.id.rv_course_category, 0).performClick();
        intent = started(main);
        assertEquals("CourseSearchActivity", screen(intent));
        assertEquals("10001", intent.getStringExtra("projectCode"));
        assertEquals("初级会计", intent.getStringExtra("name"));

        ViewGroup flipper = row(list, 2).findViewById(R.id.list_view_flipper);
        assertTrue(AppTestSupport.visibleTexts(flipper).contains("注册会计师考试成绩查询指南"));
        flipper.getChildAt(0).performClick();
        // The flipper's first item opens the article; only its ArticleId is checked, not which
        // screen it opens.
        assertEquals("AR015", started(main).getStringExtra("ArticleId"));

        // Row 3 is the first type-4 entry, and its icon opens the topic list for TP01. Row 4, the
        // second entry of that type, holds a product list.
        row(list, 3).findViewById(R.id.iv_icon).performClick();
        intent = started(main);
        assertEquals("TopicListActivity", screen(intent));
        assertEquals("TP01", intent.getStringExtra("TopicId"));
        nested(4, R.id.recyclerView, 0).performClick();
        assertEquals("P006", started(main).getStringExtra("ProductId"));

        nested(6, R.id.rv_teacher, 0).performClick();
        intent = started(main);
        assertEquals("TeacherDetailActivity", screen(intent));
        assertEquals("T001", intent.getStringExtra("TechId"));

        nested(7, R.id.recyclerView, 0).performClick();
        intent = started(main);
        assertEquals("SolutionDetailActivity", screen(intent));
        // The solution is passed whole as a Serializable extra, so its id is read off the
        // deserialised bean.
        assertEquals("SL01", ((SolutionBean) intent.getSerializableExtra("solutionBean")).getSolutionId());

        // Row 5 is the lecture section; its first item shows the live label.
        assertTrue(AppTestSupport.visibleTexts(nested(5, R.id.recyclerView, 0)).contains("直播中"));
        nested(5, R.id.recyclerView, 0).performClick();
        assertEquals("L001", started(main).getStringExtra("ProductId"));
        // The lecture section's content area is expected to switch the main ViewPager to page 2,
        // which the test waits for.
        row(list, 5).findViewById(R.id.ll_lecture_content).performClick();
        ViewPager pager = main.findViewById(R.id.viewPager);
        AppTestSupport.waitFor(() -> pager.getCurrentItem() == 2);
    }
}
