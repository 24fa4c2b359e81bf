/*
 * Shows the details of one second-hand item, identified by the "sh_id" extra, with an image pager
 * over the text fields. onCreate stores the id and calls initView, which binds the views, sizes
 * the pager to a third of the screen height and starts one Asyn load. Asyn shows a progress
 * dialog, posts the id to the second-hand entity endpoint, hides the dialog and, on a type-1
 * result, fills the fields from the first returned entry. It also sets the image adapter, the
 * "current / total" counter and the tap-to-call phone field.
 */
package com.solnoro.app.MicroCity.BmServices;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.ViewPageAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.ShEntity;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class SecondHandInfoActivity extends MicroCityActivity {

	private ViewPager viewPage;
	private LinearLayout layoutPoint;
	/**
	 * index_now shows the current image number and index_num the total; both are written only
	 * after a successful load.
	 */
	private TextView index_now;
	private TextView index_num;
	private TextView title;
	private TextView txt_time;
	private TextView txt_num;
	private TextView txt_price;				
	private TextView txt_addr;
	private TextView txt_name;
	private TextView txt_phone;
	private TextView txt_describe;
	private ViewPageAdapter adapter; 
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.second_info_layout);
		this.setLeftTitle("物品详情");
		// The id is stored before initView because initView starts the task that sends it.
		sh_id=this.getIntent().getStringExtra("sh_id");
		initView();
	}

	/**
	 * This field keeps its empty default until onCreate assigns the intent extra.
	 */
	String sh_id="";
	private void initView() {
		viewPage = (ViewPager) this.findViewById(R.id.info_viewpage);
		layoutPoint = (LinearLayout) this.findViewById(R.id.mainFragment_layoutPoint);
		index_now=(TextView)this.findViewById(R.id.index);
		index_num=(TextView)this.findViewById(R.id.index_num);
		title= (TextView) this.findViewById(R.id.title);
		txt_time= (TextView) this.findViewById(R.id.txt_time);
		txt_num= (TextView) this.findViewById(R.id.txt_num);
		txt_price = (TextView) this.findViewById(R.id.txt_price);
		txt_addr= (TextView) this.findViewById(R.id.txt_addr);
		txt_name= (TextView) this.findViewById(R.id.txt_name);
		txt_phone= (TextView) this.findViewById(R.id.txt_phone);
		txt_describe= (TextView) this.findViewById(R.id.txt_describe);
		// Example: a 1280-pixel-tall display gives a 426-pixel pager (integer division), at full
		// width.
		Display display = this.getWindowManager().getDefaultDisplay();
		int height=display.getHeight()/3;
		FrameLayout.LayoutParams par=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,height);
		viewPage.setLayoutParams(par);
		new Asyn().execute();
	}

	/**
	 * Callbacks run in order: onPreExecute shows the dialog, doInBackground posts, onPreResult
	 * hides the dialog regardless of success, and onResult fills the views.
	 */
	class Asyn extends AsyncTask<String, Object>
	{
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showDialog(SecondHandInfoActivity.this);  
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException { 
			Map<String, String> map = new HashMap<String, String>();
			map.put("sh_id", sh_id);
			// The request carries only "sh_id"; the response is parsed as ShEntity.
			return mApplication.task.CommonPost(URLs.Option.getShEntity, map, ShEntity.class.getSimpleName());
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
			Result<ShEntity> re = (Result<ShEntity>)result;
			// Any type other than 1 leaves the screen as laid out, with no message shown.
			if(re.getType() == 1)
			{
				// Only the first entry of the returned list is displayed.
				final ShEntity bean = re.list.get(0);
				txt_time.setText(bean.getSend_time());
				txt_num.setText(bean.getBrowse_times()+"次浏览");
				txt_price.setText(bean.getPrice());
				// The contact name goes into txt_name and the description into txt_describe.
				txt_name.setText(bean.getContact());
				txt_phone.setText(bean.getTel());
				txt_describe.setText(bean.getDescription());
				txt_addr.setText(bean.getArea_text());
				title.setText(bean.getTitle());
				// Tapping the phone field dials only when the listing has a non-empty number.
				txt_phone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(!StringUtils.isEmptyOrNull(bean.getTel()))
						Call(bean.getTel(), SecondHandInfoActivity.this);
					}
				});
				// The adapter is built from the entry's image list, which sets both the counter
				// total and the pages shown.
				adapter = new ViewPageAdapter(SecondHandInfoActivity.this, bean.getImageList());
				viewPage.setAdapter(adapter);
				// The counter starts at "0" when there are no images and at "1" otherwise; for 4
				// images it reads "1 / 4".
				if(bean.getImageList().size()==0){
					index_now.setText("0");
				}else{
					index_now.setText("1");
				}
				index_num.setText(bean.getImageList().size()+"");
						viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
							@Override
							public void onPageSelected(int index) {
								// Pages are zero-based, so selecting index 3 of 4 shows "4".
								index_now.setText(index+1+"");
							}
							
							@Override
							public void onPageScrolled(int arg0, float arg1, int arg2) {
								
							}
							
							@Override
							public void onPageScrollStateChanged(int arg0) {
								
							}
						});
			}
		}
	}	
	/**
	 * Umeng analytics tracks the session through resume and pause.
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
