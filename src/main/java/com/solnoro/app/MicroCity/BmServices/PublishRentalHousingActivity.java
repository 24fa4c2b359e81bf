/*
 * Runs a form for publishing a rental-housing listing: the user fills text fields, picks area,
 * house type, rental type and source from bottom popups, and attaches photos. At startup four
 * background lookups fill the picker lists; each picker opens only once its list has arrived and
 * is non-empty. Photos come from the camera or an album screen and are held in the shared
 * Bimp.tempSelectBitmap list, which GridAdapter displays and which the back button, publish
 * success and other screens also clear or read. Publishing validates the required fields, turns
 * each photo into URL-encoded Base64 in base64List, then the Add request sends everything with the
 * chosen ids.
 */
package com.solnoro.app.MicroCity.BmServices;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.TbkjBase.widget.MyGridView;
import com.solnoro.app.MicroCity.Adapter.BmClassifyAdapter;
import com.solnoro.app.MicroCity.Adapter.BmClassifyAreaAdapter;
import com.solnoro.app.MicroCity.Base64Util;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.PhotoUtil.AlbumActivity;
import com.solnoro.app.MicroCity.PhotoUtil.Bimp;
import com.solnoro.app.MicroCity.PhotoUtil.GalleryActivity;
import com.solnoro.app.MicroCity.PhotoUtil.ImageItem;
import com.solnoro.app.MicroCity.PhotoUtil.PublicWay;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.BmClassifyAreaBean;
import com.solnoro.app.MicroCity.entity.BmClassifyBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.solnoro.microcity.ImageUtil.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Activity behind the listing form; every network call goes through the inner Asyn task, keyed by
 * a "what" code.
 */
public class PublishRentalHousingActivity extends MicroCityActivity implements OnClickListener {

	private MyGridView noScrollgridview;
	private GridAdapter adapter;
	public static Bitmap bimap ;

	/**
	 * Request code for the camera intent; onActivityResult adds a photo only for this code.
	 */
	private static final int TAKE_PICTURE = 1;
	/**
	 * MediaStore row inserted just before the camera starts; the camera writes the picture there.
	 * It is saved in the instance state so a recreated activity can still find the picture, and it
	 * is deleted if capture is cancelled.
	 */
	Uri photoUri;
	Dialog dialog;
	private Button btn_publish;
	private EditText edit_zj, edit_xq, edit_bt, edit_phone, desc,edit_person;
	private TextView layout_choose, txt_qy, txt_ht,edit_czlx,edit_from;
	private RelativeLayout layout_qy, layout_houseType,layout_type,layoutFrom;

	BmClassifyAreaAdapter areaAdapter;
	List<BmClassifyAreaBean> areaList;
	PopupWindow areaPop;

	BmClassifyAdapter typeAdapter;
	List<BmClassifyBean> typeList;
	PopupWindow typePop;
	
	BmClassifyAdapter czTypeAdapter;
	List<BmClassifyBean> czTypeList;
	PopupWindow czTypePop;
	
	BmClassifyAdapter FromAdapter;
	List<BmClassifyBean> FromList;
	PopupWindow FromPop;
	
