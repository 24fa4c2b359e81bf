/*
 * Fetches top-level areas from Get_Area with no parent filter and lists them. Tapping a row
 * returns that area's name and id with RESULT_OK and finishes. The response is kept in re so the
 * click handler can map a row position back to its entry.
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

public class ChooseAddrActivity extends MicroCityActivity {
	private ListView listView;
	private ChooseAddrAdapter mAdapter;
	/**
	 * Last area response; the click handler indexes its list by row position, which matches only
	 * because the adapter is built from this same list.
	 */
	Result<AreaEntity> re;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_addr_layout);
		setLeftTitle("选择省份");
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
				// The caller reads the chosen area from the "name" and "id" extras.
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
			showDialog(ChooseAddrActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Map<String, String> map = new HashMap<String, String>();
			// An empty map sends no parent id, so the top level is requested.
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
			// On any other type no adapter is set and the list stays empty.
			if (re.getType() == 1) {
				mAdapter = new ChooseAddrAdapter(ChooseAddrActivity.this, re.list);
				listView.setAdapter(mAdapter);
			} 
		}
	}
}
