/*
 * Shows one space post, whose id arrives as the "information_id" intent extra, and lets the user
 * like, dislike, comment on or forward it. Each action starts a fresh Asyn with an action code.
 * doInBackground sends a form map keyed by that id to the matching endpoint, and onResult updates
 * the shared view fields. Like and dislike adjust the shown counts locally, from the flag the
 * server returns. A successful comment clears the input and reloads the whole detail.
 */
package com.solnoro.app.MicroCity.Home.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.TbkjBase.widget.MyListView;
import com.solnoro.TbkjBase.widget.RoundImageView;
import com.solnoro.app.MicroCity.Adapter.NoteCommentAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.entity.ImageEntity;
import com.solnoro.app.MicroCity.entity.SpaceBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 朋友圈详情
 */
public class MicroCommunityinfoActivity extends MicroCityActivity implements View.OnClickListener{

	/**
	 * Header, content and picture views, all filled from the detail response in onResult.
	 */
	private RoundImageView img_user;
	private ImageView pic;
	private TextView txt_name;
	private TextView txt_content,time;
	/**
	 * Clickable areas routed through onClick to the like, dislike and forward requests.
	 */
	private RelativeLayout layout_up,layout_down,layout_repeat;
	private ImageView img_up,img_down;
	private TextView txt_up_num,txt_down_num,txt_comment_num;
	private MyListView listView;
	private EditText edit;
	private TextView btn_send;
	
	
	/**
	 * Rebuilt each time a detail load returns at least one comment.
	 */
	NoteCommentAdapter mAdapter;
	/**
	 * Sent as the key on every request; getStringExtra yields null when the extra is absent.
	 */
	String information_id = "";//微空间 id
	
