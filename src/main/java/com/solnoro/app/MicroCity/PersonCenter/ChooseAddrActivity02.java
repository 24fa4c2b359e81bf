/*
 * Lists the child areas of the area whose id arrives in the "id" extra, fetched from Get_Area with
 * that id as parent_id. Tapping a row returns that area's name and id with RESULT_OK and finishes.
 * The response is kept in re so the click handler can map a row position back to its entry.
 */
package com.solnoro.app.MicroCity.PersonCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.app.MicroCity.Adapter.ChooseAddrAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.AreaEntity;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ChooseAddrActivity02 extends MicroCityActivity {
	private ListView listView;
	private ChooseAddrAdapter mAdapter;
	Result<AreaEntity> re;
	/**
	 * Replaced in onCreate by the "id" extra and sent as parent_id.
	 */
	String id = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_addr_layout);
		setLeftTitle("选择城市");
		id = getIntent().getStringExtra("id");
		initView();
	}
	
	private void initView() {
		listView = (ListView) findViewById(R.id.list);
		// Rows exist only after onResult sets the adapter, so a click cannot come before re is
		// assigned.
		new Asyn().execute();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent in = new Intent();
				// Returns the same "name" and "id" extras as the top-level list.
				in.putExtra("name",  re.list.get(arg2).getArea_name());
				in.putExtra("id",  re.list.get(arg2).getArea_id());
				setResult(RESULT_OK,in);
				finish();
			}
		});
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
	
	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showDialog(ChooseAddrActivity02.this);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Map<String, String> map = new HashMap<String, String>();
			// The parent id limits the results to the children of the area already chosen.
			map.put("parent_id", id);
			return mApplication.task.CommonPost1(URLs.Option.Get_Area, map, AreaEntity.class.getSimpleName());
		}
		
		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			hideDialog();
		}
		
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			re = (Result<AreaEntity>) result;
			// On any other type no adapter is set and the list stays empty, so nothing can be
			// picked.
			if (re.getType() == 1) {
				mAdapter = new ChooseAddrAdapter(ChooseAddrActivity02.this, re.list);
				listView.setAdapter(mAdapter);
			} 
		}
	}
}
