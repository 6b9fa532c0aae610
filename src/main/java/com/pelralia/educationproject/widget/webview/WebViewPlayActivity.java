/*
 * Shows a replay page in a WebView. start() puts the URL into the launching Intent under KEY_URL,
 * and initView() configures the WebView and loads that URL. The lifecycle overrides forward
 * resume, pause and destroy to the WebView, using the field that initView() sets.
 */
package com.pelralia.educationproject.widget.webview;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelralia.educationproject.base.BaseActivity;
import com.yst.education.R;

/**
 * 课程回放: plays a replay page in a WebView.
 */
public class WebViewPlayActivity extends BaseActivity {

    /**
     * Extra key shared by start() and initView(). If the two sides used different names,
     * getStringExtra would return null.
     */
    private static final String KEY_URL = "url";

    private WebView webView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewPlayActivity.class);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_webview_play_activity;
    }

    @Override
    protected void initView() {
        initTitle("课程回放");
        webView = findViewById(R.id.wv_webview_play);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are on for the page's scripts, and media may start playing
        // without a user gesture, so the replay needs no extra tap.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Wide viewport together with overview mode lays the page out at its own viewport width
        // and zooms out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps navigations inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        // Pauses the WebView's processing, such as animations, before the activity itself pauses.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's resources; the field must not be used after this.
        webView.destroy();
        super.onDestroy();
    }
}