	//0：获取详情，1：点赞 2：踩,3：评论,4：转发
	private static final int GetDetatil = 0,Like=1,DISLIKE=2,Comment=3,ZHUANFA=4;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.micro_community_info_layout);
		setLeftTitle("详情");
		// Must be read before initView, because initView already queues the detail request that
		// uses it.
		information_id = getIntent().getStringExtra("information_id");
		initView();
		initDada();
	}
	
	private void initView(){
		img_user = (RoundImageView) findViewById(R.id.img_user);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_content = (TextView) findViewById(R.id.txt_content);
		layout_up = (RelativeLayout) findViewById(R.id.layout_up);
		img_up = (ImageView) findViewById(R.id.img_up);
		txt_up_num = (TextView) findViewById(R.id.txt_up_num);
		
		layout_down = (RelativeLayout) findViewById(R.id.layout_down);
		img_down = (ImageView) findViewById(R.id.img_down);
		txt_down_num = (TextView) findViewById(R.id.txt_down_num);
		
		txt_comment_num = (TextView) findViewById(R.id.txt_comment_num);
		layout_repeat = (RelativeLayout) findViewById(R.id.layout_repeat);
		
		time = (TextView) findViewById(R.id.txt_time);
		pic = (ImageView) findViewById(R.id.pic);
		listView = (MyListView) findViewById(R.id.list);
		
		edit = (EditText) findViewById(R.id.edit);
		
		btn_send =  (TextView) findViewById(R.id.btn_send);
		
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		// Picture gets full screen width and a third of the height, e.g. 1080x1920 gives 1080x640.
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, screenHeight / 3); 
		pic.setLayoutParams(lp);

		
		layout_up.setOnClickListener(this);
		layout_down.setOnClickListener(this);
		layout_repeat.setOnClickListener(this);
		btn_send.setOnClickListener(this);
	
		// Detail loading starts here, so it is already queued when initDada runs.
		new Asyn().execute(GetDetatil);
	}
	

	private void initDada(){
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			// An empty comment only shows a prompt and sends nothing; the task reads the text
			// again when it runs.
			if (StringUtils.isEmptyOrNull(edit.getText().toString())) {
				showText("请填写评论内容");
				break;
			}
			new Asyn().execute(Comment);
			break;
		case R.id.layout_up:
			new Asyn().execute(Like);
			break;
		case R.id.layout_down:
			new Asyn().execute(DISLIKE);
			break;
		case R.id.layout_repeat:
			new Asyn().execute(ZHUANFA);
			break;
		}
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
	
	
     
	/**
	 * One instance per action; the int passed to execute arrives as what in each callback.
	 */
	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// Every action, including a reload, shows the progress dialog until onPreResult hides
			// it.
			showDialog(MicroCommunityinfoActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params)throws AppException {
			Object obj = null;
			switch (what) {
			case GetDetatil:
				{
					Map<String, String> map = new HashMap<String, String>();
					map.put("information_id", information_id);
					// The detail request alone uses CommonPost1 and parses into SpaceBean; the
					// other actions parse into BaseBean.
					obj = mApplication.task.CommonPost1(URLs.Option.get_info_detail, map,SpaceBean.class.getSimpleName());
				}
				break;
			case Like:
				{
					Map<String, String> map = new HashMap<String, String>();
					map.put("information_id", information_id);
					obj = mApplication.task.CommonPost(URLs.Option.ZAN, map,BaseBean.class.getSimpleName());
				}
				break;
			case DISLIKE:
				{
					Map<String, String> map = new HashMap<String, String>();
					map.put("information_id", information_id);
					obj = mApplication.task.CommonPost(URLs.Option.addBoo, map,BaseBean.class.getSimpleName());
				}
				break;
			case Comment:
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("information_id", information_id);
				// Text is read on the worker thread, at the moment the request is built.
				map.put("comment", edit.getText().toString());
				// Comment and forward hit the same endpoint; IsCopy "0" marks a comment, "1" a
				// forward with no text.
				map.put("IsCopy", "0");
				obj = mApplication.task.CommonPost(URLs.Option.Comment, map,BaseBean.class.getSimpleName());
			}
			break;
			case ZHUANFA:
			{
				Map<String, String> map = new HashMap<String, String>();
				map.put("information_id", information_id);
				map.put("IsCopy", "1");
				obj = mApplication.task.CommonPost(URLs.Option.Comment, map,BaseBean.class.getSimpleName());
			}
			break;
			default:
				break;
			}
			return obj;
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
			switch (what) {
			case GetDetatil:
				{
					Result<SpaceBean> re = (Result<SpaceBean>) result;
					// Only a type 1 result updates the views; any other leaves the screen as it
					// was.
					if (re.getType() == 1) {
						// The post is taken from the first list element.
						SpaceBean bean = re.list.get(0);
						mApplication.imageLoader.displayImage(bean.getMember_avatar(), img_user);
						txt_name.setText(bean.getMember_shortname());
						txt_content.setText(bean.getInformation_content());
						String time = bean.getInsert_time();
						MicroCommunityinfoActivity.this.time.setText(StringUtils.friendly_time(time));
						// Only the first image's cover is shown; with no images the picture is
						// removed from layout.
						if (bean.getImageList().size()>0) {
                              pic.setVisibility(View.VISIBLE);
                              mApplication.imageLoader.displayImage(((ImageEntity) bean.getImageList().get(0)).getAp_cover(), pic);
						}else {
							pic.setVisibility(View.GONE);
						}
						
						// Like and comment counts come from list sizes, so the labels hold plain
						// integers that the like handler later parses.
						txt_up_num.setText(bean.getPraiseList().size()+"");
						txt_down_num.setText(bean.getBooCount());
						txt_comment_num.setText(bean.getCommentList().size()+"");
						if (bean.getCommentList().size()>0) {
							 listView.setVisibility(View.VISIBLE);
							 mAdapter = new NoteCommentAdapter(MicroCommunityinfoActivity.this, bean.getCommentList());
							 listView.setAdapter(mAdapter);
						}else {
							listView.setVisibility(View.GONE);
						}
					}
				}
				break;
			case Like:
				{
					Result<BaseBean> reLike = (Result<BaseBean>) result;
					if (reLike.getType() == 1) {
						String num = txt_up_num.getText().toString();
						// Flag "0" means the like was removed: a label of "5" becomes "4"; any
						// other flag adds one.
						if (reLike.getSpecialFlag().equals("0")) {
							showText("取消点赞成功");
							txt_up_num.setText((Integer.valueOf(num)-1)+"");
						}else {
							txt_up_num.setText((Integer.valueOf(num)+1)+"");
							showText("点赞成功");
						}
					}else {
						showText("点赞失败");
					}
				}
				break;
			case DISLIKE:
				{
					Result<BaseBean> reDisLike = (Result<BaseBean>) result;
					if (reDisLike.getType() == 1) {
						// Shows the server message; a failed dislike shows nothing and keeps the
						// count.
						showText(reDisLike.getMsg());
						String numDown = txt_down_num.getText().toString();
						if (reDisLike.getSpecialFlag().equals("0")) {
							txt_down_num.setText((Integer.valueOf(numDown)-1)+"");
						}else {
							txt_down_num.setText((Integer.valueOf(numDown)+1)+"");
						}
					}
				}
				break;
			case Comment:
			{
				Result<BaseBean> reComment = (Result<BaseBean>) result;
				if (reComment.getType() == 1) {
					edit.setText("");
					// The entire detail is reloaded so the comment list and its count come from
					// the server.
					new Asyn().execute(GetDetatil);
				}
			}
			break;
			case ZHUANFA:
			{
				Result<BaseBean> reZhuanfa = (Result<BaseBean>) result;
				if (reZhuanfa.getType() == 1) {
					showText("转发成功");
				}else {
					// A failed forward shows the server's message rather than a fixed text.
					showText(reZhuanfa.getMsg());
				}
			}
			break;
			default:
				break;
			}
		}
	}

	

	
	
}
