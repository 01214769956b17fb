/*
 * Displays the policy page from a remote address in a WebView, under a title and text set from
 * resources. Page load progress goes to the activity's progress indicator, and a load error shows
 * a short toast.
 */
package com.sellevia.nourapp.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zna.android.R;

public class PolicyActivity extends ParentActivity {
	WebView webview;
	/**
	 * Kept for the toast, because inside the client classes `this` refers to the client.
	 */
	Activity activity = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_policy);
		webview = findViewById(R.id.WebView_View);
		setTitle();
		
		setTextView(getString(R.string.item16));
		webview.setWebChromeClient(new WebChromeClient() {
		   public void onProgressChanged(WebView view, int progress) {
			     setProgress(progress * 1000);
			   }
		 });
		
		webview.setWebViewClient(new WebViewClient() {
		   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			     Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
			   }
		 });
		webview.loadUrl("http://app-host.example/backend/app/android_policy.html");
	}
	
}
