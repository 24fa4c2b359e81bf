/*
 * Collects post text and any number of picked photo paths, then sends them in one background
 * request with a progress dialog shown around it. Each path returned by the picker screen is
 * appended to paths. At send time every path is shrunk, Base64 encoded and URL-encoded into its
 * own numbered field. The server's message is always shown; only a successful result sends the
 * refresh broadcast and closes the screen.
 */
package com.solnoro.app.MicroCity.Home.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Base64Util;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.solnoro.app.MicroCity.ui.SetPhotoActivity;
import com.solnoro.microcity.ImageUtil.BitmapUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发表说说 (我的空间的"发表"和头部相机图标打开, 不带参数): 文字加上选好的几张图片,
 * 图片像朋友圈背景图一样压小后 Base64 编码, 作为 img1, img2 ... 经 information&op=add_info_base64 发出;
 * 成功后通知我的空间刷新 (MySpaceActivity.ACTION_REFRESH) 并关闭.
 */
public class SpaceCommentActivity extends MicroCityActivity implements OnClickListener {

	private EditText edit_content;
	private ImageView imgView;
	/** 已选图片的路径, 按选择的先后 */
	List<String> paths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_note_layout);
		setTitleBarHide();
		edit_content = (EditText) findViewById(R.id.edit_content);
		imgView = (ImageView) findViewById(R.id.upload);
		imgView.setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_send:
			// Text is required even when photos are picked; with no photos the post still goes out
			// as text only.
			if (StringUtils.isEmptyOrNull(edit_content.getText().toString())) {
				showText("请输入内容");
			} else {
				new Asyn().execute();
			}
			break;
		case R.id.upload:
			// 每选一张就多一张图, 缩略图显示最后选的那张
			startActivityForResult(new Intent(this, SetPhotoActivity.class), 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent, as when the picker returns without data, adds nothing.
		if (data != null && requestCode == 1) {
			String path = data.getStringExtra("photo_path");
			// Paths only accumulate, so picking the same photo twice sends it twice.
			paths.add(path);
			imgView.setImageBitmap(BitmapUtils.getSmallBitmap(path));
		}
	}

	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showDialog(SpaceCommentActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			Map<String, String> map = new HashMap<String, String>();
			// The text is read on the worker thread at send time.
			map.put("information_content", edit_content.getText().toString());
			try {
				// For example, three picks give the fields img1, img2 and img3 in the order they
				// were picked.
				for (int i = 0; i < paths.size(); i++) {
					Bitmap bit = BitmapUtils.getSmallBitmap(paths.get(i));
					// URL encoding escapes Base64's +, / and = characters before the map is
					// posted.
					map.put("img" + (i + 1), URLEncoder.encode(Base64Util.Bitmap2StrByBase64(bit), "UTF-8"));
				}
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is a charset Java guarantees, so this branch only satisfies the checked
				// exception.
				throw AppException.e(e);
			}
			return mApplication.task.CommonPost(URLs.Option.Add_Info_base64, map, BaseBean.class.getSimpleName());
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// The dialog is hidden before the result is handled, on success or failure.
			hideDialog();
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			Result<BaseBean> re = (Result<BaseBean>) result;
			showText(re.getMsg());
			// Type 1 is the success case; on any other type the screen stays open so the user can
			// retry.
			if (re.getType() == 1) {
				sendBroadcast(new Intent(MySpaceActivity.ACTION_REFRESH));
				finish();
			}
		}
	}
}
