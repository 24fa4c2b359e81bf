/*
 * Reuses WebViewActivity's URL, title and loading, and changes only the layout that holds the
 * WebView.
 */
package com.solnoro.app.MicroCity.ui;

import android.webkit.WebView;

import com.solnoro.app.MicroCity.R;

/**
 * 广告、商家中心、赚钱指引等网页：与 WebViewActivity 相同（extra "url"、"title"），布局为 webadvertisement。
 */
public class AdvertisementWeb extends WebViewActivity {

	@Override
	protected WebView initWebView() {
		// The layout must be set before findViewById, or the lookup finds nothing.
		setContentView(R.layout.webadvertisement);
		return (WebView) findViewById(R.id.AdvertisementWeb);
	}
}
