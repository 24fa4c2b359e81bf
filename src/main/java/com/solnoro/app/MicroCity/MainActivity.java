/*
 * Builds a five-tab FragmentTabHost from parallel arrays and lets a bottom RadioGroup choose the
 * tab, mapping a checked button id to its index. An Intent carrying UserId, at creation or through
 * a later onNewIntent, checks the chat button and so switches to the chat tab. The unread badge is
 * recounted from the chat databases on each resume and on every "新消息总数" broadcast. The receiver is
 * registered from onCreate until onDestroy.
 */
package com.solnoro.app.MicroCity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solnoro.app.MicroCity.Dao.UserMessageDB;
import com.solnoro.app.MicroCity.Dao.UserRecentDB;
import com.solnoro.app.MicroCity.FragmentTabHost.ChatFragment;
import com.solnoro.app.MicroCity.FragmentTabHost.HomeFragment;
import com.solnoro.app.MicroCity.FragmentTabHost.MakeMoneyFragment;
import com.solnoro.app.MicroCity.FragmentTabHost.PersonCenterFragment;
import com.solnoro.app.MicroCity.FragmentTabHost.SpaceFragment;
import com.solnoro.app.MicroCity.entity.RecentItem;
import com.umeng.analytics.MobclickAgent;

/**
 * 主界面：底部 RadioGroup 切换 FragmentTabHost 的五个页面（首页、圈子、聊天、赚钱、个人中心）。
 * 聊天按钮上的 unreadmsg 显示最近会话的未读总数，收到 "新消息总数" 广播时刷新。
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

	/**
	 * The four arrays are matched by index: entry i of each describes the same tab, so all four
	 * must keep the same length and order.
	 */
	private static final Class<?>[] FRAGMENTS = { HomeFragment.class, SpaceFragment.class,
			ChatFragment.class, MakeMoneyFragment.class, PersonCenterFragment.class };
	private static final int[] TAB_IDS = { R.id.rb01, R.id.rb02, R.id.rb03, R.id.rb04, R.id.rb05 };
	private static final int[] TAB_NAMES = { R.string.txt_bottom_home, R.string.txt_bottom_space,
			R.string.txt_bottom_chat, R.string.txt_bottom_money, R.string.txt_bottom_person };
	private static final int[] TAB_ICONS = { R.drawable.rb_home_checked, R.drawable.rb_kongjian_checked,
			R.drawable.rb_comments_checked, R.drawable.rb_money_checked, R.drawable.rb_user_checked };

	private FragmentTabHost mTabHost;
	private RadioGroup radiogroup;
	private TextView unreadmsg;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showUnread();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.tab_content);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		unreadmsg = (TextView) findViewById(R.id.unreadmsg);
		for (int i = 0; i < FRAGMENTS.length; i++) {
			// Each tab's tag is its fragment's simple class name, for example "HomeFragment".
			String tag = FRAGMENTS[i].getSimpleName();
			mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(tag), FRAGMENTS[i], null);
			RadioButton rb = (RadioButton) findViewById(TAB_IDS[i]);
			rb.setText(TAB_NAMES[i]);
			// The icon is placed above the label at its intrinsic size.
			rb.setCompoundDrawablesWithIntrinsicBounds(0, TAB_ICONS[i], 0, 0);
		}
		radiogroup.setOnCheckedChangeListener(this);
		// The button is checked after the listener is set, so the listener runs and selects tab 0.
		radiogroup.check(R.id.rb01);
		registerReceiver(receiver, new IntentFilter("新消息总数"));
		// This runs after the home tab is checked, so a UserId extra overrides it with the chat
		// tab.
		openChat(getIntent());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == checkedId) {
				// An id that matches no entry leaves the current tab unchanged.
				mTabHost.setCurrentTab(i);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		openChat(intent);
	}

	/** 从聊天通知进入时（带 UserId）切到聊天页 */
	private void openChat(Intent intent) {
		if (intent.hasExtra("UserId")) {
			// rb03 is index 2 in TAB_IDS, which maps to ChatFragment.
			radiogroup.check(R.id.rb03);
		}
	}

	/** 未读数 = 最近会话的未读消息之和 */
	private void showUnread() {
		int num = 0;
		// One UserMessageDB is opened per recent contact on each call. For example, chats with 3
		// and 2 new messages show "5", and a total of 0 hides the badge.
		for (RecentItem item : new UserRecentDB(this).getRecentList()) {
			// the recent rows keep newNum at 0; the unread messages are counted in each chat's table
			num += new UserMessageDB(this, item.getUserId()).getNewCount();
		}
		unreadmsg.setText(String.valueOf(num));
		unreadmsg.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showUnread();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here pairs with the registration in onCreate and stops broadcasts reaching
		// a destroyed activity.
		unregisterReceiver(receiver);
	}
}
