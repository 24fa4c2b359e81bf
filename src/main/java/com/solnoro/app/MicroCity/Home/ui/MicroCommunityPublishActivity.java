/*
 * Lets the user write a community post, optionally attach a photo, and send it. The upload button
 * opens SetPhotoActivity to get a photo path; the photo's thumbnail is shown and its file is kept
 * for sending. The send button checks that the text isn't blank and then runs Asyn, which posts
 * the member, city, text and client hash together with that file. A progress dialog covers the
 * request, and a success response closes the screen.
 */
package com.solnoro.app.MicroCity.Home.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.PreferenceHelper;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.solnoro.app.MicroCity.ui.SetPhotoActivity;
import com.solnoro.microcity.ImageUtil.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

/**
 * 发布微社区
 */
public class MicroCommunityPublishActivity extends MicroCityActivity implements
		OnClickListener {

	private TextView btn_cancel;// 取消
	private TextView btn_send;// 发送
	private EditText edit_content;// 文本编辑信息
	private ImageView imgView;

	/**
	 * Set in onActivityResult; it stays null until a photo is chosen, and a later pick replaces
	 * it.
	 */
	File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_note_layout);
		setTitleBarHide();
		initView();
	}

	private void initView() {
		btn_cancel = (TextView) findViewById(R.id.btn_cancel);
		btn_send = (TextView) findViewById(R.id.btn_send);
		edit_content = (EditText) findViewById(R.id.edit_content);
		imgView = (ImageView) findViewById(R.id.upload);

		imgView.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_send:
			// Blank text is rejected locally with a prompt, and no request is sent.
			if (StringUtils.isEmptyOrNull(edit_content.getText().toString())) {
				showText("请输入帖子内容");
			} else {
				Asyn as = new Asyn();
				as.execute();
			}
			break;
		case R.id.upload:
			Intent in = new Intent(this, SetPhotoActivity.class);
			// Request code 1 is the value matched in onActivityResult.
			startActivityForResult(in, 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the intent is checked, not resultCode; a return with no intent leaves the current
		// photo unchanged.
		if (null != data) {
			if (requestCode == 1) {
				String path = data.getStringExtra("photo_path");

				// The preview uses a reduced bitmap, while the full file at the path is what gets
				// uploaded.
				Bitmap bitmap = BitmapUtils.getSmallBitmap(path);// 获取缩略图
				imgView.setImageBitmap(bitmap);

				file = new File(path);

			}

		}

	}

	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// The dialog shown here is dismissed in onPreResult.
			showDialog(MicroCommunityPublishActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {

			Map<String, String> map = new HashMap<String, String>();

			// 登录会员id
			map.put("member_id", MicroBaseApplication.mApplication.getLoginInfo()
					.getMember_id());

			// 帖子所属城市区域id
			map.put("city_id", MicroBaseApplication.mApplication.GetCityEntity()
					.getArea_id());

			// 帖子内容
			map.put("information_content",
					edit_content.getText().toString());

			// 客户端唯一标识
			map.put("Hash", PreferenceHelper.GetHash(MicroCommunityPublishActivity.this));

			try {
				// The file is sent under the field name "img1" alongside the form map.
				return mApplication.task.SendImg(
						URLs.Option.addInfo, map, file, "img1");
			} catch (ClientProtocolException e) {
				// Protocol and IO errors are only printed, after which doInBackground returns
				// null.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			hideDialog();
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			Result<BaseBean> re = (Result<BaseBean>) result;
			// Type 1 means success, which closes the screen; any other type keeps the typed text
			// so it can be sent again.
			if (re.getType() == 1) {
				showText("成功");
				finish();
			} else {
				showText("失败");
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
