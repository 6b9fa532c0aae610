/*
 * Shows either an HTML string or a URL in a WebView, chosen by the isHtmlStr extra, with the page
 * title taken from the title extra. open() stores the content under HtmlStr or url, matching what
 * initView reads back. Link navigation stays inside the same WebView, and the progress bar is
 * hidden at 100 percent. The back key walks the WebView history before it closes the screen.
 */
package com.pelralia.educationproject.mvp.others.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import common.log.core.Logger;

import com.pelralia.educationproject.base.BaseActivity;
import com.pelralia.educationproject.utils.WebViewUtils;
import com.yst.education.R;

/**
 * Web页面
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview_layout;
    }


    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");
        initTitle(title);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = findViewById(com.umeng.R.id.webView);


        boolean isHtml = getIntent().getBooleanExtra("isHtmlStr", false);
        // Clients and settings are set up before either load, so the first page already reports
        // progress and keeps link taps inside this WebView.
        setupWebView();
        if (isHtml) {
            // The HTML string arrives in the HtmlStr extra.
            WebViewUtils.loadHtml(webView, getIntent().getStringExtra("HtmlStr"));
        } else {
            String content = getIntent().getStringExtra("url");
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            // In the URL branch, scripts may also open windows without a user gesture.
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            webView.loadUrl(content);
        }

    }

    private void setupWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);//使用当前WebView处理跳转
                return true;//true表示此事件在此处被处理，不需要再广播
            }
        });

        WebSettings s = webView.getSettings();

        //支持javascript
        s.setJavaScriptEnabled(true);
        s.setLoadWithOverviewMode(true);
        s.setUseWideViewPort(false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(newProgress);//设置进度值
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With WebView history, Back goes one page back and is consumed. Without history, the
        // screen finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.d("webView.canGoBack()======" + webView.canGoBack());
            if (webView.canGoBack()) {
                webView.goBack(); //goBack()表示返回到上一个页面
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * isHtmStr picks the extra key for content: HtmlStr for markup, url for an address. For
     * example, passing false with a page address stores it under url, and initView then loads it
     * with JavaScript enabled.
     */
    public static void open(Context context, String title, boolean isHtmStr, String content) {
        Intent intent = new Intent(context, WebViewActivity.class);//跳转到内容页面
        intent.putExtra("title", title);
        intent.putExtra("isHtmlStr", isHtmStr);
        intent.putExtra(isHtmStr ? "HtmlStr" : "url", content);
        Logger.d("isHtmStr======" + isHtmStr);
        Logger.d("content======" + content);
        context.startActivity(intent);
    }
}
