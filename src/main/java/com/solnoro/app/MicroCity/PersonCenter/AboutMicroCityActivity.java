/*
 * Shows an about page. The title comes from the launching intent's "title" extra, and on start the
 * inner Asyn task posts an empty request to the About_APP endpoint. When the reply has type 1, the
 * doc_content of the first About entry is wrapped in a minimal HTML page and loaded into the
 * WebView; any other type leaves the WebView blank. A progress dialog covers the request and is
 * hidden before the result is handled.
 */
package com.solnoro.app.MicroCity.PersonCenter;

import android.os.Bundle;
import android.webkit.WebView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.About;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AboutMicroCityActivity extends MicroCityActivity {
	WebView webView;
	String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		// No default is applied, so a missing extra gives a null title.
		title = getIntent().getStringExtra("title");
		setLeftTitle(title);
		initView();
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.webView);
		new Asyn().execute();
	}

	/**
	 * 获取关于信息
	 * 
	 * */
	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showDialog(AboutMicroCityActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... param)
				throws AppException {
			Map<String, String> map = new HashMap<String, String>();
			Object obj = mApplication.task.CommonPost(URLs.Option.About_APP,
					map, About.class.getSimpleName());
			return obj;
		}

		@Override
		protected void onPreResult(boolean b, int what) {
			super.onPreResult(b, what);
			hideDialog();
		}

		@Override
		protected void onResult(int what, Object obj) {
			super.onResult(what, obj);
			Result<About> result = (Result<About>) obj;
			if (result.getType() == 1) {
				// The viewport pins the page to the device width with zooming disabled, and the
				// max-width rules keep the body and images from overflowing sideways.
				String headHtml = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\"><style type=\"text/css\">body{max-width:100%;} img{max-width:100%;overflow:hidden;}</style></head><body style=\"font-size:13px;\">";
				String footHtml = "</body></html>";
				// Only the first entry of the result list is rendered.
				webView.loadDataWithBaseURL(null,
						headHtml + result.list.get(0).getDoc_content()
								+ footHtml, "text/html", "utf-8", null);

			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
