/*
 * Opens a topic from the icon in the home feed's row 4, as student 1001, and checks the topic
 * page. It reads the page's title, its HTML body loaded as data and its three products. The second
 * product opens the product detail for P007.
 */
package com.pelralia.educationproject.home;

import static com.pelralia.educationproject.home.HomeViews.row;
import static com.pelralia.educationproject.home.HomeViews.screen;
import static com.pelralia.educationproject.home.HomeViews.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.educationproject.AppTestSupport;
import com.yst.education.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A topic's page from the home feed: its HTML and its products, each opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    @Test
    public void topicShowsHtmlAndProducts() throws Exception {
        AppTestSupport.prepare();
        AppTestSupport.loginAs("1001");
        Activity main = AppTestSupport.startMain();
        RecyclerView feed = HomeViews.feed(main);
        row(feed, 4).findViewById(R.id.iv_icon).performClick();
        Activity topic = AppTestSupport.follow(main);

        TextView title = topic.findViewById(R.id.tv_title);
        // The title fills in when the topic data arrives, so non-empty text marks the page as
        // loaded before the web view and product list are read.
        AppTestSupport.waitFor(() -> title.getText().length() > 0);
        assertEquals("注册会计师专业阶段专题", title.getText().toString());
        WebView web = topic.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("注会六科联报"));
        RecyclerView products = topic.findViewById(R.id.recyclerView);
        assertEquals(3, products.getAdapter().getItemCount());
        // The exact order of row 1's visible texts is part of the check, so a layout change that
        // reorders them fails here.
        assertEquals(Arrays.asList("注册会计师审计", "李志强", "审计、会计", "898.00", "390学过"),
                AppTestSupport.visibleTexts(row(products, 1)));
        row(products, 1).performClick();
        Intent intent = started(topic);
        assertEquals("FirstProductDetailActivity", screen(intent));
        assertEquals("P007", intent.getStringExtra("ProductId"));
    }
}
