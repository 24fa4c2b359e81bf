/*
 * Lets the user edit an existing housekeeping-service posting, which arrives in the launching
 * intent under "bean". On creation it starts three background requests: one for the area options,
 * one for the job-type options and one for the posting's current details. The details fill the
 * form and the hidden area and type ids. Tapping the area or type row hides the keyboard and opens
 * a bottom popup of the loaded options, where a choice stores its id and shows its name.
 * Publishing checks the required fields in a fixed order, then uploads every field and any picked
 * photo, and closes the screen on success.
 */
package com.solnoro.app.MicroCity.BmServices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.BmClassifyAdapter;
import com.solnoro.app.MicroCity.Adapter.BmClassifyAreaAdapter;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.PreferenceHelper;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.BmClassifyAreaBean;
import com.solnoro.app.MicroCity.entity.BmClassifyBean;
import com.solnoro.app.MicroCity.entity.HouseKeepDetail;
import com.solnoro.app.MicroCity.entity.MyPublishEntity;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.solnoro.app.MicroCity.ui.SetPhotoActivity;
import com.solnoro.microcity.ImageUtil.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class EditHousekeepingActivity extends MicroCityActivity implements View.OnClickListener {
	/**
	 * Request codes for the inner task; each one selects one case in both doInBackground and
	 * onResult.
	 */
	private static final int Detail = 0;
	private static final int Area = 1;
	private static final int Type = 2;
	private RelativeLayout space_layout;
	private TextView txt_qy;
	private EditText edit_detail;
	private RelativeLayout layout_type;
	private TextView txt_lb;
	private EditText edit_bt;
	private EditText edit_ms;
	private EditText edit_lxr;
	private EditText edit_phone;
	private Button btn_publish;
	/**
	 * Code for the update request, which is started only after every check in onClick passes.
	 */
	private static final int Add = 3;
	private ImageView img_photo;
	MyPublishEntity entity;
	private EditText edit_company;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_jzfw_layout);
		setLeftTitle("编辑家政服务信息");
		// The posting's id keys both the detail request and the update, so this must be set before
		// initView starts the tasks.
		entity = (MyPublishEntity) getIntent().getSerializableExtra("bean");
		initView();
	}

	private void initView() {
		space_layout = (RelativeLayout) findViewById(R.id.space_layout);
		txt_qy = (TextView) findViewById(R.id.txt_qy);
		edit_detail = (EditText) findViewById(R.id.edit_detail);
		layout_type = (RelativeLayout) findViewById(R.id.layout_type);
		txt_lb = (TextView) findViewById(R.id.txt_lb);
		edit_bt = (EditText) findViewById(R.id.edit_bt);
		edit_ms = (EditText) findViewById(R.id.edit_ms);
		edit_lxr = (EditText) findViewById(R.id.edit_lxr);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		btn_publish = (Button) findViewById(R.id.btn_publish);
		img_photo = (ImageView) findViewById(R.id.img_photo);
		edit_company =(EditText) findViewById(R.id.edit_company);

		img_photo.setOnClickListener(this);
		space_layout.setOnClickListener(this);
		layout_type.setOnClickListener(this);
		btn_publish.setOnClickListener(this);
		// The option lists load in the background, so until they arrive the popups show the
		// empty-list message instead of opening.
		new Asyn().execute(Area);
		new Asyn().execute(Type);
		new Asyn().execute(Detail);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_publish:
			// Checks run top to bottom and stop at the first empty value, so each tap shows one
			// message. Area and type are checked as the stored ids, not the visible labels.
			if (StringUtils.isEmptyOrNull(area))
				showText("请选择工作区域");
			else if (StringUtils.isEmptyOrNull(edit_detail.getText().toString()))
				showText("请输入详细地点");
			else if (StringUtils.isEmptyOrNull(type))
				showText("请选择职位类别");
			else if (StringUtils.isEmptyOrNull(edit_bt.getText().toString()))
				showText("请输入标题");
			else if (StringUtils.isEmptyOrNull(edit_ms.getText().toString()))
				showText("请输入描述信息");
			else if(StringUtils.isEmptyOrNull(edit_company.getText().toString())){
				showText("请输入公司名称");
			} else if (StringUtils.isEmptyOrNull(edit_lxr.getText().toString()))
				showText("请输入联系人姓名");
			else if (StringUtils.isEmptyOrNull(edit_phone.getText().toString()))
				showText("请输入联系电话");
			else
				new Asyn().execute(Add);

			break;
		case R.id.img_photo:
			Intent in = new Intent(EditHousekeepingActivity.this, SetPhotoActivity.class);
			// Request code 1 is the one onActivityResult matches when the picker returns.
			startActivityForResult(in, 1);
			break;
		case R.id.space_layout:
			// 隐藏输入法
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden before the popup opens at the bottom of the screen.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			initPopWindow();
			break;
		case R.id.layout_type:
			// 隐藏输入法
			InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm1.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			initPopwindow1();
			break;
		}
	}

	/**
	 * Selected area and type ids. They are filled from the detail response or by a popup choice,
	 * and are sent unchanged in the update.
	 */
	String area = "";
	String type = "";
	/**
	 * Image picked through SetPhotoActivity. SendImg uploads it under the "img" field, and it
	 * stays unset when no new photo is chosen.
	 */
	File file;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent means the picker returned nothing, so the previous preview and file are
		// kept.
		if (data != null && requestCode == 1) {
			String path = data.getStringExtra("photo_path");
			// The preview uses a downscaled bitmap, while file keeps the full path for upload.
			img_photo.setImageBitmap(BitmapUtils.getSmallBitmap(path));
			file = new File(path);
		}
	}

	PopupWindow areaPop;
	List<BmClassifyAreaBean> areaList;
	BmClassifyAreaAdapter areaAdapter;

	/** 选择区域 */
	private void initPopWindow() {
		// A list that is empty or not loaded yet shows the message instead of a popup.
		if (areaList != null && areaList.size() != 0) {
			getLayoutInflater();
			View view = LayoutInflater.from(this).inflate(R.layout.dialog, null);
			// The focusable popup spans the screen width and sits at the bottom.
			areaPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			areaPop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			ListView list = (ListView) view.findViewById(R.id.list);
			TextView finish = (TextView) view.findViewById(R.id.finish);
			finish.setText("请选择区域");
			areaAdapter = new BmClassifyAreaAdapter(EditHousekeepingActivity.this, areaList);
			list.setAdapter(areaAdapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// arg2 is the tapped row's position. It indexes areaList directly because the
					// adapter was built from that same list.
					area = areaList.get(arg2).getArea_id();
					txt_qy.setText(areaList.get(arg2).getArea_name());
					areaPop.dismiss();
				}
			});
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// A touch on the popup's root view dismisses it and clears the field;
					// returning false leaves the event unconsumed.
					if (areaPop != null && areaPop.isShowing()) {
						areaPop.dismiss();
						areaPop = null;
					}
					return false;
				}
			});
		} else
			showText("当前列表为空");
	}

	PopupWindow typePop;
	List<BmClassifyBean> TypeList;
	BmClassifyAdapter typeAdapter;

	/** 选择职位类型 */
	private void initPopwindow1() {
		// Mirrors the area popup, but uses the job-type list and stores the type id instead.
		if (TypeList != null && TypeList.size() != 0) {
			getLayoutInflater();
			View view = LayoutInflater.from(this).inflate(R.layout.dialog, null);
			typePop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			typePop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			ListView list = (ListView) view.findViewById(R.id.list);
			TextView finish = (TextView) view.findViewById(R.id.finish);
			finish.setText("请选择职位类别");
			typeAdapter = new BmClassifyAdapter(EditHousekeepingActivity.this, TypeList);
			list.setAdapter(typeAdapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Here the id comes from getId and the label from getThe_name, unlike the area
					// beans.
					type = TypeList.get(arg2).getId();
					txt_lb.setText(TypeList.get(arg2).getThe_name());
					typePop.dismiss();
				}
			});
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (typePop != null && typePop.isShowing()) {
						typePop.dismiss();
						typePop = null;
					}
					return false;
				}
			});
		} else
			showText("当前列表为空");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics page tracking; the call here pairs with the one in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Runs each request off the UI thread, then hands the result to onResult under the same
	 * request code.
	 */
	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			Object obj = null;
			switch (what) {
			case Detail:
				Map<String, String> detailParams = new HashMap<String, String>();
				detailParams.put("hk_id", entity.getId());
				// The third argument passes the simple name of the expected entity class along
				// with the posting id.
				obj = mApplication.task.CommonPost(URLs.Option.getHkEntity, detailParams,
						HouseKeepDetail.class.getSimpleName());
				break;
			case Area:
				Map<String, String> areaParams = new HashMap<String, String>();
				// The area and type lists are requested with an empty parameter map.
				obj = mApplication.task.CommonPost(URLs.Option.HouseKeeping_Area, areaParams,
						BmClassifyAreaBean.class.getSimpleName());
				break;
			case Type:
				Map<String, String> typeParams = new HashMap<String, String>();
				obj = mApplication.task.CommonPost(URLs.Option.HouseKeeping_Job, typeParams,
						BmClassifyBean.class.getSimpleName());
				break;
			case Add:
				Map<String, String> addParams = new HashMap<String, String>();
				addParams.put("area", area);
				addParams.put("detail_area", edit_detail.getText().toString());
				addParams.put("type", type);
				addParams.put("title", edit_bt.getText().toString());
				addParams.put("linkman", edit_lxr.getText().toString());
				addParams.put("tel", edit_phone.getText().toString());
				addParams.put("description", edit_ms.getText().toString());
				// The member id and city id come from application state, and the hash comes from
				// stored preferences.
				addParams.put("member_id", MicroBaseApplication.mApplication.getLoginInfo().getMember_id());
				addParams.put("city_id", MicroBaseApplication.mApplication.GetCityEntity().getArea_id());
				addParams.put("company", edit_company.getText().toString());
				addParams.put("hk_id", entity.getId());
				addParams.put("Hash", PreferenceHelper.GetHash(EditHousekeepingActivity.this));
				// On a network exception the error is only printed, and obj stays null.
				try {
					obj = mApplication.task.SendImg(URLs.Option.update_Hk, addParams, file, "img");
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}
			return obj;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			Result<Object> mResult;
			switch (what) {
			case Detail:
				mResult = (Result<Object>) result;
				// Type 1 marks success, and the first list entry holds the posting's details.
				if (mResult.getType() == 1) {
					HouseKeepDetail bean = (HouseKeepDetail) mResult.list.get(0);
					// The current image is loaded from its URL, while file stays unset until the
					// user picks a new photo.
					mApplication.imageLoader.displayImage(bean.getImg(), img_photo);
					txt_qy.setText(bean.getArea_text());
					edit_detail.setText(bean.getDetail_area());
					txt_lb.setText(bean.getType_name());
					edit_bt.setText(bean.getTitle());
					edit_ms.setText(bean.getDescription());
					edit_company.setText(bean.getCompany());
					edit_lxr.setText(bean.getLinkman());
					edit_phone.setText(bean.getTel());
					// Storing the ids here lets an unchanged posting pass validation without
					// reopening either popup.
					area = bean.getArea();
					type = bean.getType();
				}
				break;
			case Area:
				mResult = (Result<Object>) result;
				if (mResult.getType() == 1) {
					areaList = new ArrayList<BmClassifyAreaBean>();
					// The response list is cast to the area bean type and kept for the area popup.
					areaList = (List<BmClassifyAreaBean>) (List<?>) mResult.list;
				}
				break;
			case Type:
				mResult = (Result<Object>) result;
				if (mResult.getType() == 1) {
					TypeList = new ArrayList<BmClassifyBean>();
					// Same as for areas: the response list is kept as the job-type options.
					TypeList = (List<BmClassifyBean>) (List<?>) mResult.list;
				}
				break;
			case Add:
				mResult = (Result<Object>) result;
				// Success shows a message and closes the screen. Otherwise the server's message is
				// shown and the form stays open for another try.
				if (mResult.getType() == 1) {
					showText("成功");
					EditHousekeepingActivity.this.finish();
				} else {
					showText(mResult.getMsg());
				}
				break;
			}

		}
	}
}
