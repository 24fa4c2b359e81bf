/*
 * Shows one system notice. Asyn posts the article id taken from the launching intent. On success,
 * the first Notice's title and time go into text views and its HTML body is rendered in a WebView.
 * The progress dialog is shown in onPreExecute and hidden in onPreResult, so it spans the request.
 * A failure response leaves the views unfilled and shows no message.
 */
package com.solnoro.app.MicroCity.GetMoney.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.Notice;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class NoticeDetailActivity extends MicroCityActivity {
	TextView title, time;
	WebView web;
	String article_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_noticedetail);
		setTitle("公告详情");
		// Read before initView, because initView starts the request that posts this id.
		article_id = getIntent().getStringExtra("article_id");
		initView();
	}

	private void initView(){
		title = (TextView) findViewById(R.id.title);
		time = (TextView) findViewById(R.id.time);
		web = (WebView) findViewById(R.id.web);
		// The request starts only after the views are found, so onResult can fill them.
		new Asyn().execute();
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
	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showDialog(NoticeDetailActivity.this);
		}
		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Map<String, String> map = new HashMap<String, String>();
			map.put("article_id", article_id);
			return mApplication.task.CommonPost(URLs.Option.GetSystemNoticDetail, map,
					Notice.class.getSimpleName());
		}

		
		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			hideDialog();
		}
		
		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			Result<Notice> re = (Result<Notice>) result;
			if(re.getType() == 1){
				// Only the first notice in the result list is shown.
				Notice bean = re.list.get(0);
				title.setText(bean.getArticle_title());
				// The time is shown as returned, after a fixed label.
				time.setText("发布时间：" + bean.getArticle_time());
				// wrap the article body in a mobile-friendly page
				String headHtml = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\"><style type=\"text/css\">body{max-width:100%;} img{max-width:100%;overflow:hidden;}</style></head><body style=\"font-size:13px;\">";
				String footHtml = "</body></html>";
				// With a null base URL, relative links and image paths in the article have no site
				// to resolve against. The viewport tag fixes the scale and turns off zoom, and the
				// CSS caps images at the screen width.
				web.loadDataWithBaseURL(null, headHtml + bean.getArticle_content() + footHtml, "text/html", "utf-8", null);
			}
		}
	}
}
