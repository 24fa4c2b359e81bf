/*
 * Lists the entries that match a search keyword, passed in the "str" extra, in a pull-to-refresh
 * list that loads in pages of 10. The list's tag holds the current page number. Pull-down resets
 * it to 1, and pull-up increments it before each Asyn request. onResult reads the tag to decide
 * between replacing the adapter for page 1 and appending for later pages. A failed request steps
 * the tag back.
 */
package com.solnoro.app.MicroCity.BmServices;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.app.MicroCity.Adapter.MyPublishListAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.MyPublishEntity;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class SearchDataActivity extends MicroCityActivity {

	PullToRefreshListView listView;
	MyPublishListAdapter adapter;
	String str="";  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_publish_layout);
		this.setLeftTitle("搜索结果");
		// The keyword is stored before initView, since the first request started there reads this
		// field.
		str=this.getIntent().getStringExtra("str");
		Log.e("str", str);
		this.initView();
	}

	private void initView() {
		listView = (PullToRefreshListView) this.findViewById(R.id.listView);
		// BOTH mode enables pull-down (reload from page 1) and pull-up (next page).
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh( PullToRefreshBase<ListView> refreshView) {
				// The tag is the shared page counter; it starts as the string "1" and becomes an
				// Integer after a pull-up, so it is always read through toString.
				listView.setTag("1");
				new Asyn().execute("10","1");
			}
			 @Override
	         public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	                // With the tag at 1, a pull-up stores 2 and requests page size 10, page 2.
	                int pageIndex=Integer.parseInt(listView.getTag().toString());
	                pageIndex++;
	                listView.setTag(pageIndex);
	                new Asyn().execute("10",pageIndex+"");
	         }
		});
		// The first load is page 1, the same as a pull-down.
		listView.setTag("1");
		new Asyn().execute("10","1");
	}
			class Asyn extends AsyncTask<String, Object>
			{
				@Override
				protected void onPreExecute(int what) {
					super.onPreExecute(what);
					showDialog(SearchDataActivity.this);  
				}

				@Override
				protected Object doInBackground(int what, String... params)
						throws AppException {
					Map<String, String> map = new HashMap<String, String>();
					// params carries the page size first and the page index second, as passed by
					// execute.
					map.put("keyword", str);
					map.put("PageSize", params[0]);
					map.put("PageIndex", params[1]);
					return mApplication.task.CommonPost1(URLs.Option.myPublish, map,
							MyPublishEntity.class.getSimpleName());
				}

				@Override
				protected void onPreResult(boolean isSuccess, int what) {
					super.onPreResult(isSuccess, what);
					hideDialog();
				}
				@SuppressWarnings("unchecked")
				@Override
				protected void onResult(int what, Object result) {
					super.onResult(what, result);
					Result<MyPublishEntity> re = (Result<MyPublishEntity>)result;
					if(re.getType()==1)
					{
						// The page is taken from the tag when the result arrives, not from the
						// params of the request that produced it.
						int p=Integer.parseInt(listView.getTag().toString());
						if(p==1)
						{
							// Page 1 replaces the whole list with a fresh adapter over the
							// returned entries.
							if(adapter!=null)
							adapter.clear(); 
							adapter=new MyPublishListAdapter(SearchDataActivity.this, re.list, 0); 
							listView.setAdapter(adapter); 
							adapter.notifyDataSetChanged(); 
							listView.onRefreshComplete();
						}
						else
						{
							// An empty later page only ends the refresh; the tag stays advanced,
							// so the next pull-up asks for the page after it.
							if(re.list.size()>0)
							{
								// An adapter can still be missing here if page 1 never succeeded;
								// in that case this page becomes the list.
								if(adapter==null)
								{
									adapter=new MyPublishListAdapter(SearchDataActivity.this, re.list, 0);
									listView.setAdapter(adapter);
								}
								else
								adapter.addAll(re.list);
								adapter.notifyDataSetChanged();
								listView.onRefreshComplete();
							}
							else
							{
								listView.onRefreshComplete();
							}
						}	 
					}else
					{
						// On any type other than 1, the server's message is shown and the list
						// stays as it was; a failed later page steps the tag back so the next
						// pull-up asks for it again.
						int p=Integer.parseInt(listView.getTag().toString());
						if(p>1)
						listView.setTag(p-1);
						listView.onRefreshComplete();
						showText(re.getMsg()); 
					}
				}
			}	
	/**
	 * The Umeng analytics session follows the activity's resume and pause.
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
