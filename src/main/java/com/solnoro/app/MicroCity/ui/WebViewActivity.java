/*
 * Opens a web page in an embedded WebView. Subclasses change only the layout through initWebView,
 * which onCreate calls before using the view. Page visits are reported to Umeng analytics in
 * onResume and onPause.
 */
package com.solnoro.app.MicroCity.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 网页界面：打开 extra "url"（活动列表）或 "web_url"（扫码结果），标题取 extra "title"。
 */
public class WebViewActivity extends MicroCityActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any view is touched, since it sets the content view.
		WebView webView = initWebView();
		setTitle(getIntent().getStringExtra("title"));
		// "url" wins when both extras are present; "web_url" is read only when "url" is absent.
		String url = getIntent().getStringExtra("url");
		if (url == null) {
			url = getIntent().getStringExtra("web_url");
		}
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页内打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}

	/** 设置布局并返回其中的 WebView */
	protected WebView initWebView() {
		setContentView(R.layout.layout_webview);
		return (WebView) findViewById(R.id.webView);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Called in pair with onPause so the analytics library can time each visit to this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
