/*
 * Shows the full details of one rental listing, identified by the "t_id" extra, in a screen with
 * an image pager above the text fields. onCreate stores the id, then initView binds the views,
 * sizes the pager and starts one Asyn load. Asyn shows a progress dialog, posts the id to the
 * tenement-entity endpoint in the background, hides the dialog and, on a type-1 result, fills
 * every field from the first returned entry. It also wires the image adapter, the "current /
 * total" image counter, the tap-to-call phone field and the pager's touch handling.
 */
package com.solnoro.app.MicroCity.BmServices;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.ViewPageAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.TenementInfo;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class RentalHousingInfoActivity extends MicroCityActivity {

	private ViewPager viewPage;
	private LinearLayout layoutPoint;
	/**
	 * index_now and index_num form the "current / total" image counter; onResult sets both and the
	 * page listener keeps index_now current.
	 */
	private TextView index_now;
	private TextView index_num;
	private TextView title;
	private TextView txt_time;
	private TextView txt_num;
	private LinearLayout layout_star;
	private TextView txt_price;
	private TextView txt_addr;
	private TextView txt_hx;
	private TextView txt_name;
	private TextView txt_phone;
	private TextView txt_describe;
	private ViewPageAdapter adapter; 
	private TextView txt_xq;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.zfsf_info_layout);
		this.setLeftTitle("房屋信息");
		// The id must be stored before initView runs, because initView starts the background task
		// that reads this field.
		t_id=this.getIntent().getStringExtra("t_id");
		initView();
		initData();
	}

	String t_id="";
	
	private void initView() {
		viewPage = (ViewPager) this.findViewById(R.id.info_viewpage);
		layoutPoint = (LinearLayout) this.findViewById(R.id.mainFragment_layoutPoint);
		index_now=(TextView)this.findViewById(R.id.index);
		index_num=(TextView)this.findViewById(R.id.index_num);
		title = (TextView)this.findViewById(R.id.txt_title);
		txt_time = (TextView)this.findViewById(R.id.txt_time);
		txt_num= (TextView)this.findViewById(R.id.txt_num);
		layout_star  = (LinearLayout)this.findViewById(R.id.layout_star);
	    txt_price= (TextView) this.findViewById(R.id.txt_price);
	    txt_addr= (TextView) this.findViewById(R.id.txt_addr);
	    txt_hx= (TextView) this.findViewById(R.id.txt_hx);
	    txt_name= (TextView) this.findViewById(R.id.txt_name);
	    txt_phone= (TextView) this.findViewById(R.id.txt_phone);
	    txt_describe= (TextView) this.findViewById(R.id.txt_describe);
	    txt_xq= (TextView) this.findViewById(R.id.txt_xq);
	    // The pager is given a third of the display height, for example 640 pixels on a
	    // 1920-pixel-tall display, filling the width.
	    Display display = this.getWindowManager().getDefaultDisplay();
		int height=display.getHeight()/3;
		FrameLayout.LayoutParams par=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, height);
		viewPage.setLayoutParams(par);
		// This is the only data load; initData does nothing, so every field stays as laid out
		// until the task reports back.
		new Asyn().execute();
	}

	/**
	 * The task runs onPreExecute (dialog up), doInBackground (the post), onPreResult (dialog down)
	 * and then onResult. onPreResult hides the dialog whatever isSuccess is.
	 */
	class Asyn extends AsyncTask<String, Object>
	{
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showDialog(RentalHousingInfoActivity.this);  
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			// The only request parameter is the listing id under "t_id"; the response is parsed as
			// TenementInfo.
			Map<String, String> map = new HashMap<String, String>();
			map.put("t_id", t_id);
			return mApplication.task.CommonPost(URLs.Option.getTenementEntity, map,
					TenementInfo.class.getSimpleName());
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
			final Result<TenementInfo> re = (Result<TenementInfo>)result;
			// Only type 1 fills the screen; any other type leaves the views untouched and shows no
			// message.
			if(re.getType() == 1)
			{ 
				// Only the first entry of the result list is shown.
				final TenementInfo bean = re.list.get(0);
				adapter = new ViewPageAdapter(RentalHousingInfoActivity.this, bean.getImageList());
				viewPage.setAdapter(adapter);
				title.setText(bean.getTitle());
				txt_time.setText(bean.getSend_time());
				txt_num.setText(bean.getBrowse_times()+"次浏览");
				txt_price.setText(bean.getPrice());
				txt_addr.setText(bean.getArea_text());
				txt_hx.setText(bean.getHousetype());
				txt_xq.setText(bean.getHouse_name());
				txt_phone.setText(bean.getTel());
				txt_name.setText(bean.getMember_name());
				txt_describe.setText(bean.getMessage());
				// A tap dials the listed number only when it is non-empty.
				txt_phone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(!StringUtils.isEmptyOrNull(bean.getTel()))
						Call(bean.getTel(), RentalHousingInfoActivity.this);
					}
				});
				// With no images the counter reads "0 / 0"; otherwise it starts at "1".
				if(bean.getImageList().size()==0){
					index_now.setText("0");
				}else{
					index_now.setText("1");
				}
				viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					
					@Override
					public void onPageSelected(int index) {
						// The pager index is zero-based: with 3 images, selecting index 2 shows "3
						// / 3".
						index_now.setText(index+1+"");
					}
					
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						
					}
					
					@Override
					public void onPageScrollStateChanged(int arg0) {
						
					}
				});
				adapter.notifyDataSetChanged();
				index_num.setText(bean.getImageList().size()+"");
				// On down and move the pager asks its ancestors not to intercept, so they cannot
				// take over a swipe on the images. Up and cancel hand control back. Returning
				// false lets the pager still handle the event itself.
				viewPage.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View arg0, MotionEvent event) {
						switch (event.getAction()) {
			            case MotionEvent.ACTION_DOWN:
			                viewPage.requestDisallowInterceptTouchEvent(true);
			                break;
			            case MotionEvent.ACTION_MOVE:
			                viewPage.requestDisallowInterceptTouchEvent(true);
			                break;
			            case MotionEvent.ACTION_CANCEL:
			                viewPage.requestDisallowInterceptTouchEvent(false);
			                break;
			            case MotionEvent.ACTION_UP:
			                viewPage.requestDisallowInterceptTouchEvent(false);
			                break;
						}
						return false;
					}
				});
			}
		}
	}
	
	
	
	/**
	 * Called after initView; all screen data comes from the Asyn result instead.
	 */
	private void initData() {

	}


	/**
	 * Writes index+1 to the counter, but only when index lies between 0 and the dot layout's child
	 * count.
	 */
	private void SetPoint(int index) {
		for (int i = 0; i <=layoutPoint.getChildCount(); i++) {
			if(i==index){
				index_now.setText(String.valueOf(i+1));
			}
		}
	}
	/**
	 * The Umeng analytics session is resumed and paused in step with the activity.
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
