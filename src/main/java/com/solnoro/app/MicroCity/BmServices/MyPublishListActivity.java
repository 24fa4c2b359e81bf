/*
 * Shows a pull-to-refresh list filled from the myPublish endpoint in pages of ten, and lets each
 * row be edited or deleted through the adapter's listeners. Every server call goes through the
 * inner Asyn task, keyed by an int code: Data loads a page, and each of the four delete codes
 * posts one id to its own delete endpoint. The current page number lives in the list view's tag.
 * The refresh callbacks write it, and onResult reads it back to decide whether to replace or
 * append rows. The id field carries the row chosen in doDelect over to onResult, which removes
 * that row once the server reports success.
 */
package com.solnoro.app.MicroCity.BmServices;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.app.MicroCity.Adapter.MyPublishListAdapter;
import com.solnoro.app.MicroCity.Adapter.MyPublishListAdapter.OnDoDelectListener;
import com.solnoro.app.MicroCity.Adapter.MyPublishListAdapter.onDoEditListener;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.entity.MyPublishEntity;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MyPublishListActivity extends MicroCityActivity implements
		OnDoDelectListener,onDoEditListener {
	/**
	 * Null until the first successful page load, and rebuilt on each successful load of page 1.
	 */
	MyPublishListAdapter adapter;
	private PullToRefreshListView listView;
	/**
	 * Request codes passed as the first argument to Asyn.execute and switched on in doInBackground
	 * and onResult; each delete code selects its own endpoint and id parameter name.
	 */
	public static final int DelectForJob = 1;
	public static final int DelectForSecondHand = 2;
	public static final int DelectForTenement = 3;
	public static final int DelectForHouseKeeping = 4;
	/**
	 * Code for loading one page of the list; unlike the delete codes, it shows no progress dialog
	 * in onPreExecute.
	 */
	public static final int Data = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_publish_layout);
		setLeftTitle(R.string.txt_bm_my_send);
		initView();
	}

	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		// BOTH allows pull-down to reload from page 1 and pull-up to fetch the next page.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The tag holds the current page; resetting it to "1" makes onResult replace the
				// whole list rather than append.
				listView.setTag("1");
				new Asyn().execute(Data, "10", "1");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The tag may be the String "1" or an Integer from an earlier pull-up, so it is
				// read through toString; for example, tag 3 requests page 4 with page size 10.
				int page = Integer.parseInt(listView.getTag().toString()) + 1;
				listView.setTag(page);
				new Asyn().execute(Data, "10", page + "");
			}
		});

		// Starts the first load half a second after the view is built by putting the list into its
		// refreshing state.
		listView.postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.setRefreshing();
			}
		}, 500);
	}

	/**
	 * Id of the row last chosen for deletion; when any delete code succeeds, onResult removes the
	 * row with this id.
	 */
	String id;
	@Override
	public void doDelect(final String tab_Name, final String id) {
		this.id=id;
		// Asks for confirmation in a bottom-styled dialog before any request is sent; cancel only
		// dismisses it.
		final Dialog dialog = new Dialog(this, R.style.MyDialogStyleBottom);
		dialog.setContentView(R.layout.delect_dialog);
		Button btnCancel = (Button) dialog.findViewById(R.id.cancel);
		Button btnOk = (Button) dialog.findViewById(R.id.ok);
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The table name picks the delete code; a name other than these four sends nothing
				// and only closes the dialog.
				if (tab_Name.equals("job")) {
					new Asyn().execute(DelectForJob, id);
				} else if (tab_Name.equals("tenement")) {
					new Asyn().execute(DelectForTenement, id);
				} else if (tab_Name.equals("housekeeping")) {
					new Asyn().execute(DelectForHouseKeeping, id);
				} else if (tab_Name.equals("second_hand")) {
					new Asyn().execute(DelectForSecondHand, id);
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Opens the edit or publish screen that matches the entry's table name and passes the whole
	 * entity as the "bean" extra; an unknown table name opens nothing.
	 */
	@Override
	public void doEdit(MyPublishEntity entity) {
		if(entity.getTable_name().equals("job")){
			Intent in=new Intent(this,EditRecruitmentActivity.class);
			in.putExtra("bean", entity);
			startActivity(in);
		}else if(entity.getTable_name().equals("tenement")){
			Intent in=new Intent(this,PublishRentalHousingActivity.class);
			in.putExtra("bean", entity);
			startActivity(in);
		}else if(entity.getTable_name().equals("housekeeping")){
			Intent in=new Intent(this,EditHousekeepingActivity.class);
			in.putExtra("bean", entity);
			startActivity(in);
		}else if(entity.getTable_name().equals("second_hand")){
			Intent in=new Intent(this,PublishSecondHandActivity.class);
			in.putExtra("bean", entity);
			startActivity(in);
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

	/**
	 * Runs one request per execute call: the int code chooses the endpoint in doInBackground and
	 * the handling in onResult, while the String params carry either page size and page index or a
	 * single id.
	 */
	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			if (what != Data)
				showDialog(MyPublishListActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object obj = null;
			// Each case posts a form map through the application's shared task object, and the
			// last argument names the class the response is parsed as: the list entity for Data,
			// BaseBean for deletes. An unknown code returns null.
			switch (what) {
			case Data:
				Map<String, String> map = new HashMap<String, String>();
				map.put("PageSize", params[0]);
				map.put("PageIndex", params[1]);
				obj = mApplication.task.CommonPost(URLs.Option.myPublish, map,
						MyPublishEntity.class.getSimpleName());
				break;
			case DelectForJob:
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("job_id", params[0]);
				obj = mApplication.task.CommonPost(URLs.Option.delete_job, map2,
						BaseBean.class.getSimpleName());
				break;
			case DelectForSecondHand:
				Map<String, String> map3 = new HashMap<String, String>();
				map3.put("sh_id", params[0]);
				obj = mApplication.task.CommonPost(URLs.Option.delete_sh, map3,
						BaseBean.class.getSimpleName());
				break;
			case DelectForTenement:
				Map<String, String> map4 = new HashMap<String, String>();
				map4.put("t_id", params[0]);
				obj = mApplication.task.CommonPost(URLs.Option.delete_Tenement, map4,
						BaseBean.class.getSimpleName());
				break;
			case DelectForHouseKeeping:
				Map<String, String> map5 = new HashMap<String, String>();
				map5.put("hk_id", params[0]);
				obj = mApplication.task.CommonPost(URLs.Option.delete_Hk, map5,
						BaseBean.class.getSimpleName());
				break;
			default:
				break;
			}
			return obj;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// Hides the progress dialog once the request finishes, whether or not it succeeded.
			hideDialog();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case Data:
				Result<MyPublishEntity> re = (Result<MyPublishEntity>) result;
				if (re.getType() == 1) {
					// A page of 1, or any page while no adapter exists yet, replaces the list. Any
					// higher page appends to the existing adapter.
					int page = Integer.parseInt(listView.getTag().toString());
					if (page == 1 || adapter == null) {
						if (adapter != null)
							adapter.clear();
						adapter = new MyPublishListAdapter(
								MyPublishListActivity.this, re.list, 1);
						listView.setAdapter(adapter);
						adapter.setDelectListener(MyPublishListActivity.this);
						adapter.setEditListener(MyPublishListActivity.this);
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
					} else {
						// An empty later page only ends the refresh animation and leaves the tag
						// on the page just requested.
						if (re.list.size() > 0) {
							adapter.addAll(re.list);
							adapter.notifyDataSetChanged();
							listView.onRefreshComplete();
						} else {
							listView.onRefreshComplete();
						}
					}
				} else {
					// A failed first page empties the list. A failed later page keeps the rows
					// already shown and steps the tag back so the next pull-up asks for it again.
					int page = Integer.parseInt(listView.getTag().toString());
					if (adapter != null && page == 1) {
						adapter.clear();
						adapter.notifyDataSetChanged();
					}
					if (page > 1)
						listView.setTag(page - 1);
					listView.onRefreshComplete();
				}
				break;
			// All four delete results are handled the same way: success removes the row named by
			// the stored id from the adapter, and failure shows the server's message instead.
			case DelectForJob:
				Result<BaseBean> re2 = (Result<BaseBean>) result;
				if(re2.getType()==1){
					adapter.delectList(id);
				}else{
					showText(re2.getMsg());
				}
				break;
			case DelectForSecondHand:
				Result<BaseBean> re3 = (Result<BaseBean>) result;
				if(re3.getType()==1){
					adapter.delectList(id);
				}else{
					showText(re3.getMsg());
				}
				break;
			case DelectForTenement:
				Result<BaseBean> re4 = (Result<BaseBean>) result;
				if(re4.getType()==1){
					adapter.delectList(id);
				}else{
					showText(re4.getMsg());
				}
				break;
			case DelectForHouseKeeping:
				Result<BaseBean> re5 = (Result<BaseBean>) result;
				if(re5.getType()==1){
					adapter.delectList(id);
				}else{
					showText(re5.getMsg());
				}
				break;
			default:
				break;
			}
		}
	}

}
