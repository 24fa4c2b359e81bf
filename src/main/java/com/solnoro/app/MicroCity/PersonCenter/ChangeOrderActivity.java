/*
 * Lets a merchant type a consumption code and, after confirming, posts it with the store_id from
 * the launching intent to the ChangeOrder endpoint. ShowChangeDialog serves both as the
 * confirmation dialog (flag 1, yes starts Asyn) and as the outcome message (any other flag, yes
 * only closes). A response type of 1 shows a success message; any other shows the server's message
 * in the same single-button dialog.
 */
package com.solnoro.app.MicroCity.PersonCenter;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.CustomProgressDialog;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;

import java.util.HashMap;
import java.util.Map;

public class ChangeOrderActivity extends MicroCityActivity implements View.OnClickListener{
	EditText edit;
	ImageView img_delete;
	TextView btn_sure;
	/**
	 * Read once from the launching intent and sent unchanged with every request.
	 */
	String store_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_order_layout);
		setLeftTitle("商家核销");
		store_id = getIntent().getStringExtra("store_id");
		initView();
	}
	
	private void initView() {
		edit = (EditText) findViewById(R.id.edit);
		img_delete = (ImageView) findViewById(R.id.img_delete);
		btn_sure = (TextView) findViewById(R.id.btn_sure);
		
		img_delete.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_delete:
			edit.setText("");
			break;
		case R.id.btn_sure:
			// Empty input is rejected with a toast before any dialog appears.
			if(StringUtils.isEmptyOrNull(edit.getText().toString())){
				showText("消费密码不能为空！");
			} else {
				ShowChangeDialog(1, "是否确认消费？");
			}
			break;
		default:
			break;
		}
	}
	
	// 核销确认或结果提示对话框，flag为1时确认后提交核销
	private void ShowChangeDialog(int flag, String str) {
		// A fresh dialog is built on each call; the listeners below close over this instance.
		final Dialog mDialog = new Dialog(this, R.style.MyDialogStyleBottom);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setContentView(R.layout.dialog_change_order);
		TextView txt_str = (TextView) mDialog.findViewById(R.id.txt_str);
		TextView btn_yes = (TextView) mDialog.findViewById(R.id.btn_yes);
		TextView btn_no = (TextView) mDialog.findViewById(R.id.btn_no);
		// Only the confirmation dialog offers a cancel button.
		if(flag != 1){
			btn_no.setVisibility(View.GONE);
		}
		txt_str.setText(str);
		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// flag is captured by the listener, so it must stay effectively final.
				if(flag != 1){
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
				} else {
					// The task is started before dismissing; it reads the field itself in the
					// background.
					new Asyn().execute();
					mDialog.dismiss();
				}
			}
		});
		btn_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		});
		mDialog.show();
	}
	
	class  Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			dialog = new CustomProgressDialog(ChangeOrderActivity.this, "正在请求...", R.anim.frame);
			dialog.show();
		}
		
		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Map<String, String> map1 = new HashMap<String, String>();
			// The entered code is sent under the key order_sn, read when the task runs rather than
			// when the user confirmed.
			map1.put("order_sn", edit.getText().toString());
			map1.put("store_id", store_id);
			return mApplication.task.CommonPost(URLs.Option.ChangeOrder, map1, BaseBean.class.getSimpleName());
		}
		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			if(dialog != null) dialog.dismiss();
		}
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			Result<BaseBean> re1 = (Result<BaseBean>) result;
			// Flags 2 and 3 both give a single-button message dialog; only the text differs.
			if(re1.getType() == 1){
				ShowChangeDialog(2, "消费成功！");
			} else {
				ShowChangeDialog(3, re1.getMsg());
			}
		}
	}
	
}
