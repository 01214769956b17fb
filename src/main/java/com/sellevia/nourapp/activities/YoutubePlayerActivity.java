package com.sellevia.nourapp.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import com.zna.android.R;

/**
 * Plays the YouTube video whose id is the "youtube_videoid" extra. YouTube's player API is not
 * available, so the video's embed page is loaded in a WebView.
 */
public class YoutubePlayerActivity extends ParentActivity {

    private WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);

        mWebView = findViewById(R.id.WebView_View);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl("https://www.youtube.com/embed/" + getIntent().getExtras().getString("youtube_videoid"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback while the screen is not shown.
        mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }
}
