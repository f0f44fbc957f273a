/*
 * Loads the address it is given in a WebView that fills its layout, with JavaScript turned on.
 */
package com.raltavel.around;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page whose address comes in the "websiteToLoad" extra.
 */
public class WebViewActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);

		WebView webView = (WebView) findViewById(R.id.activity_web_view_webView);
		// Links followed from the page open here rather than in another browser.
		webView.setWebViewClient(new WebViewClient());
		// JavaScript is off by default in WebView; turning it on lets scripted pages run.
		webView.getSettings().setJavaScriptEnabled(true);

		webView.loadUrl(getIntent().getStringExtra("websiteToLoad"));
	}
}
