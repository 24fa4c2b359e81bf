/*
 * Base activity that wraps each subclass layout inside a shared frame with a title bar, left and
 * right buttons, and a loading dialog that is shown or hidden through a broadcast. onCreate builds
 * the dialog, registers the broadcast receiver and records the screen size and the top of the
 * visible frame in static fields. setContentView then inflates the frame, inserts the subclass
 * layout and looks up the title-bar views, so the title and button setters work only after
 * setContentView has run. Static helpers size list and grid views to their content, show toasts
 * and a shared progress dialog, start phone calls and text messages, and open login when no login
 * info is present.
 */
package com.solnoro.app.MicroCity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnoro.TbkjBase.AppManager;
import com.solnoro.app.MicroCity.Login.LoginActivity;

@SuppressLint("NewApi")
public class MicroCityActivity extends Activity {

	/**
	 * Title-bar views stay null until setContentView runs initItems, so calling the setters
	 * earlier throws NullPointerException.
	 */
	public RelativeLayout Left_Layout;
	public RelativeLayout Right_Layout;
	public Button buLfet;
	public Button buRight;
	private LinearLayout mStandardLayout;
	protected Activity mActivity;
	protected MicroBaseApplication mApplication;
	/**
	 * Static, so it points at whichever activity last ran onCreate or onResume; onDestroy swaps it
	 * for the application context when it still refers to the activity being destroyed.
	 */
	protected static Context mContext;
	public static View contentView;
	/** 返回按钮 */
	public LinearLayout mLeftLayout;
	// 待加载Layout
	protected View mAlertDialogLayout;
	// 待加载Dialog
	Dialog mDialog;
	/** 顶部文字 */
	private TextView mTitleTv;
	/** 顶部标题栏 */
	protected LinearLayout mTitleLayout;
	/**
	 * Shared by all activities; showDialog replaces it on each call and hideDialog dismisses the
	 * one it currently holds.
	 */
	public static CustomProgressDialog dialog;
	/** Alert Dialog 标识 */
	private static final String ACTIVION_FLAG = "flag";
	/** Alert Dialog 显示 */
	private static final int ACTIVION_SHOW = 1;
	/** Alert Dialog 消失 */
	private static final int ACTIVION_DISMISS = -1;
	/** 控制Dialog消失与显示广播 */
	private static final String ACTIVION_SHOW_DISMISS = "cn.luki.com.broadcast.show";
	/** 广播过滤器 */
	private IntentFilter mFilter;

	/**
	 * Overwritten by every activity's onCreate with the default display's size in pixels.
	 */
	public static int displayWidth;// 屏幕宽度
	public static int displayHeight;// 屏幕高度

	/** 可见区域顶部位置 */
	public static int state_height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before content is added; subclasses call
		// setContentView after super.onCreate, so this runs in time.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppManager.getAppManager().addActivity(this);
		mApplication = (MicroBaseApplication) getApplication();
		mContext = this;
		mActivity = this;

		// 获取LayoutInflater实例
		final LayoutInflater mInflater = LayoutInflater.from(this);
		// 实例化标准Dialog
		mDialog = new Dialog(MicroCityActivity.this, R.style.Theme_Dialog);
		// 获取自定义Dialog布局
		mAlertDialogLayout = mInflater.inflate(R.layout.loading_dialog, null);
		mDialog.setContentView(mAlertDialogLayout);
		// A touch outside the loading dialog does not close it; the dismiss broadcast or onDestroy
		// does.
		mDialog.setCanceledOnTouchOutside(false);
		// 设置广播控制Dialog显示与消失
		mFilter = new IntentFilter(ACTIVION_SHOW_DISMISS);
		// Registers the receiver for ACTIVION_SHOW_DISMISS broadcasts; onPause unregisters it and
		// onResume registers it again.
		registerReceiver(receiver, mFilter);

		// 获取正在显示的Activity的ComponentName
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName mComponentName = mActivityManager.getRunningTasks(1)
				.get(0).topActivity;

		//获取屏幕宽高
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		displayWidth = displayMetrics.widthPixels;
		displayHeight = displayMetrics.heightPixels;

		//获取可见区域顶部位置
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		state_height = frame.top;

