/*
 * Shows the profile of an existing friend and lets the user edit the remark name, open the chat,
 * delete the friend or clear local chat history. The FriendsBean extra supplies the friend id used
 * by every action. The Name, UserId, HeadImg and my_remark_name extras are only passed on to other
 * screens. Profile details come from a GetUserInfo request started in initData, through the inner
 * Asyn task that dispatches by request code behind a progress dialog. A changed remark name comes
 * back through onActivityResult under the GetRemarkName code.
 */
package com.solnoro.app.MicroCity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Dao.UserMessageDB;
import com.solnoro.app.MicroCity.Dao.UserRecentDB;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.entity.FriendsBean;
import com.solnoro.app.MicroCity.entity.UserLoginInfo;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MyFriendInfoActivity extends MicroCityActivity implements
		View.OnClickListener {
	private ImageView user_photo;
	private TextView user_remark_name, user_nick, user_distance, user_addr,
			user_sign;
	private ImageView user_sex;
	private LinearLayout layout03;
	private GridView gridview;
	private Button btn_send_msg, btn_del, btn_clear;
	private RelativeLayout layout_set_remark;
	/**
	 * Supplies the friend id and the remark name shown before the profile request returns.
	 */
	private FriendsBean bean;
	/**
	 * The first three codes are Asyn request codes; GetRemarkName is the request code for
	 * EditRemarkActivity, matched in onActivityResult.
	 */
	private static final int DeleteFriend = 0;
	private static final int GetSpaceList = 1;
	private static final int GetFriendInfo = 2;
	private static final int GetRemarkName = 3;

	private String type;
	/**
	 * Display name: starts from the "Name" extra, is replaced by a new remark name, and is sent to
	 * EditRemarkActivity and ChatActivity.
	 */
	private String title;
	private String UserId;
	private String HeadIco;
	private String my_remark_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfriend_info_layout);
		setLeftTitle("详细资料");
		bean = (FriendsBean) getIntent().getSerializableExtra("bean");
		title = getIntent().getStringExtra("Name");
		UserId = getIntent().getStringExtra("UserId");
		HeadIco = getIntent().getStringExtra("HeadImg");
		my_remark_name = getIntent().getStringExtra("my_remark_name");
		initView();
		initData();
	}

	private void initView() {
		user_photo = (ImageView) findViewById(R.id.user_photo);
		user_remark_name = (TextView) findViewById(R.id.user_remark_name);
		user_nick = (TextView) findViewById(R.id.user_nick);
		user_sex = (ImageView) findViewById(R.id.user_sex);
		user_distance = (TextView) findViewById(R.id.user_distance);

		layout_set_remark = (RelativeLayout) findViewById(R.id.layout_set_remark);

		user_addr = (TextView) findViewById(R.id.user_addr);
		user_sign = (TextView) findViewById(R.id.user_sign);
		layout03 = (LinearLayout) findViewById(R.id.layout03);
		gridview = (GridView) findViewById(R.id.gridview);

		btn_send_msg = (Button) findViewById(R.id.btn_send_msg);
		btn_del = (Button) findViewById(R.id.btn_del);
		btn_clear = (Button) findViewById(R.id.btn_clear);
		layout_set_remark.setOnClickListener(this);
		layout03.setOnClickListener(this);
		btn_send_msg.setOnClickListener(this);
		btn_del.setOnClickListener(this);
		btn_clear.setOnClickListener(this);
	}

	private void initData() {
		// The remark name is set at once from the bean; the other fields wait for the profile
		// reply.
		new Asyn().execute(GetFriendInfo, bean.getFriend_id());
		if (!StringUtils.isEmptyOrNull(bean.getRemark_name()))
			user_remark_name.setText(bean.getRemark_name());

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data changes nothing.
		if (data != null)
			switch (requestCode) {
			case GetRemarkName:
				String str_name = data.getStringExtra("str_name");
				// Updating title means a later chat or a second edit uses the new name.
				title = str_name;
				user_remark_name.setText(str_name);
				UserRecentDB db = new UserRecentDB(getApplicationContext());
				// The new name is also written to UserRecentDB against the friend id.
				db.upDataUserName(bean.getFriend_id(), str_name);
				break;
			default:
				break;
			}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear:
			// Clearing runs two seconds after the click, on the button's handler, with no dialog
			// in between; both stores are keyed by the friend id.
			btn_clear.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 清理消息记录
					UserMessageDB db = new UserMessageDB(mActivity,
							bean.getFriend_id());
					db.deleteTableByDBName(bean.getFriend_id());
					// 删除会话记录
					UserRecentDB recentDB = new UserRecentDB(mContext);
					recentDB.delRecent(bean.getFriend_id());
					showText("删除成功");
				}
			}, 2000);
			break;
		case R.id.layout03:
			startActivity(new Intent(this, FriendSpaceActivity.class).putExtra(
					"member_id", bean.getFriend_id()));
			break;
		case R.id.layout_set_remark:
			startActivityForResult(new Intent(this, EditRemarkActivity.class)
					.putExtra("friend_id", bean.getFriend_id()).putExtra(
							"name", title), GetRemarkName);
			break;
		case R.id.btn_send_msg:
			Intent in = new Intent(this, ChatActivity.class);
			in.putExtra("UserId", UserId);
			in.putExtra("Name", title);
			in.putExtra("HeadImg", HeadIco);
			in.putExtra("my_remark_name", my_remark_name);
			startActivity(in);
			// This screen finishes, so leaving the chat does not come back here.
			finish();

			break;
		case R.id.btn_del:
			// Local records are removed only after the server confirms the deletion, in onResult.
			new Asyn().execute(DeleteFriend, bean.getFriend_id());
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
			showDialog(MyFriendInfoActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object obj = null;
			Map<String, String> map = null;
			switch (what) {
			case DeleteFriend:
				map = new HashMap<String, String>();
				map.put("friend_id", params[0]);
				obj = mApplication.task.CommonPost(URLs.Option.Delete_friend,
						map, BaseBean.class.getSimpleName());
				break;
			case GetFriendInfo:
				map = new HashMap<String, String>();
				// This endpoint takes the key member_id, given the friend's id.
				map.put("member_id", params[0]);
				obj = mApplication.task.CommonPost(URLs.Option.GetUserInfo, map,
						UserLoginInfo.class.getSimpleName());
				break;
			default:
				break;
			}
			return obj;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// The dialog is hidden before onResult runs, whatever the outcome.
			hideDialog();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case DeleteFriend:
				Result<BaseBean> deleteResult = (Result<BaseBean>) result;
				if (deleteResult.getType() == 1) {
					// On success only the recent-conversation entry is removed before the screen
					// closes; the message table is left as is.
					UserRecentDB db = new UserRecentDB(getApplicationContext());
					db.delRecent(bean.getFriend_id());
					showText("删除成功");
					finish();
				} else {
					showText(deleteResult.getMsg());
				}
				break;
			case GetFriendInfo:
				Result<UserLoginInfo> userResult = (Result<UserLoginInfo>) result;
				// If the profile request fails, every field except the remark name stays as the
				// layout set it.
				if (userResult.getType() == 1) {
					// Only the first element is used; this local bean hides the field of the same
					// name inside this block.
					UserLoginInfo bean = userResult.list.get(0);
					if (!StringUtils.isEmptyOrNull(bean.getMember_avatar())) {
						mApplication.imageLoader.displayImage(bean
								.getMember_avatar(), user_photo);
					} else {
						user_photo
								.setBackgroundResource(R.drawable.ico_photo_head_portrait_display);

					}
					// Any value other than "1" shows the girl icon.
					if (bean.getMember_sex().equals("1")) {
						user_sex.setBackgroundResource(R.drawable.ico_boy);
					} else {
						user_sex.setBackgroundResource(R.drawable.ico_girl);
					}

					// Without a nickname, the account name is shown under a different label.
					if (!StringUtils.isEmptyOrNull(bean.getMember_shortname())) {
						user_nick.setText("昵称：" + bean.getMember_shortname());
					} else {
						user_nick.setText("悦乎号：" + bean.getMember_name());
					}
					user_addr.setText("无信息");
					if (!StringUtils.isEmptyOrNull(bean.getMember_sign())) {
						user_sign.setText(bean.getMember_sign());
					} else {
						user_sign.setText("该用户很懒，什么都没留下");
					}

				}
				break;
			default:
				break;
			}

		}

	}

}
