package com.renromex.app.yyh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sets a WebView up as an in-app browser: JavaScript on, and links open inside the WebView rather
 * than in another app.
 */
public class CustomBrowser {
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    public CustomBrowser(Activity activity, WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }
}
