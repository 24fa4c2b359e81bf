/*
 * Gives every subclass screen a shared frame: a custom title bar, a content area and a full-screen
 * cover overlay, plus a loading dialog and toast helpers. setContentView(int) inflates the frame,
 * puts the subclass layout into its content area and then looks up the title bar views, so the
 * title, cover and listener methods only work after it has run. onCreate builds the loading dialog
 * and registers a receiver for it. The static show/dismiss methods send package-scoped broadcasts
 * carrying a random per-process token, and every activity with the receiver registered shows or
 * hides its own dialog. Static fields such as mContext and the screen sizes hold values from the
 * activity created last.
 */
package com.solnoro.TbkjBase;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnoro.TbkjBase.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class BaseActivity extends Activity {

	/**
	 * Content view of the loading dialog, inflated in onCreate; the receiver writes the
	 * broadcast's "text" extra into its text1 view.
	 */
	protected View mAlertDialogLayout;
	/**
	 * Title bar container from the frame layout; null until setContentView(int) has run.
	 */
	protected LinearLayout mTitleLayout;
	// 左侧文字和右侧控件
	public Button buLfet;
	public Button buRight;
	/**
	 * Clickable areas around the left and right buttons; click listeners go on these layouts, not
	 * on the buttons.
	 */
	public RelativeLayout Left_Layout;
	public RelativeLayout Right_Layout;

	public LinearLayout mLeftLayout;

	/** 右侧图标 **/
	private ImageView Right_Img;

	public static int TURN = -1;
	public static int finish = -1;

	/** 根句柄 */
	public static View contentView;
	public static int DoRequest = 1;
	
	/**
	 * 弹出框显示
	 */
	private static final int ACTIVION_SHOW = 1;
	/**
	 * 弹出框消失
	 */
	private static final int ACTIVION_DISMISS = -1;
	/**
	 * 广播标识 String
	 */
	private static final String ACTIVION_FLAG = "flag";
	/**
	 * 隐藏和显示弹出框的广播标识 只能是ACTIVION_SHOW或者ACTIVION_DISMISS
	 */
	private static final String ACTIVION_SHOW_DISMISS = "cn.luki.com.broadcast.show";
	/**
	 * 广播校验标识的 key
	 */
	private static final String ACTIVION_TOKEN_KEY = "token";
	/**
	 * 本进程内生成的广播校验标识
	 */
	private static final String ACTIVION_TOKEN = UUID.randomUUID().toString();

	public List<HashMap<String, String>> dataSmile;
	private ImageView img;

	/**
	 * 遮罩层
	 */
	private RelativeLayout mCoverLayout;
	/**
	 * 标题的文字
	 */
	private TextView mTitleTv;
	/**
	 * 标准化的布局
	 */
	private LinearLayout mStandardLayout;

	protected Activity mActivity;
	/**
	 * Reset to the application context in onDestroy, but only while it still points at the
	 * activity being destroyed.
	 */
	protected static Context mContext;

	protected BaseApplication mApplication;
	// 高度这些
	public static int displayWidth;
	public static int displayHeight;
	/**
	 * Top of the window's visible frame, read in onCreate before the first layout pass.
	 */
	public static int state_height;
	private static final String TAG = "MyTAG";

	/**
	 * Kept so onResume can register the receiver again with the same action.
	 */
	private IntentFilter mFilter;
	// 下拉刷新
	public static final int PULL_TO_REFRESH_LOAD = 1;
	public static final int PULL_TO_REFRESH_REFRESH = 2;

	// 隐藏显示的Dialog
	protected Dialog mDialog;

	// 版本升级的网络地址
	public static String UpDataHost;

	/** 删除的Dialog **/
	protected static Dialog delectDialog;

	/**
	 * 接收广播 flag
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The token is a random UUID made once per process, so only intents built by
			// createShowDismissIntent in this process get through.
			if (intent == null || !ACTIVION_TOKEN.equals(intent.getStringExtra(ACTIVION_TOKEN_KEY))) {
				return;
			}
			// A missing flag reads as 0, which matches neither show (1) nor dismiss (-1), so the
			// intent is ignored.
			if (intent != null && intent.getIntExtra(ACTIVION_FLAG, 0) == ACTIVION_SHOW) {
				String text = intent.getStringExtra("text");
				// With no text extra the dialog keeps whatever text it showed last.
				if (text != null) {
					((TextView) mAlertDialogLayout.findViewById(R.id.text1)).setText(text);
				}
				mDialog.show();

			} else if (intent != null && intent.getIntExtra(ACTIVION_FLAG, 0) == ACTIVION_DISMISS) {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 没有标准的标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 添加到Activity管理
		AppManager.getAppManager().addActivity(this);

		// Throws ClassCastException unless the application class is a BaseApplication.
		mApplication = (BaseApplication) getApplication();
		// Static, so it holds whichever activity was created last, until that one is destroyed.
		// getUpDataHost shows its Toast through it.
		mContext = this;
		mActivity = this;

		// 初始化Diaog和Dialog展示的布局

		mDialog = new Dialog(this, R.style.Theme_Dialog);
		mAlertDialogLayout = LayoutInflater.from(this).inflate(R.layout.loading_dialog, null);
		mDialog.setContentView(mAlertDialogLayout);
		// Only dismissal by an outside touch is turned off; the dialog stays cancelable otherwise.
		mDialog.setCanceledOnTouchOutside(false);

		mFilter = new IntentFilter(ACTIVION_SHOW_DISMISS);
		// Registered here and again in onResume; onPause unregisters it.
		registerReceiver(receiver, mFilter);

		// 获取当前的页面信息
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Only logged: the package and class of the top activity in the most recent task.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		Log.i(TAG, "pkg:" + cn.getPackageName());
		Log.i(TAG, "class:" + cn.getClassName());
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		/** 屏幕宽度 */
		displayWidth = displayMetrics.widthPixels;
		/** 屏幕高度 */
		displayHeight = displayMetrics.heightPixels;

		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// 获取状态栏高度
		state_height = frame.top;

		// 得到内容控件句柄
		contentView = getWindow().getDecorView();

	}

	/**
	 * 显示对话框
	 * 
	 * @param activity
	 */
	public void showDialog(String Title, String Content, Activity activity, DialogInterface.OnClickListener Olickey) {
		AlertDialog dialog = new AlertDialog.Builder(activity).setInverseBackgroundForced(true).setTitle(Title)
				.setMessage(Content)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setPositiveButton("确定", Olickey).create();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Makes the whole dialog window 60% opaque, not just its background.
		lp.alpha = 0.6f;
		window.setAttributes(lp);
		dialog.show();
	}

	@Override
	public void setContentView(int layoutResID) {
		LayoutInflater inflater = getLayoutInflater();
		// The frame root must be a RelativeLayout and contain the three ids looked up below.
		RelativeLayout rootLayout = (RelativeLayout) inflater.inflate(R.layout.baseview, null);

		mStandardLayout = (LinearLayout) rootLayout.findViewById(R.id.standardview_abstract);
		mTitleLayout = (LinearLayout) rootLayout.findViewById(R.id.titlelayout_abstract);
		mCoverLayout = (RelativeLayout) rootLayout.findViewById(R.id.CoverView_Abstract);

		// 隐藏遮罩层的layout
		mCoverLayout.setVisibility(View.GONE);

		// Inflated without a parent, so the XML root's own layout params are dropped and replaced
		// by l.
		View v = inflater.inflate(layoutResID, null);

		LinearLayout.LayoutParams l;

		// API level 8 and up use MATCH_PARENT; both constants equal -1, so either branch gives the
		// same layout.
		if (Build.VERSION.SDK_INT > 7) {
			l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
		}
		else
			l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
		l.setMargins(0, 0, 0, 0);
		mStandardLayout.addView(v, l);

		// Must come before initItems, which finds the title views through the activity's window.
		super.setContentView(rootLayout);

		// 初始化Items
		initItems();
	}

	private void initItems() {
		mTitleTv = (TextView) findViewById(R.id.TitleText_Abstract);

		Left_Layout = (RelativeLayout) findViewById(R.id.Left_Layout);
		Right_Layout = (RelativeLayout) findViewById(R.id.Right_Layout);

		buLfet = (Button) findViewById(R.id.imageBtnBack);
		buRight = (Button) findViewById(R.id.btn_img);

		// Default back behaviour; either setLeftListener overload replaces it.
		Left_Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// An empty listener makes the cover consume clicks so the views under it don't get them.
		mCoverLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 拦截遮罩层的点击事件，防止穿透
			}
		});
	}

	/**
	 * 设置Title的右侧点击事件，传参输入R.drawable.图片
	 */
	public void setRightListener(int draw, String str, android.view.View.OnClickListener clicklistener) {
		// Unlike the left variant, this also makes the right area visible.
		Right_Layout.setVisibility(View.VISIBLE);
		buRight.setBackgroundResource(draw);
		buRight.setText(str);
		Right_Layout.setOnClickListener(clicklistener);
	}

	/**
	 * 设置左侧的点击，输入R.drawable.图片
	 */
	public void setLeftListener(int draw, String str, android.view.View.OnClickListener clicklistener) {
		buLfet.setBackgroundResource(draw);
		buLfet.setText(str);

		Left_Layout.setOnClickListener(clicklistener);
	}

	/**
	 * 设置左侧点击事件
	 */
	public void setLeftListener(android.view.View.OnClickListener clicklistener) {
		Left_Layout.setOnClickListener(clicklistener);
	}

	/**
	 * 设置右侧按钮控件
	 */
	public void setRightListener(android.view.View.OnClickListener clicklistener) {
		Right_Layout.setOnClickListener(clicklistener);
	}

	/**
	 * 显示左侧的文字控件
	 */
	public void ShowLeftBtn() {
		Left_Layout.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏左侧的文字控件
	 */
	public void setLeftButtonHide() {
		Left_Layout.setVisibility(View.GONE);
	}

	/**
	 * Clears the cover content before the fade-out animation starts.
	 */
	public void setCoverLayoutHiding() {
		mCoverLayout.removeAllViews();
		mCoverLayout.setVisibility(View.GONE);
		Animation disappearedAnimation = AnimationUtils.loadAnimation(this, R.anim.out);
		mCoverLayout.startAnimation(disappearedAnimation);
	}

	/**
	 * Hide and Show change visibility at once; Hiding and Showing also run the out/in animations.
	 */
	public final void setTitleBarHide() {
		mTitleLayout.setVisibility(View.GONE);
	}

	public final void setTitleBarHiding() {
		mTitleLayout.setVisibility(View.GONE);
		Animation disappearedAnimation = AnimationUtils.loadAnimation(this, R.anim.out);
		mTitleLayout.startAnimation(disappearedAnimation);
	}

	public final void setTitleBarShow() {
		mTitleLayout.setVisibility(View.VISIBLE);
	}

	public final void setTitleBarShowing() {
		Animation showAnimation = AnimationUtils.loadAnimation(this, R.anim.in);
		mTitleLayout.setVisibility(View.VISIBLE);
		mTitleLayout.startAnimation(showAnimation);
	}

	@Override
	public final void setTitle(CharSequence text) {
		mTitleTv.setText(text);
	}

	@Override
	public final void setTitle(int textid) {
		mTitleTv.setText(textid);
	}

	/**
	 * Clears the text so only the background image shows.
	 */
	public final void setTitleDrawable(int resId) {
		mTitleTv.setText("");
		mTitleTv.setBackgroundResource(resId);
	}

	public final void setTitlebarBackgroud(int resId) {
		mTitleLayout.setBackgroundResource(resId);
	}

	public final void setActivityBackgroud(int resId) {
		mStandardLayout.setBackgroundResource(resId);
	}

	/**
	 * Replaces any earlier cover content and fills the whole cover.
	 */
	public void setCoverView(View view) {
		mCoverLayout.removeAllViews();
		mCoverLayout.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		mCoverLayout.setVisibility(View.VISIBLE);
	}

	public void setCoverView(View view, RelativeLayout.LayoutParams lp) {
		mCoverLayout.removeAllViews();
		mCoverLayout.addView(view, lp);
		mCoverLayout.setVisibility(View.VISIBLE);
	}

	public void setCoverView(int layoutId) {
		// Inflated without a parent, so the root's XML layout params are replaced with
		// MATCH_PARENT ones.
		View view = View.inflate(this, layoutId, null);
		setCoverView(view);
		mCoverLayout.setVisibility(View.VISIBLE);
	}

	public Boolean isCoverViewVisible() {
		// INVISIBLE and GONE both give false.
		if (mCoverLayout.getVisibility() == View.VISIBLE)
			return true;
		return false;
	}

	protected void onResume() {
		super.onResume();
		registerReceiver(receiver, mFilter);
	};

	protected void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
	};

	/**
	 * 重新设置ListView的高度
	 */
	public void setListViewHeightBasedOnChildren(ListView Mylist) {
		ListAdapter listAdapter = Mylist.getAdapter();
		// With no adapter the height is left unchanged.
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int iN = 0; iN < len; iN++) {
				// Each row is built fresh, with no recycled view, so every item is created again
				// on each call.
				View listItem = listAdapter.getView(iN, null, Mylist);
				// A spec of 0 means UNSPECIFIED with size 0, so each row takes its natural size.
				listItem.measure(0, 0); // 计算子项View的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = Mylist.getLayoutParams();
			// Example: 3 rows of 40px with a 1px divider give 40*3 + 1*2 = 122; an empty adapter
			// gives 0.
			params.height = totalHeight + (Mylist.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
			Mylist.setLayoutParams(params);
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed first so the dialog's window does not outlive the activity.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		// A newer activity that has already replaced mContext keeps its own reference.
		if (mContext == this) {
			mContext = getApplicationContext();
		}
		if (contentView == getWindow().getDecorView()) {
			contentView = null;
		}
		super.onDestroy();
		// 弹出堆栈进程
		AppManager.getAppManager().finishActivity(this);
	}

	/**
	 * 以Toast显示提示文字
	 * 
	 * @param txt
	 */
	public void showText(String txt) {
		// Reuses the loading dialog layout with the spinner hidden, shown as a short toast 50px
		// above the bottom.
		View toastRoot = getLayoutInflater().inflate(R.layout.loading_dialog, null);
		TextView message = (TextView) toastRoot.findViewById(R.id.text1);
		ProgressBar progress = (ProgressBar) toastRoot.findViewById(R.id.progress);
		progress.setVisibility(View.GONE);
		message.setText(txt);
		Toast toastStart = new Toast(this);
		toastStart.setGravity(Gravity.BOTTOM, 0, 50);
		toastStart.setDuration(Toast.LENGTH_SHORT);
		toastStart.setView(toastRoot);
		toastStart.show();
	}

	/**
	 * 通过传递string id显示Alert
	 * 
	 * @param resid
	 */
	public void showText(int resid) {
		showText(getText(resid).toString());
	}

	/**
	 * 显示等待进度
	 */
	public static void showProgressDialog(Context context) {
		// 发送广播 显示对话框
		context.sendBroadcast(createShowDismissIntent(context).putExtra(ACTIVION_FLAG, ACTIVION_SHOW));
	}

	private static Intent createShowDismissIntent(Context context) {
		// setPackage keeps the broadcast inside this app, and the token lets the receiver reject
		// intents made elsewhere.
		return new Intent(ACTIVION_SHOW_DISMISS).setPackage(context.getPackageName()).putExtra(ACTIVION_TOKEN_KEY,
				ACTIVION_TOKEN);
	}

	/**
	 * 显示等待进度
	 */
	public static void showProgressDialog(Context context, String text) {
		// 发送广播 显示对话框
		context.sendBroadcast(createShowDismissIntent(context).putExtra(ACTIVION_FLAG, ACTIVION_SHOW).putExtra("text",
				text));
	}

	/**
	 * 消失等待进度
	 */
	public static void dismissProgressDialog(Context context) {
		// Dialogs that are not showing stay as they are, because the receiver checks isShowing
		// first.
		context.sendBroadcast(createShowDismissIntent(context).putExtra(ACTIVION_FLAG, ACTIVION_DISMISS));
	}

	/**
	 * 设置获取版本地址
	 * 
	 * @param host
	 */
	public static void setUpDataHost(String host) {
		UpDataHost = host;
	}

	/**
	 * 获取版本地址
	 */
	public static String getUpDataHost() {
		// When StringUtils.isEmpty reports the host as empty, a toast is shown through the static
		// mContext and the error message itself is returned in place of a host.
		if (!StringUtils.isEmpty(UpDataHost)) {
			return UpDataHost;
		}
		else {
			Toast.makeText(mContext, "检测版本网络地址错误，请重新设置", Toast.LENGTH_SHORT).show();
			return "检测版本网络地址错误，请重新设置";
		}
	}

	// 将资源id字符串解析为Drawable，供Html.fromHtml使用
	final Html.ImageGetter imageGetter = new Html.ImageGetter() {
		// source must be a decimal resource id; anything else makes parseInt throw
		// NumberFormatException.
		@Override
		public Drawable getDrawable(String source) {
			// 通过ID获取image
			int rId = Integer.parseInt(source);
			Drawable drawable = getResources().getDrawable(rId);
			// Without bounds the drawable would have an empty rect and draw nothing inside the
			// text.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			return drawable;
		}
	};

}
