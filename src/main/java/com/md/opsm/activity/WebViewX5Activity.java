/*
 * Keeps the parent's title bar and layout and replaces only the web view with the X5 one, set up
 * the same way: JavaScript on, default client.
 */
package com.md.opsm.activity;

import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * WebViewAcitivty on the X5 web view.
 */
public class WebViewX5Activity extends WebViewAcitivty {
    @Override
    protected View webView(String url) {
        WebView web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(url);
        return web;
    }
}
