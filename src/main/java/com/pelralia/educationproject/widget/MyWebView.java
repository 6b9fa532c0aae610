/*
 * Wraps a WebView and a ProgressBar inflated from a layout into one view. Links open inside the
 * same WebView, JavaScript is on, and the bar tracks load progress until loadPage switches that
 * off. The back key walks the page history and, when there is none, finishes the hosting activity.
 */
package com.pelralia.educationproject.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.pelralia.educationproject.utils.WebViewUtils;
import com.yst.education.R;

public class MyWebView extends LinearLayout {

    private ProgressBar progressBar;
    private WebView webView;
    /**
     * Once loadPage sets this to false, progress updates still set the bar's value but no longer
     * show or hide it.
     */
    private boolean progressVisible = true;



    public MyWebView(Context context) {
        super(context);
        init(context);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true when a history step was taken; otherwise the activity is finished and the
        // event still goes to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){ //表示按返回键 时的操作
            if(webView.canGoBack()){
                webView.goBack();    //后退
                return true;    //已处理
            }else{

                ((Activity)(getContext())).finish();

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_my_webview,this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        webView = findViewById(com.umeng.R.id.webView);

        webView.setWebViewClient(new WebViewClient() {//重定向，仍然显示在当前页面，而不是直接跳转浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every requested URL in this WebView and returns true, so navigation stays
                // in this view instead of leaving for a browser.
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // At 100 the bar is hidden; any lower value shows it and sets its progress.
                if(newProgress==100){

                    if(progressVisible){
                        progressBar.setVisibility(GONE);
                    }
                }else{
                    if(progressVisible){
                        progressBar.setVisibility(VISIBLE);
                    }

                    progressBar.setProgress(newProgress);
                }
            }
        });
    }


    public void loadUrl(String url){
        webView.loadUrl(url);


    }

    public MyWebView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public MyWebView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }


    /**
     * Hides the bar for good and hands the URL to WebViewUtils.loadContent instead of calling
     * loadUrl.
     */
    public void loadPage(String url){
        progressVisible=false;
        progressBar.setVisibility(GONE);
        WebViewUtils.loadContent(webView,url);

    }
}