		// Kept in a static field so other code can reach the decor view; onDestroy clears it only
		// if it still belongs to this activity.
		contentView = getWindow().getDecorView();
	}

	@Override
	public void setContentView(int layoutResID) {
		LayoutInflater mInflater = getLayoutInflater();
		RelativeLayout layout = (RelativeLayout) mInflater.inflate(
				R.layout.micro_baseview, null);
		mStandardLayout = (LinearLayout) layout
				.findViewById(R.id.standardview_abstract);

		mTitleLayout = (LinearLayout) layout
				.findViewById(R.id.titlelayout_abstract);

		// The subclass layout is inflated without a parent, so the layout params of its root are
		// dropped and replaced by the match-parent params below.
		View subView = mInflater.inflate(layoutResID, null);
		android.widget.LinearLayout.LayoutParams params = null;
		// MATCH_PARENT exists from API level 8 on; both constants equal -1, so the two branches
		// give the same result.
		if (Build.VERSION.SDK_INT > 7) {
			params = new android.widget.LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
		} else {
			params = new android.widget.LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
		}
		params.setMargins(0, 0, 0, 0);
		mStandardLayout.addView(subView, params);

		// The frame, not the subclass layout, becomes the content; initItems must come after
		// because findViewById only finds views once the frame is attached.
		super.setContentView(layout);
		initItems();
	}

	private void initItems() {
		mTitleTv = (TextView) findViewById(R.id.TitleText_Abstract);
		Left_Layout = (RelativeLayout) findViewById(R.id.Left_Layout);
		Right_Layout = (RelativeLayout) findViewById(R.id.Right_Layout);
		buLfet = (Button) findViewById(R.id.imageBtnBack);
		buRight = (Button) findViewById(R.id.btn_img);
		// By default the left area closes the activity; setLeftListener replaces this.
		Left_Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Makes the right area visible and gives it the listener; drawable is a resource id used as
	 * the button background.
	 */
	public void setRightListener(int drawable, String text,
			View.OnClickListener listener) {
		Right_Layout.setVisibility(View.VISIBLE);
		buRight.setBackgroundResource(drawable);
		buRight.setText(text);
		Right_Layout.setOnClickListener(listener);
	}

	/**
	 * Unlike the right side, visibility is not changed here, so a left area hidden by
	 * setLeftButtonHide stays hidden.
	 */
	public void setLeftListener(int drawable, String text,
			View.OnClickListener listener) {
		buLfet.setBackgroundResource(drawable);
		buLfet.setText(text);
		Left_Layout.setOnClickListener(listener);

	}

	/** 设置返回按钮不显示 */
	public void setLeftButtonHide() {
		Left_Layout.setVisibility(View.GONE);
	}

	/** 设置顶部标题栏隐藏 */
	public final void setTitleBarHide() {
		mTitleLayout.setVisibility(View.GONE);
	}

	/** 设置顶部标题栏显示 */
	public final void setTitleBarShow() {
		mTitleLayout.setVisibility(View.VISIBLE);
	}

	/** 设置顶部标题显示, 带动画 */
	public final void setTitleBarShowing() {
		final Animation mAnimationIn = AnimationUtils.loadAnimation(this,
				R.anim.in);
		mTitleLayout.setVisibility(View.VISIBLE);
		mTitleLayout.startAnimation(mAnimationIn);
	}

	/** 设置顶部标左题 */
	public final void setLeftTitle(String leftTitle) {
		buLfet.setText(leftTitle);
	}

	public final void setLeftTitle(int resId) {
		buLfet.setText(resId);
	}

	/** 设置顶部标题 */
	@Override
	public final void setTitle(CharSequence leftTitle) {

		mTitleTv.setText(leftTitle);
	}

	/** 设置顶部标题 */
	@Override
	public final void setTitle(int resId) {
		mTitleTv.setText(resId);
	}

	/**
	 * 标题以图片显示
	 */
	public final void setTitleDrawable(int icon_id) {
		// Text is cleared so only the background image shows.
		mTitleTv.setText("");
		mTitleTv.setBackgroundResource(icon_id);
	}

	/** 改变顶部标题栏背景 */
	public final void setTitlebarBackgroud(int resId) {
		mTitleLayout.setBackgroundResource(resId);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the static context so that showText uses the activity now in front.
		mContext = this;
		registerReceiver(receiver, mFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// While paused, show and dismiss broadcasts are not received.
		unregisterReceiver(receiver);
	}

	/**
	 * 控制Alert Dialog的显示消失
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// Flag 1 shows the dialog and -1 dismisses it; a missing flag reads as 0 and is
				// ignored.
				if (intent.getIntExtra(ACTIVION_FLAG, 0) == ACTIVION_SHOW) {
					// 显示Dialog
					String text = intent.getStringExtra("text");
					// Without a text extra the dialog keeps the text it showed last.
					if (text != null)
						((TextView) mAlertDialogLayout.findViewById(R.id.text1))
								.setText(text);

					mDialog.show();

				} else if (intent.getIntExtra(ACTIVION_FLAG, 0) == ACTIVION_DISMISS) {
					// 隐藏Dialog
					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}

				}
			}
		}
	};

	/**
	 * Height covers only the first num rows, or all rows when fewer exist. Example: 3 items of 50
	 * px, divider 2, num 5: len is 3 and the height is 150 + 2*2 = 154.
	 */
	public static void setListViewHeightAndNum(ListView listView, int num) {

		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		int len = Math.min(num, listAdapter.getCount());
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural size.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers lie only between rows, hence len - 1; Math.max keeps the term at 0 when there
		// are no rows.
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, len - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Same sum as setListViewHeightAndNum, with no limit on the row count.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {

		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		final int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Height is the sum of the heights of the first len items, where len is the row count from
	 * GetLength, plus top and bottom padding; no spacing between rows is added. Example: 7 items
	 * at 3 per row give 3 rows, so items 0 to 2 are measured.
	 */
	public static void setGridViewHeightBasedOnChildren(GridView gridview,
			int horizontal_num) {

		ListAdapter listAdapter = gridview.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		int len = GetLength(listAdapter.getCount(), horizontal_num);
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, gridview);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = gridview.getLayoutParams();
		params.height = totalHeight + gridview.getPaddingBottom()
				+ gridview.getPaddingTop();
		gridview.setLayoutParams(params);
	}

	/**
	 * Ceiling division: 7 items at 3 per row give 7/3 + 1 = 3, and 6 items give 2. A num of 0
	 * throws ArithmeticException.
	 */
	public static int GetLength(int ListCount, int num) {
		int LEN;
		if (ListCount % num == 0) {
			LEN = ListCount / num;
		} else {
			LEN = ListCount / num + 1;
		}
		return LEN;
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing is dismissed so it does not outlive its window.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		// Static fields are reset only if they still point at this activity, so values set by
		// another live activity are kept.
		if (mContext == this) {
			mContext = getApplicationContext();
		}
		if (contentView == getWindow().getDecorView()) {
			contentView = null;
		}
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);
	}

	/**
	 * Meant for Html.fromHtml: an img source must be a decimal resource id, and any other string
	 * makes parseInt throw NumberFormatException. Bounds at the intrinsic size draw the image at
	 * its natural size.
	 */
	final Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			int id = Integer.parseInt(source);
			Drawable drawable = getResources().getDrawable(id);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			return drawable;
		}
	};

	public void showText(String txt) {
		// Uses the static context, which is the activity last created or resumed.
		Toast.makeText(mContext, txt, Toast.LENGTH_SHORT).show();
	}

	public void showText(int id) {
		showText(getText(id).toString());
	}

	public static void showDialog(Context contxt) {
		dialog = new CustomProgressDialog(contxt, "正在请求...",
				R.anim.frame);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public static void hideDialog() {
		if (dialog != null)
			dialog.dismiss();
	}

	/**
	 * Returns true when no login info exists and LoginActivity has been started, so callers stop
	 * their action on true; false means a login is present.
	 */
	public boolean CheckLogin() {

		if (MicroBaseApplication.mApplication.getLoginInfo() == null) {
			Intent in = new Intent(MicroCityActivity.this, LoginActivity.class);
			startActivity(in);
			return true;
		}
		return false;
	}
	
	/**
	 * ACTION_CALL places the call directly, which needs the CALL_PHONE permission; the number is
	 * appended to tel: unchanged.
	 */
	public static void Call(String phoneNumber, final Context context) {
		Intent intent = new Intent(Intent.ACTION_CALL, android.net.Uri.parse("tel:"
				+ phoneNumber));
		context.startActivity(intent);
	}

	/**
	 * Opens a message composer addressed to the number, with msg put in the sms_body extra as the
	 * prefilled text.
	 */
	public static void Massage(String phoneNumber, final Context context,String msg) {
		Uri uri = Uri.parse("smsto:" + phoneNumber);
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", msg);
		context.startActivity(it);
	}

}