	/**
	 * Server ids chosen in the four pickers; an empty string means nothing chosen. Publish
	 * requires area and type, while czType and from are sent even when empty.
	 */
	String area = "",type = "",czType = "",from = "";
	/**
	 * Rebuilt on each publish click and read by the background Add task as img1, img2 and so on.
	 */
	List<String> base64List = new ArrayList<String>();
	
	
	/**
	 * Codes passed to Asyn.execute; doInBackground and onResult switch on them to pick the request
	 * and how its result is used.
	 */
	private static final int Area = 1;
	private static final int houseType = 2;
	private static final int Add = 3;
	private static final int CZLX = 5;
	private static final int From = 4;
	/**
	 * Request codes for startActivityForResult, separate from the Asyn codes above.
	 */
	private static final int PreView = 3;
	private static final int ToPhoto = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target so a result arriving after recreation can still be processed.
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photo_uri");
		}
		setContentView(R.layout.publish_zfsf_layout);
		setLeftTitle(R.string.txt_bm_zfsf);
		bimap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_increase_photo);

		// Registering here lets the back-key handler finish this screen together with the others
		// in the list.
		PublicWay.activityList.add(this);
		initView();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photo_uri", photoUri);
	}
	private void initView() {
		noScrollgridview = (MyGridView) findViewById(R.id.noScrollgridview);
		adapter = new GridAdapter(this);
		// update() starts the loading thread, whose messages refresh the grid once the shared
		// selection has been counted.
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		edit_zj = (EditText) findViewById(R.id.edit_zj);
		layout_houseType = (RelativeLayout) findViewById(R.id.layout_houseType);
		txt_qy = (TextView) findViewById(R.id.txt_qy);
		layout_qy = (RelativeLayout) findViewById(R.id.layout_qy);
		edit_xq = (EditText) findViewById(R.id.edit_xq);
		edit_bt = (EditText) findViewById(R.id.edit_bt);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		layout_choose = (TextView) findViewById(R.id.layout_choose);
		txt_ht = (TextView) findViewById(R.id.edit_ht);
		desc = (EditText) findViewById(R.id.desc);
		btn_publish = (Button) findViewById(R.id.btn_publish);
		edit_czlx = (TextView) findViewById(R.id.edit_czlx);
		layout_type = (RelativeLayout) findViewById(R.id.layout_type);
		edit_person = (EditText) findViewById(R.id.edit_person);
		layoutFrom = (RelativeLayout) findViewById(R.id.layout_from);
		edit_from = (TextView) findViewById(R.id.edit_from);

		layout_qy.setOnClickListener(this);
		layout_houseType.setOnClickListener(this);
		btn_publish.setOnClickListener(this);
		layout_type.setOnClickListener(this);
		layoutFrom.setOnClickListener(this);

		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cell whose index equals the photo count is the add cell. With 2 photos,
				// positions 0 and 1 open the gallery preview for that index, and position 2 opens
				// the photo-source dialog.
				if (position == Bimp.tempSelectBitmap.size()) {
					initDiaolog();
				} else {
					Intent intent = new Intent(PublishRentalHousingActivity.this, GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					startActivityForResult(intent, PreView);
				}
			}
		});

		buLfet.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shared selection is cleared and Bimp.max reset to 0 so the next loading()
				// counts up from zero. The broadcast lets other listeners react to the cleared
				// selection. With no photos selected this click only closes the screen.
				if (Bimp.tempSelectBitmap.size() != 0) {
					Bimp.tempSelectBitmap.clear();
					Bimp.max = 0;

					Intent intent = new Intent("data.broadcast.action");
					sendBroadcast(intent);
				}
				finish();
			}
		});
		//获取区域数据
		new Asyn().execute(Area);
		// The four lookups run independently; until a result arrives, its picker only shows the
		// empty-list prompt.
		new Asyn().execute(houseType);
		new Asyn().execute(CZLX);
		new Asyn().execute(From);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_publish:
			// Checks run in this order: community, area, house type, rent, title, phone. The first
			// missing value shows a prompt and stops. Description, contact person, rental type and
			// source are not checked.
			if (StringUtils.isNullOrEmpty(edit_xq.getText().toString())) {
				showText("请输入小区");
				return;
			}
			if (StringUtils.isEmptyOrNull(area)) {
				showText("请选择区域");
				return;
			}
			if (StringUtils.isEmptyOrNull(type)) {
				showText("请选择户型");
				return;
			}
			if (StringUtils.isEmptyOrNull(edit_zj.getText().toString())) {
				showText("请输入租金");
				return;
			}
			if (StringUtils.isEmptyOrNull(edit_bt.getText().toString())) {
				showText("请输入标题");
				return;
			}
		
			if (StringUtils.isEmptyOrNull(edit_phone.getText().toString())) {
				showText("请输入手机号");
				return;
			}
			// Cleared first so repeated publish clicks do not pile up images from earlier
			// attempts.
			base64List.clear();
			List<Bitmap> list = new ArrayList<Bitmap>();
			for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
				list.add(Bimp.tempSelectBitmap.get(i).getBitmap());
			}
			for (int i = 0; i < list.size(); i++) {
				try {
					// Each bitmap is Base64-encoded, then URL-encoded as UTF-8. If encoding fails,
					// that photo is skipped and later photos move down one img number.
					String base64 = URLEncoder.encode(Base64Util.Bitmap2StrByBase64(list.get(i)), "UTF-8");
					base64List.add(base64);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
			// The Add task reads the text fields itself on its background thread, so it sends
			// whatever they hold when it runs.
			new Asyn().execute(Add);
			break;
		// Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
		case R.id.layout_type:
			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
			initPopwindow3();
			break;
		case R.id.layout_from:
			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
			initPopwindow4();
			break;
		case R.id.layout_qy:
			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
			initPopWindow();
			break;
		case R.id.layout_houseType:
			((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
			initPopwindow1();
			break;
		default:
			break;
		}

	}
	/**
	 * Area picker. A new bottom popup is built on every call; tapping an item stores its area id
	 * in area, shows its name, and closes the popup.
	 */
	private void initPopWindow() {
		if (areaList != null && areaList.size() != 0) {
			getLayoutInflater();
			View view = LayoutInflater.from(this).inflate(R.layout.dialog, null);
			areaPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			areaPop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			ListView list = (ListView) view.findViewById(R.id.list);
			TextView finish = (TextView) view.findViewById(R.id.finish);
			finish.setText("请选择区域");
			areaAdapter = new BmClassifyAreaAdapter(this, areaList);
			list.setAdapter(areaAdapter);
			list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					area = areaList.get(position).getArea_id();
					txt_qy.setText(areaList.get(position).getArea_name());
					areaPop.dismiss();
				}
			});
			// A touch on the popup's root view closes it and drops the reference; returning false
			// leaves the event unconsumed.
			view.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (areaPop != null && areaPop.isShowing()) {
						areaPop.dismiss();
						areaPop = null;
					}
					return false;
				}
			});
		} else {
			showText("当前列表为空");
		}
	}
	/**
	 * House-type picker, built the same way as the area picker; the chosen id goes into type.
	 */
	private void initPopwindow1() {
		if (typeList != null && typeList.size() != 0) {
			getLayoutInflater();
			View view = LayoutInflater.from(this).inflate(R.layout.dialog, null);
			typePop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			typePop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			ListView list = (ListView) view.findViewById(R.id.list);
			TextView finish = (TextView) view.findViewById(R.id.finish);
			finish.setText("请选择户型");
			typeAdapter = new BmClassifyAdapter(this, typeList);
			list.setAdapter(typeAdapter);
			list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					type = typeList.get(position).getId();
					txt_ht.setText(typeList.get(position).getThe_name());
					typePop.dismiss();
				}
			});
			view.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (typePop != null && typePop.isShowing()) {
						typePop.dismiss();
						typePop = null;
					}
					return false;
				}
			});
		} else {
			showText("当前列表为空");
		}
	}

	/**
	 * Rental-type picker; the chosen id goes into czType and its name into edit_czlx.
	 */
	private void initPopwindow3() {
		if (czTypeList != null && czTypeList.size() != 0) {
			getLayoutInflater();
			View view = LayoutInflater.from(this).inflate(R.layout.dialog, null);
			czTypePop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			czTypePop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			ListView list = (ListView) view.findViewById(R.id.list);
			TextView finish = (TextView) view.findViewById(R.id.finish);
			finish.setText("请选择出租类型");
			czTypeAdapter = new BmClassifyAdapter(this, czTypeList);
			list.setAdapter(czTypeAdapter);
			list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					czType = czTypeList.get(position).getId();
					edit_czlx.setText(czTypeList.get(position).getThe_name());
					czTypePop.dismiss();
				}
			});
			view.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (czTypePop != null && czTypePop.isShowing()) {
						czTypePop.dismiss();
						czTypePop = null;
					}
					return false;
				}
			});
		} else {
			showText("当前列表为空");
		}
	}
	/**
	 * Source picker; the chosen id goes into from and its name into edit_from.
	 */
	private void initPopwindow4() {
		if (FromList != null && FromList.size() != 0) {
			getLayoutInflater();
			View view = LayoutInflater.from(this).inflate(R.layout.dialog, null);
			FromPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			FromPop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			ListView list = (ListView) view.findViewById(R.id.list);
			TextView finish = (TextView) view.findViewById(R.id.finish);
			finish.setText("请选择来源");
			FromAdapter = new BmClassifyAdapter(this, FromList);
			list.setAdapter(FromAdapter);
			list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					from = FromList.get(position).getId();
					edit_from.setText(FromList.get(position).getThe_name());
					FromPop.dismiss();
				}
			});
			view.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (FromPop != null && FromPop.isShowing()) {
						FromPop.dismiss();
						FromPop = null;
					}
					return false;
				}
			});
		} else {
			showText("当前列表为空");
		}
	}

	public String getString(String s) {
		String path = null;
		if (s == null)
			return "";
		for (int i = s.length() - 1; i > 0; i--) {
			s.charAt(i);
		}
		return path;
	}

	@Override
	protected void onRestart() {
		adapter.update();
		super.onRestart();
	}
	@SuppressWarnings("deprecation")
	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		public int getCount() {
			// With 3 photos this gives 4 cells (3 photos plus the add cell); with 9 photos it
			// gives 9 cells and the add cell is gone.
			if (Bimp.tempSelectBitmap.size() == 9) {
				return 9;
			}
			return (Bimp.tempSelectBitmap.size() + 1);
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The cell just past the last photo shows the add icon; every earlier cell shows the
			// matching selected bitmap.
			if (position == Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused));
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Created with the no-argument Handler constructor while the adapter is built on the main
		 * thread, so handleMessage runs on the UI thread and may call notifyDataSetChanged.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * A worker thread raises Bimp.max one step at a time until it equals the selection size,
		 * posting a refresh message after each step and once more at the end. Starting from max 0
		 * with 3 photos, this makes three increments and four refreshes; if max already matches,
		 * only one refresh is posted.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						if (Bimp.max == Bimp.tempSelectBitmap.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							Bimp.max += 1;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}
				}
			}).start();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == TAKE_PICTURE && resultCode != RESULT_OK) {
			if (photoUri != null) {
				getContentResolver().delete(photoUri, null, null);
			}
			return;
		}
		if (Bimp.tempSelectBitmap.size() < 9 && requestCode == TAKE_PICTURE) {
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					processWithUri(uri);
				} else {
					processWithUri(photoUri);
				}
			} else {
				processWithUri(photoUri);
			}
		}
	}

	@SuppressLint("InlinedApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes every registered activity and then ends the process. All other keys are
		// given the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			for (int i = 0; i < PublicWay.activityList.size(); i++) {
				if (null != PublicWay.activityList.get(i)) {
					PublicWay.activityList.get(i).finish();
				}
			}
			System.exit(0);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Bottom dialog offering camera, album or cancel; each button dismisses the dialog after
	 * acting.
	 */
	private void initDiaolog() {
		Button btn_take_photo, btn_pick_photo, btn_cancel;
		dialog = new Dialog(this, R.style.MyDialogStyleBottom);
		dialog.setContentView(R.layout.setphoto_layout);
		dialog.setCanceledOnTouchOutside(true);
		btn_take_photo = (Button) dialog.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) dialog.findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);

		btn_take_photo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				photo();

				dialog.dismiss();
			}
		});

		btn_pick_photo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(PublishRentalHousingActivity.this, AlbumActivity.class);
				startActivityForResult(intent, ToPhoto);
				overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
				dialog.dismiss();

			}
		});

		btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Works only when external storage is mounted; otherwise it shows a toast. Inserting an empty
	 * image row gives a content URI for the camera to write into, kept in photoUri for
	 * onActivityResult.
	 */
	public void photo() {

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			photoUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, TAKE_PICTURE);
		} else {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * Resolves the URI to a file path and loads a downscaled bitmap through BitmapUtils. The photo
	 * is added to the shared selection only if the URI is non-null, the path is non-empty and the
	 * bitmap loads; otherwise nothing is added and no message is shown.
	 */
	private void processWithUri(Uri uri) {
		if (uri != null) {
			Log.e("uri", uri.toString());
			String path = BitmapUtils.getRealPathFromURI(this, uri);
			if (!TextUtils.isEmpty(path)) {
				Log.e("path", path);
				Bitmap bm = BitmapUtils.getSmallBitmap(path);
				if (bm != null) {
					ImageItem takePhoto = new ImageItem();
					takePhoto.setBitmap(bm);
					takePhoto.setImagePath(path);
					Bimp.tempSelectBitmap.add(takePhoto);
				}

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
	/**
	 * Background request runner: execute(code) picks the request, doInBackground performs it,
	 * onPreResult hides any loading dialog, and onResult applies the outcome on the UI side.
	 */
	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// Only the area lookup shows the loading dialog, but hideDialog in onPreResult runs
			// for every request.
			if (what == Area) {
				showDialog(PublishRentalHousingActivity.this);
			}
		}

		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			Object obj = null;
			switch (what) {
			case Add:
				// Request fields are read straight from the views; photos become img1 through imgN
				// in selection order, so 3 photos give img1, img2 and img3.
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("house_name", edit_xq.getText().toString());
				param.put("title", edit_bt.getText().toString());
				param.put("price", edit_zj.getText().toString());
				param.put("area", area);
				param.put("housetype", type);
				param.put("tel", edit_phone.getText().toString());
				param.put("message", desc.getText().toString());
				param.put("member_id", MicroBaseApplication.mApplication.getLoginInfo().getMember_id());
				param.put("type", czType);
				param.put("city_id", MicroBaseApplication.mApplication.GetCityEntity().getArea_id());
				param.put("member_name", edit_person.getText().toString());
				param.put("source", from);
				for (int i = 0; i < base64List.size(); i++) {
					param.put("img" + (i + 1), base64List.get(i));
				}
				obj = Base64Util.getValues(param, URLs.Option.add_Tenement, PublishRentalHousingActivity.this);
				break;
			// The lookup requests send empty parameter maps and name the result bean type by its
			// simple class name.
			case Area:
				Map<String, String> paramG = new HashMap<String, String>();
				obj = mApplication.task.CommonPost(URLs.Option.Tenement_Area, paramG, BmClassifyAreaBean.class.getSimpleName());
				break;
			case houseType:
				Map<String, String> paramG1 = new HashMap<String, String>();
				obj = mApplication.task.CommonPost(URLs.Option.Tenement_Housetype, paramG1, BmClassifyBean.class.getSimpleName());
				break;
			case CZLX:
				Map<String, String> param121 = new HashMap<String, String>();
				obj = mApplication.task.CommonPost(URLs.Option.Tenement_Classity, param121, BmClassifyBean.class.getSimpleName());
				break;
			case From:
				Map<String, String> param123 = new HashMap<String, String>();
				obj = mApplication.task.CommonPost(URLs.Option.Tenement_ComeFrom, param123, BmClassifyBean.class.getSimpleName());
				break;
			default:
				break;
			}
			return obj;
		}
		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			hideDialog();
		}
		@SuppressWarnings({ "unchecked" })
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case Add:
				// The reply is parsed as a JSON object. Flag "1" means success: the shared photo
				// selection is cleared, Bimp.max is reset, a broadcast announces the change, and
				// the screen closes. Any other flag shows the server's Msg. A parse error is only
				// logged and the form stays open.
				String json = result.toString();
				try {
					JSONTokener jsonParser = new JSONTokener(json);
					JSONObject jsonBean = (JSONObject) jsonParser.nextValue();
					if (jsonBean.getString("Flag").equals("1")) {						
						showText("发布成功");
						if (Bimp.tempSelectBitmap.size() != 0) { 
							Bimp.tempSelectBitmap.clear();  
							Bimp.max = 0;
							
							Intent intent = new Intent("data.broadcast.action"); 
							sendBroadcast(intent);
						}
						finish();
					}else {
						showText(jsonBean.getString("Msg").toString());
					}
				} catch (JSONException e) {					
					e.printStackTrace();
				}
				break;
			case Area:
				Result<BmClassifyAreaBean> rs = (Result<BmClassifyAreaBean>) result;
				// A result type of 1 stores the returned list. Any other type leaves the list
				// unset, so its picker keeps showing the empty-list prompt.
				if (rs.getType() == 1) {
					areaList = new ArrayList<BmClassifyAreaBean>();
					areaList = rs.list;
				}
				break;
			case houseType:
				Result<BmClassifyBean> rs1 = (Result<BmClassifyBean>) result;
				if (rs1.getType() == 1) {
					typeList = new ArrayList<BmClassifyBean>();
					typeList = rs1.list;
				}
				break;
			case CZLX:
				Result<BmClassifyBean> rs21 = (Result<BmClassifyBean>) result;
				if (rs21.getType() == 1) {
					czTypeList = new ArrayList<BmClassifyBean>();
					czTypeList = rs21.list;
				}
				break;
			case From:
				Result<BmClassifyBean> rs214 = (Result<BmClassifyBean>) result;
				if (rs214.getType() == 1) {
					FromList = new ArrayList<BmClassifyBean>();
					FromList = rs214.list;
				}
				break;
			default:
				break;
			}
		}
	}
}
