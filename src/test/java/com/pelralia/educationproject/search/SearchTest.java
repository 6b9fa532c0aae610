/*
 * Robolectric tests that drive the app's search screens end to end, checking the search history,
 * the hot keyword chips, paged product results, teacher results and opening a product's detail
 * screen. Each test adds history words through AppUtil, opens SearchActivity from a tab's search
 * button, then types or taps a word. It then follows the started activity to SearchContentActivity
 * and reads the result pages it hosts. The expected product and teacher counts come from
 * BackendServer's store through matches, so they follow the seed data rather than fixed numbers.
 * openSearch, resultPage and ViewGroupTexts are the shared steps for finding screens, result
 * fragments and chip texts.
 */
package com.pelralia.educationproject.search;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.mvp.course.fragment.TabCourseFragment;
import com.pelralia.educationproject.mvp.home.fragment.SearchContentFragment;
import com.pelralia.educationproject.mvp.home.fragment.TabHomeFragment;
import com.pelralia.educationproject.mvp.others.activity.SearchActivity;
import com.pelralia.educationproject.mvp.others.activity.SearchContentActivity;
import com.pelralia.educationproject.mvp.product.activity.FirstProductDetailActivity;
import com.pelralia.educationproject.mvp.study.fragment.TabPracticeFragment;
import com.pelralia.educationproject.utils.AppUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yst.education.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** Search from the tabs, hot keywords and history, product and teacher results, opening a product. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * The activity from AppTestSupport.startMain; every search screen in these tests is opened by
     * clicking inside it, and setUp replaces it before each test.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // prepare runs before startMain on every test, so each test begins from a main activity
        // started after it.
        AppTestSupport.prepare();
        main = AppTestSupport.startMain();
    }

    /** The search button of the home, course and practice tabs opens search with hot keywords and history. */
    @Test
    public void searchOpensFromTabsWithHotKeywordsAndHistory() throws Exception {
        AppUtil.addSearchHistory("税法");
        AppUtil.addSearchHistory("审计");
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // tabPages and tabIndex pair up by position: home is tab 0, course tab 1 and practice tab
        // 3, while tab 2 is never visited.
        Class<?>[] tabPages = {TabHomeFragment.class, TabCourseFragment.class, TabPracticeFragment.class};
        int[] tabIndex = {0, 1, 3};
        for (int i = 0; i < 3; i++) {
            tabs.getTabAt(tabIndex[i]).select();
            // Lets the tab switch finish before the shown fragment is looked up.
            AppTestSupport.idle();
            // asSubclass turns the Class<?> entry into a Fragment subclass for the lookup and
            // would throw ClassCastException for an entry that is not a Fragment.
            AppTestSupport.fragment(main, tabPages[i].asSubclass(Fragment.class)).getView().findViewById(R.id.btn_search).performClick();
            // Each pass opens a new SearchActivity from main, so all three tab buttons are checked
            // against the same history.
            Activity search = AppTestSupport.follow(main);
            assertTrue(search instanceof SearchActivity);
            ViewGroupTexts hot = new ViewGroupTexts(search.findViewById(R.id.hot_content));
            // Waits until all ten chips are present before reading them; reading earlier could see
            // a partly filled group.
            AppTestSupport.waitFor(() -> hot.group.getChildCount() == 10);
            assertEquals(Arrays.asList("会计", "注册会计师", "经济法", "税法", "财务管理"), hot.texts().subList(0, 5));
            // Only two chips are checked: the fourth (index 3) has a left drawable and the fifth
            // (index 4) has none.
            assertNotNull(hot.icon(3));
            assertNull(hot.icon(4));
            assertEquals(Arrays.asList("审计", "税法"), new ViewGroupTexts(search.findViewById(R.id.history_content)).texts());
        }
    }

    /** Typing a word and pressing search records it and shows products ten a page with more, then teachers. */
    @Test
    public void typedSearchShowsProductsPagedAndTeachers() throws Exception {
        Activity search = openSearch();
        TextView box = search.findViewById(R.id.et_search);
        box.setText("会计");
        // Calling onEditorAction with IME_ACTION_SEARCH stands in for the keyboard's search key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The word is checked in history before the results activity is followed, so recording
        // happens on the search key itself.
        assertEquals(Arrays.asList("会计"), AppUtil.getSearchHistory());
        Activity results = AppTestSupport.follow(search);
        assertTrue(results instanceof SearchContentActivity);

        SearchContentFragment products = resultPage(results, 0);
        RecyclerView list = products.getView().findViewById(R.id.recyclerView);
        // The count comes from the store's Products rows; it must exceed 10 so a second page
        // exists to load.
        int found = matches("Products", "ProductName", "会计");
        assertTrue(found > 10);
        // The first page alone holds ten products.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        RefreshLayout refresh = products.getView().findViewById(R.id.refreshLayout);
        AppTestSupport.settle();
        refresh.autoLoadMore();
        // Advances the paused main looper by two seconds of simulated time, so delayed work posted
        // by autoLoadMore gets to run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the load, the list must hold every match, so the second page is appended to the
        // first rather than replacing it.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == found);
        list.measure(0, 0);
        // Laying the list out 20000 pixels tall makes it bind far more rows than one screen, so a
        // title from the second page can show up among the visible texts.
        list.layout(0, 0, 1080, 20000);
        assertTrue(AppTestSupport.visibleTexts(list).contains("初级会计实务精讲班"));

        ((TabLayout) results.findViewById(R.id.tabLayout)).getTabAt(1).select();
        AppTestSupport.idle();
        // Position 1 is the teachers page, found by its "position" argument rather than by the
        // tab.
        RecyclerView teachers = resultPage(results, 1).getView().findViewById(R.id.recyclerView);
        // The results activity has its own search box; searching from it keeps the user on the
        // same results screen.
        box = results.findViewById(R.id.et_search);
        box.setText("李");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        int teachersFound = matches("Teachers", "TechName", "李");
        assertTrue(teachersFound > 0);
        // Only the first page is expected, capped at ten: 3 matching teachers give 3, 14 give 10.
        AppTestSupport.waitFor(() -> teachers.getAdapter().getItemCount() == Math.min(10, teachersFound));
        // The new word goes in front of the earlier one.
        assertEquals(Arrays.asList("李", "会计"), AppUtil.getSearchHistory());
    }

    /** Tapping a hot keyword or a history item searches it; a word that finds nothing shows the empty view. */
    @Test
    public void tappedWordsSearchAndNothingFoundShowsEmptyView() throws Exception {
        // A word no product name contains, used to reach the empty view.
        AppUtil.addSearchHistory("无此课程");
        Activity search = openSearch();
        ViewGroupTexts hot = new ViewGroupTexts(search.findViewById(R.id.hot_content));
        AppTestSupport.waitFor(() -> hot.group.getChildCount() == 10);
        // Index 3 is the fourth hot keyword, which the first test shows to be 税法.
        hot.group.getChildAt(3).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so it is read here
        // without following it.
        Intent byHot = shadowOf(search).getNextStartedActivity();
        assertEquals("税法", byHot.getStringExtra("search_content"));
        // Tapping a hot keyword also records it, in front of the existing history.
        assertEquals(Arrays.asList("税法", "无此课程"), AppUtil.getSearchHistory());

        ((ViewGroup) search.findViewById(R.id.history_content)).getChildAt(0).performClick();
        Activity results = AppTestSupport.follow(search);
        RecyclerView list = resultPage(results, 0).getView().findViewById(R.id.recyclerView);
        // The empty view counts as one adapter item, so the wait is for 1 rather than 0.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        // Layout is needed so the empty row is bound and its text becomes visible.
        list.layout(0, 0, 1080, 2000);
        assertTrue(AppTestSupport.visibleTexts(list).contains("无搜索结果,换个词试试吧~"));
    }

    /** Rules: an empty word opens nothing, a repeated word moves to the front once, a new word replaces the results from page 1. */
    @Test
    public void repeatedWordMovesToFrontAndNewWordReplacesResults() throws Exception {
        AppUtil.addSearchHistory("会计");
        AppUtil.addSearchHistory("经济法");
        Activity search = openSearch();
        TextView box = search.findViewById(R.id.et_search);
        // Searching with an empty box must start no activity.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(search).getNextStartedActivity());
        box.setText("会计");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // 会计 was already in history behind 经济法; searching it again moves it to the front and
        // leaves one copy, not two.
        assertEquals(Arrays.asList("会计", "经济法"), AppUtil.getSearchHistory());

        Activity results = AppTestSupport.follow(search);
        RecyclerView list = resultPage(results, 0).getView().findViewById(R.id.recyclerView);
        // Ten rows show a full first page of 会计 results before the second search.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        box = results.findViewById(R.id.et_search);
        box.setText("税务师");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        int found = matches("Products", "ProductName", "税务师");
        // Fewer than ten matches fit on one page, so the count below tells replacement from
        // appending: appending would give 10 plus found.
        assertTrue(found < 10);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == found);
        // The new word is added in front, and the two earlier words keep their order.
        assertEquals(Arrays.asList("税务师", "会计", "经济法"), AppUtil.getSearchHistory());
    }

    /** Clearing the history asks first, then empties it. */
    @Test
    public void clearHistoryThroughConfirmDialog() throws Exception {
        AppUtil.addSearchHistory("经济法");
        Activity search = openSearch();
        ViewGroup history = search.findViewById(R.id.history_content);
        // One stored word gives one chip before clearing.
        assertEquals(1, history.getChildCount());
        search.findViewById(R.id.btn_remove).performClick();
        // The dialog opened by the remove button, as the latest one Robolectric recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定清空搜索历史吗？", ((TextView) dialog.findViewById(R.id.tv_tips_dialog_message)).getText().toString());
        // The right button is the one that confirms; both the chips and the stored history must
        // then be empty.
        dialog.findViewById(R.id.btn_tips_dialog_right).performClick();
        assertEquals(0, history.getChildCount());
        assertTrue(AppUtil.getSearchHistory().isEmpty());
    }

    /** A product of the results opens its detail screen with its id and name. */
    @Test
    public void productResultOpensDetail() throws Exception {
        Activity search = openSearch();
        TextView box = search.findViewById(R.id.et_search);
        box.setText("税务师");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity results = AppTestSupport.follow(search);
        RecyclerView list = resultPage(results, 0).getView().findViewById(R.id.recyclerView);
        // Any result will do; the first row's expected id and name below depend on the seed data's
        // order.
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(results).getNextStartedActivity();
        assertEquals(FirstProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P013", detail.getStringExtra("ProductId"));
        assertEquals("税务师税法一", detail.getStringExtra("title"));
        // Launching the captured intent checks that the detail screen itself shows the product's
        // name.
        Activity screen = AppTestSupport.launch(detail);
        assertTrue(AppTestSupport.visibleTexts(screen.getWindow().getDecorView()).contains("税务师税法一"));
    }

    /**
     * Counts rows whose field contains the word as a substring, e.g. 会计 matches 初级会计实务精讲班; every
     * row must carry the field, since a missing one makes get return null and getAsString throw.
     */
    private static int matches(String table, String field, String word) throws Exception {
        int n = 0;
        // BackendServer.start gives the one server of this JVM, so the count reads the same store
        // the app is served from.
        for (com.google.gson.JsonElement row : BackendServer.start().store().table(table)) {
            n += row.getAsJsonObject().get(field).getAsString().contains(word) ? 1 : 0;
        }
        return n;
    }

    /**
     * Always uses the home tab's button, so main must still be showing a home fragment with
     * btn_search.
     */
    private Activity openSearch() throws Exception {
        AppTestSupport.fragment(main, TabHomeFragment.class).getView().findViewById(R.id.btn_search).performClick();
        return AppTestSupport.follow(main);
    }

    /**
     * Picks a SearchContentFragment by its "position" argument; every such fragment must have
     * arguments, as getArguments would otherwise be null.
     */
    private static SearchContentFragment resultPage(Activity results, int position) {
        for (Fragment f : ((FragmentActivity) results).getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchContentFragment && f.getArguments().getInt("position") == position) {
                return (SearchContentFragment) f;
            }
        }
        // Fails the test with the missing position instead of returning null to the caller.
        throw new AssertionError("no result page " + position);
    }

    /** The chips of a CustomFlexboxLayout. */
    private static final class ViewGroupTexts {
        final ViewGroup group;

        ViewGroupTexts(View group) {
            this.group = (ViewGroup) group;
        }

        List<String> texts() {
            return AppTestSupport.visibleTexts(group);
        }

        Object icon(int i) {
            // getCompoundDrawables returns left, top, right and bottom, so index 0 is the chip's
            // left drawable, or null when it has none.
            return ((TextView) group.getChildAt(i)).getCompoundDrawables()[0];
        }
    }
}
