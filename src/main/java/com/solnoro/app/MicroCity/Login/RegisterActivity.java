/*
 * Runs the sign-up screen. It fetches a verification code from the server when the screen opens
 * and again on demand, collects avatar, nickname, sex, phone, code and password, checks them
 * locally, and posts them to the register endpoint. Network calls go through the inner Asyn task,
 * keyed by the GetCode and Register constants; it shows a progress dialog before the call and
 * dismisses it before the result is handled. A Timer counting down recLen locks the resend button
 * for about a minute. The avatar comes back from SetPhotoActivity and is kept as a URL-encoded
 * Base64 string until registration, and on success the phone number and password are handed back
 * to the caller as the activity result.
 */
package com.solnoro.app.MicroCity.Login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.TbkjBase.widget.RoundImageView;
import com.solnoro.app.MicroCity.Base64Util;
import com.solnoro.app.MicroCity.CustomProgressDialog;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.solnoro.app.MicroCity.ui.SetPhotoActivity;
import com.solnoro.microcity.ImageUtil.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends MicroCityActivity implements
		OnClickListener {

	private RoundImageView imgUpload;
	RadioButton manBtn, womanBtn;
	EditText editPwd, edit_NickName, editPhoneNumber, edit_phone_code,
			edit_code;

	TextView txt_code;// 获取短信测试
	private Button btn_get_code, btn_get_code01, btn_register;
	private CheckBox cb_agree;// 软件使用协议;
	/**
	 * Request code that matches the photo picker's reply in onActivityResult.
	 */
	private static final int REQUST_FOR_PHOTO = 0;
	/**
	 * Holds the URL-encoded Base64 avatar; it stays empty until a photo is returned, and
	 * registration is refused while it is empty.
	 */
	String str_imgBase64 = "";
	/**
	 * True while the password is masked; each tap on the eye button flips it.
	 */
	private boolean isHidden = true;
	private ImageView imgEye, img_photo;
	private static final int GetCode = 1;
	private static final int Register = 2;
	/**
	 * Seconds left on the resend countdown; Ta decrements it and puts it back to 60 once it drops
	 * below zero.
	 */
	private int recLen = 60;
	/**
	 * A new Timer is created on each resend click; it is cancelled when the countdown ends or in
	 * onDestroy.
	 */
	Timer timer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		setLeftTitle("注册");
		initView();
		// Requests a code as soon as the screen opens, without waiting for the resend button.
		new Asyn().execute(GetCode);
	}

	private void initView() {
		edit_NickName = (EditText) findViewById(R.id.edit_NickName);
		imgUpload = (RoundImageView) findViewById(R.id.uploadPhoto_img);
		img_photo = (ImageView) findViewById(R.id.img_photo);
		manBtn = (RadioButton) findViewById(R.id.manSex);
		womanBtn = (RadioButton) findViewById(R.id.womenSex);
		editPhoneNumber = (EditText) findViewById(R.id.pleasePhoneNumber);
		edit_phone_code = (EditText) findViewById(R.id.edit_phone_code);
		btn_get_code = (Button) findViewById(R.id.btn_get_code);
		edit_code = (EditText) findViewById(R.id.edit_code);
		txt_code = (TextView) findViewById(R.id.txt_code);// 获取短信测试
		editPwd = (EditText) findViewById(R.id.pleasePwd);
		imgEye = (ImageView) findViewById(R.id.img_eye_button);
		imgEye.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (StringUtils.isEmptyOrNull(editPwd.getText().toString())) {
					showText("请输入密码");
				} else {
					// isHidden starts true, so the first tap reveals the password and the next tap
					// masks it again.
					if (isHidden) {
						editPwd.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
					} else {
						editPwd.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
					}
					isHidden = !isHidden;
					editPwd.postInvalidate();
					// Puts the cursor back at the end so typing continues after the existing
					// characters once the transformation changes.
					editPwd.setSelection(editPwd.getText().length());
				}
			}
		});
		btn_get_code01 = (Button) findViewById(R.id.btn_get_code01);
		btn_register = (Button) findViewById(R.id.btn_register);// 点击注册;
		cb_agree = (CheckBox) findViewById(R.id.cb_agree);// 软件使用协议;

		imgUpload.setOnClickListener(this);
		btn_get_code.setOnClickListener(this);
		btn_get_code01.setOnClickListener(this);
		btn_register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.uploadPhoto_img:
			Intent intent = new Intent(mActivity, SetPhotoActivity.class);
			startActivityForResult(intent, REQUST_FOR_PHOTO);
			break;
		case R.id.btn_get_code01: // 获取验证码按钮
			// A daemon timer, so it does not keep the process alive; the button is disabled below,
			// so only one countdown runs at a time.
			timer = new Timer(true);
			timer.schedule(new Ta(), 1000, 1000);// 延时1000ms后执行，1000ms执行一次
			btn_get_code01.setTextColor(btn_get_code01.getResources().getColor(
					R.color.color_grey));
			btn_get_code01.setEnabled(false);
			new Asyn().execute(GetCode);
			break;
		case R.id.btn_register:// 注册
			// The checks run in order and stop at the first failure, so each tap shows at most one
			// message.
			if (StringUtils.isEmptyOrNull(str_imgBase64)) {
				showText("请选择头像");
			} else if (StringUtils.isEmptyOrNull(edit_NickName.getText()
					.toString())) {
				showText("请填写昵称");
			} else if (StringUtils.isEmptyOrNull(editPhoneNumber.getText()
					.toString())) {
				showText("请填写手机号码");
			} else if (StringUtils.isEmptyOrNull(edit_code.getText().toString())) {
				showText("请输入验证码");
			} else if (!StringUtils.isEquals(edit_code.getText().toString(),
					txt_code.getText().toString())) {
				showText("请输入正确的验证码");
			}

			else if (StringUtils.isEmptyOrNull(editPwd.getText().toString())) {
				showText("请输入密码");
			} else if (!cb_agree.isChecked()) {
				showText("请同意软件使用协议");
			} else {
				// The sex code and the avatar string arrive in doInBackground as param[0] and
				// param[1], in this order.
				new Asyn().execute(Register, CheckSex(), str_imgBase64);
			}
			break;
		default:
			break;
		}
	}

	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			dialog = new CustomProgressDialog(RegisterActivity.this,
					"正在请求...", R.anim.frame);
			dialog.show();
		}

		@Override
		protected Object doInBackground(int what, String... param)
				throws AppException {
			Object obj = null;
			Map<String, String> map = null;
			switch (what) {
			case Register: // 注册
				map = new HashMap<String, String>();
				map.put("ValidateCode", edit_code.getText().toString());
				// The phone number is sent twice, as member_name and as member_phone.
				map.put("member_name", editPhoneNumber.getText().toString());
				map.put("member_passwd", editPwd.getText().toString());
				map.put("member_shortname", edit_NickName.getText().toString());
				map.put("member_sex", param[0]);
				map.put("member_phone", editPhoneNumber.getText().toString());
				map.put("member_avatar", param[1]);
				obj = mApplication.task.CommonPost(URLs.Option.RegisterDiy,
						map, BaseBean.class.getSimpleName());
				break;
			case GetCode:// 获取验证码
				// The code request is sent with an empty parameter map.
				map = new HashMap<String, String>();
				obj = mApplication.task.CommonPost(URLs.Option.GetCode, map,
						BaseBean.class.getSimpleName());
				break;
			default:
				break;
			}
			return obj;
		}

		@Override
		protected void onPreResult(boolean b, int what) {
			super.onPreResult(b, what);
			if (dialog != null) {
				dialog.dismiss();
			}
		}

		@Override
		protected void onResult(int what, Object obj) {
			super.onResult(what, obj);
			switch (what) {
			case Register:
				Result<BaseBean> register = (Result<BaseBean>) obj;
				// A type of 1 counts as success here and in the GetCode branch; any other value
				// shows the server's message.
				if (register.getType() == 1) {
					Intent i = new Intent();
					// Hands the new credentials back to the activity that started this one.
					i.putExtra("username", editPhoneNumber.getText().toString());
					i.putExtra("psw", editPwd.getText().toString());
					setResult(RESULT_OK, i);
					finish();
					showText("注册成功");
				} else {
					showText(register.getMsg());
				}
				break;
			case GetCode:// 获取验证码
				Result<BaseBean> regiest_ = (Result<BaseBean>) obj;
				if (regiest_.getType() == 1) {
					// The returned code is shown in txt_code, which the register check compares
					// against.
					txt_code.setText(regiest_.getValidateCode());
				} else {
					showText("获取验证码失败");
				}
				break;
			default:
				break;
			}
		}
	}

	class Ta extends TimerTask {
		public void run() {
			// TimerTask runs on the timer's background thread, so the button updates are posted to
			// the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The value is decremented before it is shown. The first tick, after 1 s,
					// shows 59, and the last visible count is 0. On the tick where recLen becomes
					// -1, the timer stops, the button text and colour are restored, the button is
					// re-enabled and recLen goes back to 60, so the lock lasts about 61 seconds.
					recLen = recLen - 1;
					btn_get_code01.setText(recLen + "后重新发送");
					if (recLen < 0) {
						timer.cancel();
						btn_get_code01.setTextColor(btn_get_code01
								.getResources().getColor(
										R.color.color_rb_check));
						btn_get_code01.setText("发送验证码");
						btn_get_code01.setEnabled(true);
						recLen = 60;
					}
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 头像返回
		if (requestCode == REQUST_FOR_PHOTO && data != null) {
			String photo_path = data.getStringExtra("photo_path");
			// The file is decoded twice, once here for the preview and once below for the Base64
			// conversion.
			Bitmap bitmap = BitmapUtils.GetBitmap(photo_path);
			imgUpload.setImageBitmap(bitmap);
			img_photo.setVisibility(View.GONE);
			// 将图片转换成base64
			try {
				// If encoding throws, str_imgBase64 keeps its previous value.
				str_imgBase64 = URLEncoder.encode(Base64Util
						.Bitmap2StrByBase64(BitmapFactory
								.decodeFile(photo_path)), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Log.e("str_imgBase64", str_imgBase64);
		}
	}

	private String CheckSex() {
		// Any state other than the man button checked gives "2"; for example, with neither button
		// checked the result is "2".
		String sex = "";
		if (manBtn.isChecked()) {
			sex = "1";
		} else {
			sex = "2";
		}
		return sex;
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

	@Override
	protected void onDestroy() {
		// Cancels the countdown so no further ticks are scheduled once the screen is destroyed.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
}
