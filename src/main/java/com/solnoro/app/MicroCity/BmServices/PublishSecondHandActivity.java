/*
 * Screen for posting a second-hand item. On create it starts two background tasks that fetch the
 * area list and the category list. Tapping the area or category row opens a bottom popup of that
 * list and stores the picked id. Publish checks title, area, category, price and phone in that
 * order. A third task then posts the form with the chosen photo, shows a progress dialog and
 * finishes the screen on success.
 */
package com.solnoro.app.MicroCity.BmServices;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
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

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布二手物品: 区域和分类从服务器取, 一张照片, 经 second_hand&op=add_sh 提交.
 * (我的发布的"编辑"也打开本页并带 "bean", 但没有修改接口, 所以仍按新发布处理)
 */
public class PublishSecondHandActivity extends MicroCityActivity implements OnClickListener {

	/**
	 * Task codes: each background task is started with one, and doInBackground, onPreExecute,
	 * onPreResult and onResult switch on it.
	 */
	private static final int Area = 1;
	private static final int Type = 2;
	private static final int Add = 3;

	private EditText edit_title, edit_price, edit_lxr, edit_phone, edit_ms;
	private TextView txt_qy, txt_type;
	private ImageView img_photo;
	/**
	 * Null until the matching fetch returns type 1; the pick rows check for null before opening a
	 * popup.
	 */
	private List<BmClassifyAreaBean> areaList;
	private List<BmClassifyBean> typeList;
	/** 选中的区域id、分类id, 未选时为空 */
	private String area = "", type = "";
	/**
	 * Photo picked through SetPhotoActivity; stays null if none was chosen and is passed to the
	 * upload as it is.
	 */
	private File file;
	/**
	 * The current popup, kept so item clicks can dismiss it; each showPop call replaces it.
	 */
	private PopupWindow pop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_second_layout);
		setLeftTitle(R.string.txt_bm_eswp);
		edit_title = (EditText) findViewById(R.id.edit_title);
		edit_price = (EditText) findViewById(R.id.edit_price);
		edit_lxr = (EditText) findViewById(R.id.edit_lxr);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_ms = (EditText) findViewById(R.id.edit_ms);
		txt_qy = (TextView) findViewById(R.id.txt_qy);
		txt_type = (TextView) findViewById(R.id.txt_type);
		img_photo = (ImageView) findViewById(R.id.img_photo);
		img_photo.setOnClickListener(this);
		findViewById(R.id.space_layout).setOnClickListener(this);
		findViewById(R.id.layout_type).setOnClickListener(this);
		findViewById(R.id.btn_publish).setOnClickListener(this);
		// The two fetches run independently, so either list can still be null when the user taps
		// its row.
		new Asyn().execute(Area);
		new Asyn().execute(Type);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_publish:
			// Only the first failing check is reported; contact name and description are optional,
			// and the photo is not checked.
			if (StringUtils.isEmptyOrNull(edit_title.getText().toString())) {
				showText("请输入标题");
			} else if (StringUtils.isEmptyOrNull(area)) {
				showText("请选择区域");
			} else if (StringUtils.isEmptyOrNull(type)) {
				showText("请选择分类");
			} else if (StringUtils.isEmptyOrNull(edit_price.getText().toString())) {
				showText("请输入价格");
			} else if (StringUtils.isEmptyOrNull(edit_phone.getText().toString())) {
				showText("请输入联系电话");
			} else {
				new Asyn().execute(Add);
			}
			break;
		case R.id.img_photo:
			// Request code 1 is what onActivityResult tests to recognise the photo result.
			startActivityForResult(new Intent(this, SetPhotoActivity.class), 1);
			break;
		case R.id.space_layout:
			if (areaList != null)
				showPop("请选择区域", new BmClassifyAreaAdapter(this, areaList), new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Both the id and the shown name come from the same position of the list
						// the popup was built on.
						area = areaList.get(position).getArea_id();
						txt_qy.setText(areaList.get(position).getArea_name());
						pop.dismiss();
					}
				});
			else
				showText("当前列表为空");
			break;
		case R.id.layout_type:
			if (typeList != null)
				showPop("请选择分类", new BmClassifyAdapter(this, typeList), new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						type = typeList.get(position).getId();
						txt_type.setText(typeList.get(position).getThe_name());
						pop.dismiss();
					}
				});
			else
				showText("当前列表为空");
			break;
		}
	}

	/** 底部弹出选择列表 (与其它发布页相同的 dialog 布局) */
	private void showPop(String title, ListAdapter adapter, OnItemClickListener listener) {
		// An empty fetched list shows the same toast as a null one instead of opening an empty
		// popup.
		if (adapter.getCount() == 0) {
			showText("当前列表为空");
			return;
		}
		View view = LayoutInflater.from(this).inflate(R.layout.dialog, null);
		// Focusable popup that fills the width and is anchored at the bottom of the window.
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		((TextView) view.findViewById(R.id.finish)).setText(title);
		ListView list = (ListView) view.findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(listener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result carrying data is used without checking resultCode; photo_path is shown as a
		// reduced bitmap and kept as the upload file.
		if (data != null && requestCode == 1) {
			String path = data.getStringExtra("photo_path");
			img_photo.setImageBitmap(BitmapUtils.getSmallBitmap(path));
			file = new File(path);
		}
	}

	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// Only the publish task shows the progress dialog; the list fetches run silently.
			if (what == Add)
				showDialog(PublishSecondHandActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			switch (what) {
			case Area:
				// The list fetches send empty parameter maps and pass the simple class name of the
				// bean type expected back.
				return mApplication.task.CommonPost(URLs.Option.Get_Space, new HashMap<String, String>(),
						BmClassifyAreaBean.class.getSimpleName());
			case Type:
				return mApplication.task.CommonPost(URLs.Option.Get_Classify, new HashMap<String, String>(),
						BmClassifyBean.class.getSimpleName());
			default:
				Map<String, String> map = new HashMap<String, String>();
				map.put("title", edit_title.getText().toString());
				map.put("area", area);
				map.put("type", type);
				map.put("price", edit_price.getText().toString());
				map.put("contact", edit_lxr.getText().toString());
				map.put("tel", edit_phone.getText().toString());
				map.put("description", edit_ms.getText().toString());
				// Requires a logged-in member and a chosen city; both ids come from the
				// application object.
				map.put("member_id", MicroBaseApplication.mApplication.getLoginInfo().getMember_id());
				map.put("city_id", MicroBaseApplication.mApplication.GetCityEntity().getArea_id());
				map.put("Hash", PreferenceHelper.GetHash(PublishSecondHandActivity.this));
				try {
					// 照片作为 "img" 文件段, 未选照片时 file 为 null
					return mApplication.task.SendImg(URLs.Option.add_sh, map, file, "img");
				} catch (Exception e) {
					// Any exception from the upload is rethrown wrapped as AppException, the only
					// type this method declares.
					throw AppException.e(e);
				}
			}
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// Hides the dialog opened in onPreExecute for the publish task, whether it succeeded
			// or not.
			if (what == Add)
				hideDialog();
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case Area:
				Result<BmClassifyAreaBean> ra = (Result<BmClassifyAreaBean>) result;
				// A fetch answer with any type other than 1 leaves the list null, so tapping its
				// row keeps showing the empty-list toast.
				if (ra.getType() == 1)
					areaList = ra.list;
				break;
			case Type:
				Result<BmClassifyBean> rt = (Result<BmClassifyBean>) result;
				if (rt.getType() == 1)
					typeList = rt.list;
				break;
			case Add:
				Result<BaseBean> re = (Result<BaseBean>) result;
				// Type 1 means success, which shows a toast and closes the screen; otherwise the
				// server's message is shown and the form stays filled.
				if (re.getType() == 1) {
					showText("发布成功");
					finish();
				} else {
					showText(re.getMsg());
				}
				break;
			}
		}
	}
}
