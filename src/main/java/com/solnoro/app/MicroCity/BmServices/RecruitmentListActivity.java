/*
 * Shows a paged list of job postings that the user can narrow by area, job type, pay and a title
 * keyword, and opens a posting's detail screen on tap. The three filter values live in fields and
 * go into every list request together with the search box text, while the pull-to-refresh list's
 * tag holds the page last requested. AsynList fetches one page and either replaces or extends the
 * list adapter. Asyn fetches the choices for the three dropdown popups and keeps each result so a
 * reopened popup reuses it. A sequence counter lets only the newest list request change the list.
 */
package com.solnoro.app.MicroCity.BmServices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.BmClassifyAdapter;
import com.solnoro.app.MicroCity.Adapter.BmClassifyAreaAdapter;
import com.solnoro.app.MicroCity.Adapter.RecruitmentAdapter;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.BmClassifyAreaBean;
import com.solnoro.app.MicroCity.entity.BmClassifyBean;
import com.solnoro.app.MicroCity.entity.RecruitmentBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs.Option;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the click listener for the three filter buttons; each button toggles its own popup and
 * closes the other two.
 */
public class RecruitmentListActivity extends MicroCityActivity implements
		OnClickListener
{

	private PullToRefreshListView listView;
	private RadioGroup radiogroup;
	private RadioButton rb01, rb02, rb03;
	private PopupWindow popupWindow1, popupWindow2, popupWindow3;

	private ListView listView1, listView2, listView3;

	private EditText edit_search;

	private RecruitmentAdapter mAdapter;
	private String txt_classify;
	private BmClassifyAreaAdapter mAreaAdapter;
	private BmClassifyAdapter mAdapter2, mAdapter3;
	/**
	 * Raised by one each time an AsynList is constructed, so the newest request holds the highest
	 * value; onResult compares against it to drop stale replies.
	 */
	private int listRequestSeq;

	/**
	 * Filters sent as area, type and pay. They start empty, and each changes only when the user
	 * picks an item in the matching popup; type is first overwritten from the launching intent.
	 */
	private String area = "";
	private String type = "";
	private String pay = "";

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qzzp_layout);
		setLeftTitle(R.string.txt_bm_qzzp);
		txt_classify = getIntent().getStringExtra("txt_classify");
		type = getIntent().getStringExtra("type");
		initView();
		initData();
	};

	private void initView()
	{
		edit_search = (EditText) findViewById(R.id.edit_search);
		edit_search.setOnKeyListener(onKeyListener);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		rb01 = (RadioButton) findViewById(R.id.rb01);
		rb02 = (RadioButton) findViewById(R.id.rb02);
		rb03 = (RadioButton) findViewById(R.id.rb03);

		rb01.setOnClickListener(this);
		rb02.setOnClickListener(this);
		rb03.setOnClickListener(this);

		listView = (PullToRefreshListView) findViewById(R.id.list);
		// BOTH allows pulling down to reload page 1 and pulling up to fetch the next page.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Resetting the tag to "1" makes onResult replace the adapter instead of
				// appending.
				listView.setTag("1");
				new AsynList().execute(area, type, pay, "10", "1");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// The tag may hold the String "1" or an Integer set here, so it is read through
				// toString. For example, a tag of 3 becomes 4 and page 4 is requested.
				int page = Integer.parseInt(listView.getTag().toString()) + 1;
				listView.setTag(page);
				new AsynList().execute(area, type, pay, "10", String.valueOf(page));
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				Intent intent = new Intent(mActivity, RecruitmentInfoActivity.class);
				// The position is reduced by one because the refresh list counts a leading row
				// before the adapter's first item.
				intent.putExtra("job_id",
						mAdapter.getItem(position - 1).getJob_id());
				startActivity(intent);
			}
		});

		edit_search.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Only a cleared box triggers a reload, so deleting the keyword shows the
				// unfiltered page 1 again; typing alone does not search.
				int index = edit_search.length();
				if (index == 0)
				{
					listView.setTag("1");
					new AsynList().execute(area,type,pay,"10","1");
				}
		}
		});
	}

	private void initData()
	{
		// The "∨" suffix marks the button as a dropdown; every label set after a popup choice uses
		// the same suffix.
		String str = txt_classify + "∨";
		rb02.setText(str);
		Handler handler = new Handler();
		// Puts the list into its refreshing state after half a second. Nothing else in onCreate
		// starts a load, so the first page arrives through the refresh listener.
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				listView.setRefreshing();
			}
		}, 500);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.rb01:
				// A second tap on the same button closes its open popup; otherwise a new popup is
				// built.
				if (popupWindow1 != null && popupWindow1.isShowing())
				{
					popupWindow1.dismiss();
				}
				else
				{
					SetPopupWindow1();
				}
				// Only one filter popup stays open at a time.
				if (popupWindow2 != null)
					popupWindow2.dismiss();
				if (popupWindow3 != null)
					popupWindow3.dismiss();
				break;
			case R.id.rb02:
				if (popupWindow2 != null && popupWindow2.isShowing())
					popupWindow2.dismiss();
				else
					SetPopupWindow2();
				if (popupWindow1 != null)
					popupWindow1.dismiss();
				if (popupWindow3 != null)
					popupWindow3.dismiss();
				break;
			case R.id.rb03:
				if (popupWindow3 != null && popupWindow3.isShowing())
					popupWindow3.dismiss();
				else
					SetPopupWindow3();
				if (popupWindow1 != null)
					popupWindow1.dismiss();
				if (popupWindow2 != null)
					popupWindow2.dismiss();
				break;

			default:
				break;
		}
	}

	private void SetPopupWindow1()
	{
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.bm_popupwindow_layout, null);
		// The final true makes the popup focusable, so it takes touches and key events while
		// shown.
		popupWindow1 = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		popupWindow1.showAsDropDown(radiogroup, 0, 2);
		listView1 = (ListView) view.findViewById(R.id.listView);
		listView1.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The area filter stores the area id, while the button shows the area name.
				area = mAreaAdapter.getItem(position).getArea_id();
				String str = mAreaAdapter.getItem(position).getArea_name() + "∨";
				rb01.setText(str);
				// A new filter always restarts from page 1.
				listView.setTag("1");
				new AsynList().execute(area, type, pay, "10", "1");
				popupWindow1.dismiss();
			}
		});
		// A null adapter means no successful area fetch yet, so Asyn loads the choices and fills
		// listView1 in onResult. Otherwise the adapter is rebuilt from the cached re1 list,
		// because listView1 belongs to a freshly inflated view.
		if (mAreaAdapter == null)
		{
			new Asyn().execute(GetAreaList);
		}
		else
		{
			mAreaAdapter = new BmClassifyAreaAdapter(mActivity, re1.list);
			listView1.setAdapter(mAreaAdapter);
		}
		view.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Any touch on the popup's root view closes it and clears the field, so the next
				// button tap builds a new one. Returning false leaves the event to other handlers.
				if (popupWindow1 != null && popupWindow1.isShowing())
				{
					popupWindow1.dismiss();
					popupWindow1 = null;
				}
				return false;
			}
		});
	}

	private void SetPopupWindow2()
	{
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.bm_popupwindow_layout, null);
		popupWindow2 = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		popupWindow2.showAsDropDown(radiogroup, 0, 2);
		listView2 = (ListView) view.findViewById(R.id.listView);
		listView2.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The type filter stores the item id.
				type = mAdapter2.getItem(position).getId();
				String str = mAdapter2.getItem(position).getThe_name() + "∨";
				rb02.setText(str);
				listView.setTag("1");
				new AsynList().execute(area, type, pay, "10", "1");
				popupWindow2.dismiss();
			}
		});
		if (mAdapter2 == null)
		{
			new Asyn().execute(GetJobList);
		}
		else
		{
			mAdapter2 = new BmClassifyAdapter(mActivity, re2.list);
			listView2.setAdapter(mAdapter2);
		}
		view.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (popupWindow2 != null && popupWindow2.isShowing())
				{
					popupWindow2.dismiss();
					popupWindow2 = null;
				}
				return false;
			}
		});
	}

	private void SetPopupWindow3()
	{
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.bm_popupwindow_layout, null);
		popupWindow3 = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		popupWindow3.showAsDropDown(radiogroup, 0, 2);
		listView3 = (ListView) view.findViewById(R.id.listView);
		listView3.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The pay filter stores the display name rather than an id, the same value shown
				// on the button.
				pay = mAdapter3.getItem(position).getThe_name();
				String str = mAdapter3.getItem(position).getThe_name() + "∨";
				rb03.setText(str);
				listView.setTag("1");
				new AsynList().execute(area, type, pay, "10", "1");
				popupWindow3.dismiss();
			}
		});
		if (mAdapter3 == null)
		{
			new Asyn().execute(GetPayList);
		}
		else
		{
			mAdapter3 = new BmClassifyAdapter(mActivity, re3.list);
			listView3.setAdapter(mAdapter3);
		}
		view.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (popupWindow3 != null && popupWindow3.isShowing())
				{
					popupWindow3.dismiss();
					popupWindow3 = null;
				}
				return false;
			}
		});
	}

	/**
	 * Enter on the search box hides the keyboard and reloads page 1 when text is present; with
	 * empty text only a message is shown.
	 */
	private OnKeyListener onKeyListener = new OnKeyListener()
	{
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event)
		{
			boolean flag = false;
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN)
			{
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) RecruitmentListActivity.this.mActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive())
				{
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				// 执行搜索的方法
				if (!StringUtils.isEmptyOrNull(edit_search.getText().toString()))
				{
					listView.setTag("1");
					new AsynList().execute(area, type, pay, "10", "1");
				}
				else
				{
					showText("关键字不能未空");
				}
				// Enter is consumed even when the search is refused, so the key never reaches the
				// field.
				flag = true;
			}
			return flag;
		}
	};

	/**
	 * Request codes passed to Asyn.execute; doInBackground picks the endpoint from them and
	 * onResult picks the popup to fill.
	 */
	private static final int GetAreaList = 1;
	private static final int GetJobList = 2;
	private static final int GetPayList = 3;

	/**
	 * Last results of the three choice requests, kept so a reopened popup can rebuild its adapter
	 * without another request.
	 */
	Result<BmClassifyAreaBean> re1;
	Result<BmClassifyBean> re2;
	Result<BmClassifyBean> re3;

	/**
	 * Loads the choices for one filter popup behind a progress dialog that is shown before the
	 * request and hidden before the result is handled.
	 */
	class Asyn extends AsyncTask<String, Object>
	{
		protected void onPreExecute(int what)
		{
			super.onPreExecute(what);
			showDialog(RecruitmentListActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params) throws AppException
		{
			Object object = null;
			switch (what)
			{
				case GetAreaList:
					Map<String, String> map1 = new HashMap<String, String>();
					// The empty map means no parameters are sent; the simple class name tells
					// CommonPost which bean type to parse the reply into.
					object = MicroBaseApplication.mApplication.task.CommonPost(
							Option.Get_Job_Area, map1,
							BmClassifyAreaBean.class.getSimpleName());
					break;
				case GetJobList:
					Map<String, String> map2 = new HashMap<String, String>();
					object = MicroBaseApplication.mApplication.task.CommonPost(
							Option.Get_Job_Position, map2,
							BmClassifyBean.class.getSimpleName());
					break;
				case GetPayList:
					Map<String, String> map3 = new HashMap<String, String>();
					object = MicroBaseApplication.mApplication.task.CommonPost(
							Option.Get_Job_Pay, map3,
							BmClassifyBean.class.getSimpleName());
					break;
			}
			return object;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what)
		{
			super.onPreResult(isSuccess, what);
			hideDialog();
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void onResult(int what, Object result)
		{
			super.onResult(what, result);
			switch (what)
			{
				case GetAreaList:
					re1 = (Result<BmClassifyAreaBean>) result;
					// A type of 1 is treated as success. On any other type the cached result is
					// kept but no adapter is set, so the next popup opening fetches again.
					if (re1.getType() == 1)
					{
						mAreaAdapter = new BmClassifyAreaAdapter(mActivity, re1.list);
						listView1.setAdapter(mAreaAdapter);
					}
					break;
				case GetJobList:
					re2 = (Result<BmClassifyBean>) result;
					if (re2.getType() == 1)
					{
						mAdapter2 = new BmClassifyAdapter(mActivity, re2.list);
						listView2.setAdapter(mAdapter2);
					}
					break;
				case GetPayList:
					re3 = (Result<BmClassifyBean>) result;
					if (re3.getType() == 1)
					{
						mAdapter3 = new BmClassifyAdapter(mActivity, re3.list);
						listView3.setAdapter(mAdapter3);
					}
					break;
			}
		}

	}

	class AsynList extends AsyncTask<String, Object>
	{
		/**
		 * Taken when the task is created; every caller executes it right after construction.
		 */
		private final int seq = ++listRequestSeq;

		protected void onPreExecute(int what)
		{
			super.onPreExecute(what);
			// During a pull gesture the list shows its own indicator, so the dialog appears only
			// for loads started by filters or search.
			if (!listView.isRefreshing())
			{
				showDialog(RecruitmentListActivity.this);
			}
		}

		@Override
		protected Object doInBackground(int what, String... params) throws AppException
		{
			Map<String, String> map3 = new HashMap<String, String>();
			map3.put("area", params[0]);// 区域
			map3.put("type", params[1]);// 职位
			map3.put("pay", params[2]);// 薪酬
			map3.put("PageSize", params[3]);
			map3.put("PageIndex", params[4]);
			// The keyword is read when the request runs, not when it was started, so text typed in
			// between is included.
			map3.put("title", edit_search.getText().toString());// 搜索关键字
			return MicroBaseApplication.mApplication.task.CommonPost(
					Option.Get_Job_list, map3,
					RecruitmentBean.class.getSimpleName());
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what)
		{
			super.onPreResult(isSuccess, what);
			hideDialog();
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void onResult(int what, Object result)
		{
			super.onResult(what, result);
			// Only the most recently started list request updates the list.
			if (seq != listRequestSeq)
				return;
			Result<RecruitmentBean> re = (Result<RecruitmentBean>) result;
			if (re.getType() == 1)
			{
				// The tag decides replace versus append: page 1 swaps in a new adapter, and any
				// later page adds to the current one, or starts one when none exists. Every filter
				// change resets the tag to "1" before starting a request.
				int page = Integer.parseInt(listView.getTag().toString());
				if (page == 1 || mAdapter == null)
				{
					if (mAdapter != null)
						mAdapter.clear();
					mAdapter = new RecruitmentAdapter(mActivity, re.list);
					listView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				}
				else
				{
					// An empty later page leaves the list unchanged and the tag stays at the
					// advanced value, so the next pull-up asks for the page after it.
					if (re.list.size() > 0)
					{
						mAdapter.addAll(re.list);
						mAdapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					}
					else
					{
						listView.onRefreshComplete();
					}
				}
			}
			else
			{
				// On failure a later page is rolled back. For example, a failed page 4 sets the
				// tag back to 3, so the next pull-up asks for page 4 again.
				int page = Integer.parseInt(listView.getTag().toString());
				if (page > 1)
					listView.setTag(page - 1);
				listView.onRefreshComplete();
				if (mAdapter != null)
				{
					// A failed page 1 empties the list, so results from the previous filter are
					// not left showing.
					if (page == 1)
					{
						mAdapter.clear();
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		}

	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reports the screen's resume and pause to the analytics agent so its session time is
		// recorded.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
