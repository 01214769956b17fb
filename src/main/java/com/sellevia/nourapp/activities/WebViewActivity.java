/*
 * Opens the URL from the "webview_url" extra in an embedded WebView with JavaScript on, showing a
 * circular progress view until a page finishes loading. The inner client keeps link navigation
 * inside the same WebView.
 */
package com.sellevia.nourapp.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sellevia.nourapp.utils.FontUtil;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.zna.android.R;

public class WebViewActivity extends ParentActivity {
    private WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // The client makes this view visible when constructed and hides it in onPageFinished.
        CircularProgressView progressBar = findViewById(R.id.progress_bar);

        mWebView = findViewById(R.id.WebView_View);

        mWebView.setWebViewClient(new AppWebViewClients(progressBar));

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // The extra must be present; getExtras() returns null when the intent carries none.
        mWebView.loadUrl(getIntent().getExtras().getString("webview_url"));

        FontUtil.setTypeFace((ViewGroup) getWindow().getDecorView(), WebViewActivity.this, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unload the current page when leaving
        mWebView.loadUrl("");

    }

    public class AppWebViewClients extends WebViewClient {

        private CircularProgressView progressBar;

        public AppWebViewClients(CircularProgressView progressBar) {
            this.progressBar = progressBar;
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads each clicked link in this WebView; returning true keeps the system from
            // handing the link to another app.
            view.loadUrl(url);
           mWebView = view;
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the spinner after each finished page; only the constructor makes it visible,
            // so later pages load without it.
            progressBar.setVisibility(View.GONE);
        }

    }
}
