/*
 * Lets a signed-in user publish a housekeeping-service listing. initView binds the form and starts
 * two lookups through Asyn that fill areaList and TypeList. The area and category rows open bottom
 * popups built from those lists, and a pick stores the entry's id in area or type and shows its
 * name. The photo view opens SetPhotoActivity, and onActivityResult keeps the returned file.
 * Publish checks the fields in order, then runs the Add request with the form, session values and
 * image; on success the screen closes.
 */
package com.solnoro.app.MicroCity.BmServices;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.entity.BmClassifyAreaBean;
import com.solnoro.app.MicroCity.entity.BmClassifyBean;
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

/**
 * 发布家政服务
 */
public class PublishHouseKeepingActivity extends MicroCityActivity implements
		OnClickListener {
	private ImageView img_photo;// 上传照片
	// area_id area_name
	List<BmClassifyAreaBean> areaList;
	// 家政服务类别
	List<BmClassifyBean> TypeList;
	/**
	 * Null until a photo comes back from SetPhotoActivity; it is then sent as the "img" part of
	 * the Add request.
	 */
	File file;// 图片路径
	/**
	 * Holds the area_id of the picked area entry, not its display name; publishing is refused
	 * while it is empty.
	 */
	String area = "";// 区域
	/**
	 * Holds the id of the picked category entry; the name goes to txt_lb only.
	 */
	String type = "";// 栏目
	BmClassifyAreaAdapter areaAdapter;
	BmClassifyAdapter typeAdapter;
	private RelativeLayout space_layout, layout_type;// 工作区域,栏目
	private TextView txt_qy, txt_lb;
	private EditText edit_detail, edit_bt, edit_ms, edit_lxr, edit_phone,
			edit_company;// 详细地址，发布标题,描述,联系人,联系电话,公司名称
	private Button btn_publish;// 发布按钮
	PopupWindow areaPop;//弹出区域
	PopupWindow typePop;
	/**
	 * Area, Type and Add are passed to Asyn.execute and come back as what, choosing both the
	 * request to send and how onResult casts its result.
	 */
	private static final int Area = 1;
	private static final int Type = 2;
	private static final int Add = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_jzfw_layout);
		setLeftTitle(R.string.txt_bm_jzfw);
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
		edit_company = (EditText) findViewById(R.id.edit_company);
		img_photo.setOnClickListener(this);
		space_layout.setOnClickListener(this);
		layout_type.setOnClickListener(this);
		btn_publish.setOnClickListener(this);
		// Both lookups start at creation so the lists are ready before a popup is opened; until a
		// result with type 1 arrives, opening a popup only shows the empty-list message.
		new Asyn().execute(Area);
		new Asyn().execute(Type);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_publish:
			// The checks run in form order and stop at the first empty value, so one message shows
			// at a time; Add starts only after all eight pass, and the photo is not among them.
			if (StringUtils.isEmptyOrNull(area)) {
				showText("请选择工作区域");
				return;
			}
			if (StringUtils.isEmptyOrNull(edit_detail.getText().toString())) {
				showText("请输入详细地点");
				return;
			}
			if (StringUtils.isEmptyOrNull(type)) {
				showText("请选择职位类别");
				return;
			}
			if (StringUtils.isEmptyOrNull(edit_bt.getText().toString())) {
				showText("请输入标题");
				return;
			}
			if (StringUtils.isEmptyOrNull(edit_ms.getText().toString())) {
				showText("请输入描述信息");
				return;
			}
			if (StringUtils.isEmptyOrNull(edit_company.getText().toString())) {
				showText("请输入公司名称");
				return;
			}
			if (StringUtils.isEmptyOrNull(edit_lxr.getText().toString())) {
				showText("请输入联系人姓名");
				return;
			}
			if (StringUtils.isEmptyOrNull(edit_phone.getText().toString())) {
				showText("请输入联系电话");
				return;
			}
			new Asyn().execute(Add);
			break;
		case R.id.img_photo:
			// Request code 1 matches the single case handled in onActivityResult.
			Intent in = new Intent(this, SetPhotoActivity.class);
			startActivityForResult(in, 1);
			break;
		// The keyboard is hidden first so it does not cover the popup anchored at the bottom.
		case R.id.space_layout:
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			initPopWindow();
			break;
		case R.id.layout_type:
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			initPopwindow1();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent, as when the user backs out of the photo screen, keeps any earlier photo.
		if ((data == null))
			return;
		switch (requestCode) {
		case 1:
			// The view gets a reduced bitmap from getSmallBitmap, while file keeps the full path
			// for upload.
			String path = data.getStringExtra("photo_path");
			img_photo.setImageBitmap(BitmapUtils.getSmallBitmap(path));
			file = new File(path);
			break;
		}
	}

	/**
	 * Builds a new area popup on each open; it returns early while the area lookup has produced no
	 * entries.
	 */
	private void initPopWindow() {
		if (areaList==null||areaList.size()==0) {
			showText("当前列表为空");
			return;
		}
		getLayoutInflater();
		@SuppressLint("InflateParams")
		View view = LayoutInflater.from(this).inflate(R.layout.dialog, null);
		// The popup is focusable, spans the full width and sits at the bottom of the window.
		areaPop = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		areaPop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		ListView list = (ListView) view.findViewById(R.id.list);
		TextView finish = (TextView) view.findViewById(R.id.finish);
		finish.setText("请选择区域");
		areaAdapter = new BmClassifyAreaAdapter(this, areaList);
		list.setAdapter(areaAdapter);
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the clicked position in the same list given to the adapter, so the
				// stored id and shown name come from one entry.
				area = areaList.get(arg2).getArea_id();
				txt_qy.setText(areaList.get(arg2).getArea_name());
				areaPop.dismiss();
			}
		});
		// A touch on the popup's root view dismisses it and clears areaPop; returning false leaves
		// the event unconsumed.
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (areaPop != null && areaPop.isShowing()) {
					areaPop.dismiss();
					areaPop = null;
				}
				return false;
			}
		});
	}

	/**
	 * Mirrors initPopWindow for categories, using TypeList and BmClassifyAdapter and writing type
	 * and txt_lb.
	 */
	private void initPopwindow1() {
		if (TypeList==null||TypeList.size()==0) {
			showText("当前列表为空");
			return;
		}
		getLayoutInflater();
		@SuppressLint("InflateParams")
		View view = LayoutInflater.from(this).inflate(R.layout.dialog, null);
		typePop = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		typePop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		ListView list = (ListView) view.findViewById(R.id.list);
		TextView finish = (TextView) view.findViewById(R.id.finish);
		finish.setText("请选择职位类别");
		typeAdapter = new BmClassifyAdapter(this, TypeList);
		list.setAdapter(typeAdapter);
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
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
	}

	/**
	 * Each branch of doInBackground and onResult is keyed on the code given to execute, so one
	 * class serves all three requests.
	 */
	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object obj = null;
			switch (what) {
			case Area:
				// The Area and Type lookups post an empty parameter map.
				Map<String, String> map = new HashMap<String, String>();
				obj = mApplication.task.CommonPost(URLs.Option.HouseKeeping_Area,map, BmClassifyAreaBean.class.getSimpleName());
				break;
			case Type:
				Map<String, String> typeMap = new HashMap<String, String>();
				obj = mApplication.task.CommonPost(URLs.Option.HouseKeeping_Job,
						typeMap, BmClassifyBean.class.getSimpleName());
				break;
			case Add:
				// Form values are read when the request runs, so they match the fields that passed
				// the checks; member_id and city_id come from the application's login and city
				// entities, and Hash from PreferenceHelper.
				Map<String, String> addMap = new HashMap<String, String>();
				addMap.put("area", area);// 区域(传区域id)
				addMap.put("detail_area", edit_detail.getText().toString());// 详细工作地点
				addMap.put("type", type);// 职位类别(传id)
				addMap.put("title", edit_bt.getText().toString());// 标题
				addMap.put("linkman", edit_lxr.getText().toString());// 联系人
				addMap.put("tel", edit_phone.getText().toString());// 电话
				addMap.put("description", edit_ms.getText().toString());// 描述信息
				addMap.put("member_id", MicroBaseApplication.mApplication.getLoginInfo().getMember_id());// member_id
				addMap.put("city_id", MicroBaseApplication.mApplication.GetCityEntity().getArea_id());// city_id
				addMap.put("company", edit_company.getText().toString());//公司名称
				addMap.put("Hash", PreferenceHelper.GetHash(PublishHouseKeepingActivity.this));
				// A ClientProtocolException or IOException is printed and obj stays null.
				try {
					obj = mApplication.task.SendImg(
							URLs.Option.Add_houseKeeping, addMap, file, "img");
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}
			return obj;
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case Area:
				@SuppressWarnings("unchecked")
				Result<BmClassifyAreaBean> re = (Result<BmClassifyAreaBean>) result;
				// Only type 1 replaces the list with re.list; any other type keeps the previous
				// value, which is null before the first success.
				if (re.getType() == 1) {
					areaList = new ArrayList<BmClassifyAreaBean>();
					areaList = re.list;
				}
				break;
			case Type:
				@SuppressWarnings("unchecked")
				Result<BmClassifyBean> reType = (Result<BmClassifyBean>) result;
				if (reType.getType() == 1) {
					TypeList = new ArrayList<BmClassifyBean>();
					TypeList = reType.list;
				}
				break;
			case Add:
				@SuppressWarnings("unchecked")
				Result<BaseBean> reAdd = (Result<BaseBean>) result;
				// On type 1 a confirmation is shown and finish closes the screen; otherwise the
				// server's message is shown and the form stays filled for another try.
				if (reAdd.getType() == 1) {
					showText("成功");
					finish();
				} else {
					showText(reAdd.getMsg());
				}
				break;
			}
		}
	}

	/**
	 * The analytics agent is told of each resume, paired with onPause below.
	 */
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
