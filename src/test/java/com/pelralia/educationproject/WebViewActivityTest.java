/*
 * Launches WebViewActivity twice and checks the title TextView and what the WebView shadow
 * recorded. With isHtmlStr true and an HtmlStr body, the HTML must reach loadDataWithBaseURL. With
 * isHtmlStr false and a url, that URL must be the last loaded one.
 */
package com.pelralia.educationproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.pelralia.educationproject.mvp.others.activity.WebViewActivity;
import com.yst.education.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WebViewActivity shows an HTML text or a URL under its title. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void showsHtmlOrUrlWithTitle() throws Exception {
        AppTestSupport.prepare();
        android.content.Context context = RuntimeEnvironment.getApplication();

        Intent html = new Intent(context, WebViewActivity.class).putExtra("title", "用户协议")
                .putExtra("isHtmlStr", true).putExtra("HtmlStr", "<p>协议正文</p>");
        Activity page = AppTestSupport.launch(html);
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        WebView web = page.findViewById(com.umeng.R.id.webView);
        // contains() lets the check pass whether or not the activity wraps the HTML before loading
        // it.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("协议正文"));

        Intent url = new Intent(context, WebViewActivity.class).putExtra("title", "客服")
                .putExtra("isHtmlStr", false).putExtra("url", "http://127.0.0.1:18080/service.html");
        page = AppTestSupport.launch(url);
        assertEquals("客服", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The shadow only records the URL handed to loadUrl and loads nothing, so nothing has to
        // answer on that port for this assertion.
        assertEquals("http://127.0.0.1:18080/service.html", shadowOf((WebView) page.findViewById(com.umeng.R.id.webView)).getLastLoadedUrl());
    }
}
