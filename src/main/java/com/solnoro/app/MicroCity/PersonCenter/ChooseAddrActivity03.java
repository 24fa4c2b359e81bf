/*
 * Shows a list of areas whose parent is the id passed in the starting intent and returns the
 * tapped area's name and id to the caller as the activity result. onCreate reads the id before
 * initView starts the request, so Asyn can send it as parent_id. onResult keeps the whole Result
 * in re so the click listener can look up the tapped row by position.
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

public class ChooseAddrActivity03 extends MicroCityActivity {
	
	
	
	private  ListView listView ;
	private   ChooseAddrAdapter  mAdapter  ;
	
	Result<AreaEntity> re ;
	/**
	 * Parent area id from the intent extra "id"; it stays an empty string only until onCreate
	 * overwrites it with the extra.
	 */
	String  id = "" ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_addr_layout);
		setLeftTitle("选择区域");
		id  = getIntent().getStringExtra("id") ;
		initView();
	}

	private void initView() {
		listView  = (ListView) findViewById(R.id.list);
		
		new Asyn().execute();
		listView.setOnItemClickListener(new  AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent in = new Intent();
				// The row position indexes re.list, the list the adapter was built from, so the
				// two must keep the same order for the right area to be returned.
				in.putExtra("name", re.list.get(arg2).getArea_name());
				in.putExtra("id", re.list.get(arg2).getArea_id());
				setResult(RESULT_OK, in);
				finish(); 
				
			}
		});
	}

	
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so each visible period of this screen is
		// reported to the analytics agent.
		MobclickAgent.onResume(this);
	}
	
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	
	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showDialog(ChooseAddrActivity03.this) ;
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			
			Map<String, String> map = new HashMap<String, String>() ;
			map.put("parent_id", id);
			return mApplication.task.CommonPost1(URLs.Option.Get_Area, map, AreaEntity.class.getSimpleName()) ;
		
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			hideDialog() ;
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			re = (Result<AreaEntity>) result ;
			
			// Only type 1 counts as success; any other type sets no adapter, so the list shows no
			// rows.
			if (re.getType() == 1) {
				mAdapter  =  new  ChooseAddrAdapter(ChooseAddrActivity03.this, re.list) ;
				listView.setAdapter(mAdapter);
				
			}
		}

	}
}
