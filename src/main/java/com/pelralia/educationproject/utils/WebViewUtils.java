/*
 * Shows content in a WebView, either as server HTML wrapped in a minimal page or as a URL to load.
 */
package com.pelralia.educationproject.utils;

import android.webkit.WebView;

/**
 * WebView 加载
 */
public class WebViewUtils {

    /**
     * Shows an HTML fragment from the server in a phone-width page.
     */
    public static void loadHtml(WebView webView, String html) {
        // The viewport meta fits the page to the device width, and the img rule shrinks wider
        // images to that width while keeping their aspect ratio.
        String page = "<html><head>"
                + "<meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no\">"
                + "<style>img{max-width:100%;height:auto;}</style>"
                + "</head><body>" + AppUtils.toStringSafe(html) + "</body></html>";
        // With a null base URL, relative links and image paths in the fragment have nothing to
        // resolve against.
        webView.loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }

    /**
     * 加载网页地址
     */
    public static void loadContent(WebView webView, String url) {
        webView.loadUrl(AppUtils.toStringSafe(url));
    }
}
