/*
 * Shows the profile of a member who is not yet a friend, taken from a serialized FriendBean extra,
 * and lets the user send a friend request or answer one, depending on the "type" extra. On start
 * it fills the header from the bean and at the same time asks the server whether the two are
 * already friends. The add button gets its click listener only when that check says they are not.
 * All three server calls go through the inner Asyn task, keyed by an integer code that
 * doInBackground uses to pick the endpoint and onResult uses to read the reply, with a progress
 * dialog around each call.
 */
package com.solnoro.app.MicroCity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.entity.FriendBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class FriendInfoActivity extends MicroCityActivity implements
		View.OnClickListener {
	private ImageView user_photo;
	private TextView user_nick, user_distance, user_addr, user_sign;
	private ImageView user_sex;
	private LinearLayout layout03;
	private GridView gridview;
	private Button btn_add,btn_no;
	
	/**
	 * Either "add" (sending a request) or "agree" (answering one). It decides whether btn_no is
	 * shown and what btn_add sends; any other value sends nothing from btn_add.
	 */
	private String type;
	private FriendBean bean;
	/**
	 * Set just before each AgreeAddFriend call and read in onResult to choose between the reject
	 * and the accept success message.
	 */
	private boolean declined;
	/**
	 * Request codes passed as the first argument to Asyn.execute and handed back as "what" to
	 * every callback.
	 */
	private static final int SendAddFriend = 0;
	private static final int GetSpaceList = 1;
	private static final int AgreeAddFriend = 2;
	private static final int IsFriend = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_info_layout);
		setLeftTitle("详细资料");
		bean = (FriendBean) getIntent().getSerializableExtra("bean");
		type = getIntent().getStringExtra("type");
		initView();
		initData();
	}

	private void initView() {
		user_photo = (ImageView) findViewById(R.id.user_photo);
		user_nick = (TextView) findViewById(R.id.user_nick);
		user_sex = (ImageView) findViewById(R.id.user_sex);
		user_distance = (TextView) findViewById(R.id.user_distance);
		user_addr = (TextView) findViewById(R.id.user_addr);
		user_sign = (TextView) findViewById(R.id.user_sign);
		layout03 = (LinearLayout) findViewById(R.id.layout03);
		gridview = (GridView) findViewById(R.id.gridview);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_no=(Button)findViewById(R.id.btn_no);
		// btn_add gets no listener here; it is wired only in onResult, after the IsFriend check.
		if(type.equals("add")){
			btn_no.setVisibility(View.GONE);
		}else if(type.equals("agree")){
			btn_no.setVisibility(View.VISIBLE);
		}
		layout03.setOnClickListener(this);
		btn_no.setOnClickListener(this);
	}

	private void initData() {
		// The friendship check runs in the background while the rest of the header fills from the
		// bean without waiting for it.
		new Asyn().execute(IsFriend,bean.getMember_id());
		if (!StringUtils.isEmptyOrNull(bean.getMember_avatar())) {
			mApplication.imageLoader.displayImage(bean.getMember_avatar(),
					user_photo);
		} else {
			user_photo
					.setBackgroundResource(R.drawable.ico_photo_head_portrait_display);

		}
		// Any value other than "1", including an empty one, shows the girl icon.
		if (bean.getMember_sex().equals("1")) {
			user_sex.setBackgroundResource(R.drawable.ico_boy);
		} else {
			user_sex.setBackgroundResource(R.drawable.ico_girl);
		}
		user_nick.setText(bean.getMember_shortname());
		user_addr.setText("无信息");
		if (!StringUtils.isEmptyOrNull(bean.getMember_sign())) {
			user_sign.setText(bean.getMember_sign());
		} else {
			user_sign.setText("该用户很懒，什么都没留下");
		}

	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout03:
			startActivity(new Intent(this,FriendSpaceActivity.class).putExtra("member_id", bean.getMember_id()));
			break;
		case R.id.btn_add:
			if(type.equals("add")){
				new Asyn().execute(SendAddFriend,bean.getMember_id());				
			}else if(type.equals("agree")){
				// Reset so that accepting after an earlier reject reports success, not rejection.
				declined = false;
				// Status "1" accepts the request; btn_no sends "2" to reject it.
				new Asyn().execute(AgreeAddFriend,bean.getMember_id(),"1");
			}
			
			break;
		case R.id.btn_no:
			declined = true;
			new Asyn().execute(AgreeAddFriend,bean.getMember_id(),"2");
			break;
		default:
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

	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showDialog(FriendInfoActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object obj = null;
			Map<String, String> map = null;
			switch (what) {
			case SendAddFriend:
				map = new HashMap<String, String>();
				// Each request sends the member id under the key friend_id; only the answer
				// request adds a status.
				map.put("friend_id", params[0]);
				obj = mApplication.task.CommonPost(URLs.Option.SendAddFriendRequest,
						map, BaseBean.class.getSimpleName());
				break;
			case AgreeAddFriend:
				map = new HashMap<String, String>();
				map.put("friend_id", params[0]);
				map.put("status", params[1]);
				obj = mApplication.task.CommonPost(URLs.Option.UpdataStatus,
						map, BaseBean.class.getSimpleName());
				break;
			case IsFriend:
				map = new HashMap<String, String>();
				map.put("friend_id", params[0]);
				obj = mApplication.task.CommonPost(URLs.Option.CheckFriend,
						map, BaseBean.class.getSimpleName());
				break;
			default:
				break;
			}
			return obj;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// The dialog is hidden before onResult runs, whether or not the call succeeded.
			hideDialog();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case SendAddFriend:
				Result<BaseBean> sendResult = (Result<BaseBean>) result;
				// A type of 1 means the server accepted the call; any other type shows the
				// server's message.
				if(sendResult.getType()==1){
					showText("请求已发送");
				}else {
					showText(sendResult.getMsg());
				}
				break;
			case AgreeAddFriend:
				Result<BaseBean> agreeResult = (Result<BaseBean>) result;
				if(agreeResult.getType()==1){
					showText(declined ? "已拒绝" : "添加成功");
				}else {
					showText(agreeResult.getMsg());
				}
				break;
			case IsFriend:
				Result<BaseBean> friendResult = (Result<BaseBean>) result;
				// Type 1 from CheckFriend means they are already friends: the button is greyed
				// and, having no listener, does nothing when clicked.
				if(friendResult.getType()==1){
					btn_add.setText("对方已是您的好友");
					btn_add.setBackgroundColor(btn_add.getResources().getColor(R.color.btn_grey_color));
				}else {
					btn_add.setText("加为好友");
					btn_add.setBackgroundColor(btn_add.getResources().getColor(R.color.color_rb_check));
					// The only place btn_add becomes clickable.
					btn_add.setOnClickListener(FriendInfoActivity.this);
				}
				break;
			default:
				break;
			}

		}

	}

}
