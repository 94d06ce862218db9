/*
 * Builds a vertical layout in code, with no layout resource: a green title bar above a web view
 * that fills the rest of the screen. onCreate gets the web view from webView, so a subclass can
 * swap in another web view engine by overriding that one method and keep the bar and layout.
 */
package com.md.opsm.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the page of extra "url" under a bar with extra "title".
 */
public class WebViewAcitivty extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        title.setTextSize(18);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(Color.rgb(60, 140, 60));
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 24, 0, 24);
        root.addView(title);
        // A height of 0 with weight 1 gives the web view all the height the title bar leaves.
        root.addView(webView(getIntent().getStringExtra("url")), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    protected View webView(String url) {
        WebView web = new WebView(this);
        web.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link clicks loading inside this view instead of
        // going to an outside browser.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(url);
        return web;
    }
}
