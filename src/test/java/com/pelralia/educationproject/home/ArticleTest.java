/*
 * Walks the article category screen opened from the home feed's third row, its paged list per
 * category, and an article detail with an attachment, under Robolectric against the backend from
 * AppTestSupport.prepare. HomeViews supplies the feed, the row lookup and the last started intent,
 * and shownList reads the list of the ViewPager's current page. The single test runs in order: it
 * pages the first category, opens an article from the second, checks the first kept its pages and
 * refreshes it, then launches the detail from the captured intent.
 */
package com.pelralia.educationproject.home;

import static android.os.Looper.getMainLooper;
import static com.pelralia.educationproject.home.HomeViews.row;
import static com.pelralia.educationproject.home.HomeViews.screen;
import static com.pelralia.educationproject.home.HomeViews.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelralia.educationproject.AppTestSupport;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yst.education.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Article categories as tabs, each a paged list; an article's detail with its attachment. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    @Test
    public void categoriesPageArticlesAndOpenDetail() throws Exception {
        AppTestSupport.prepare();
        Activity main = AppTestSupport.startMain();
        RecyclerView feed = HomeViews.feed(main);
        // The more button in feed row 2 opens the categories screen.
        row(feed, 2).findViewById(R.id.btn_more).performClick();
        Activity categories = AppTestSupport.follow(main);

        SlidingTabLayout tabs = categories.findViewById(R.id.slidingTabLayout);
        AppTestSupport.waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("考试动态", tabs.getTitleView(1).getText().toString());
        RecyclerView list = categories.findViewById(R.id.recyclerView);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("大数据审计应用案例", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2024-04-12 09:00:00", ((TextView) row(list, 0).findViewById(R.id.tv_date)).getText().toString());

        RefreshLayout refresh = categories.findViewById(R.id.refreshLayout);
        AppTestSupport.settle();
        // Ten articles a page; loading more, with two seconds idled for the animation, brings the
        // count to twelve.
        refresh.autoLoadMore();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 12);

        tabs.setCurrentTab(1);
        AppTestSupport.idle();
        // The second category's list is read from the current pager page rather than by id on the
        // activity.
        RecyclerView exams = shownList(categories);
        AppTestSupport.waitFor(() -> exams.getAdapter().getItemCount() == 3);
        row(exams, 2).performClick();
        Intent intent = started(categories);
        assertEquals("AR013", intent.getStringExtra("ArticleId"));

        // back on the first tab its two pages stay as they were; pulling down reloads the first page
        tabs.setCurrentTab(0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(12, list.getAdapter().getItemCount());
        refresh.autoRefresh();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);

        // The detail is launched from the intent captured when row 2 of the second category was
        // tapped.
        Activity detail = AppTestSupport.launch(intent);
        AppTestSupport.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_info_title)).getText().length() > 0);
        assertEquals("2024年初级会计考试报名时间公布", ((TextView) detail.findViewById(R.id.tv_info_title)).getText().toString());
        WebView web = detail.findViewById(com.umeng.R.id.webView);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("考生请留意相关安排"));
        // Progress 100 is reported to the WebView's chrome client before the download button is
        // checked as visible.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        View download = detail.findViewById(R.id.btn_zip_download);
        assertEquals(View.VISIBLE, download.getVisibility());
        // The download tap starts an ACTION_VIEW intent carrying the attachment's URL as its data.
        download.performClick();
        intent = started(detail);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.example.com/files/exam-notice-2024.pdf", intent.getDataString());
    }

    private static RecyclerView shownList(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return page.getView().findViewById(R.id.recyclerView);
    }
}
