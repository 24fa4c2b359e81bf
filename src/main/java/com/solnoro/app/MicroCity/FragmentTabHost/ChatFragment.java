/*
 * Shows either a login prompt or, once a login exists, a two-tab chat screen. One tab is a
 * swipeable list of recent conversations loaded from UserRecentDB; the other is the friend list
 * fetched from the server, given sort letters, sorted with pinyinComparator, and filtered by the
 * search box. While the fragment is resumed it sits in PushMessageReceiver.ehList, so onMessage
 * forwards each push message to handler, which stores it and puts it at the top of the recent
 * list. Asyn runs the friend-list and pending-request calls, and a broadcast with ACTION_NAME
 * triggers a friend reload and switches to the logged-in layout.
 */
package com.solnoro.app.MicroCity.FragmentTabHost;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.ChineseToEnglish;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.TbkjBase.widget.BaseSwipeListViewListener;
import com.solnoro.TbkjBase.widget.SwipeListView;
import com.solnoro.app.MicroCity.Adapter.RecentAdapter;
import com.solnoro.app.MicroCity.Dao.UserMessageDB;
import com.solnoro.app.MicroCity.Dao.UserRecentDB;
import com.solnoro.app.MicroCity.ListViewformAtoZ.ClearEditText;
import com.solnoro.app.MicroCity.ListViewformAtoZ.PinyinForChatComparator;
import com.solnoro.app.MicroCity.ListViewformAtoZ.SideBar;
import com.solnoro.app.MicroCity.ListViewformAtoZ.SortForChatAdapter;
import com.solnoro.app.MicroCity.Login.LoginActivity;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.Receiver.PushMessageReceiver;
import com.solnoro.app.MicroCity.chat.AddFriendActivity;
import com.solnoro.app.MicroCity.chat.ChatActivity;
import com.solnoro.app.MicroCity.chat.MyFriendInfoActivity;
import com.solnoro.app.MicroCity.chat.NewFriendActivity;
import com.solnoro.app.MicroCity.entity.FriendBean;
import com.solnoro.app.MicroCity.entity.FriendsBean;
import com.solnoro.app.MicroCity.entity.MessageItem;
import com.solnoro.app.MicroCity.entity.RecentItem;
import com.solnoro.app.MicroCity.entity.UserLoginInfo;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ChatFragment extends Fragment implements View.OnClickListener,
		PushMessageReceiver.EventHandler {

	/**
	 * Request code passed to Asyn.execute and switched on in both doInBackground and onResult, as
	 * is GetNewFriendNum further down; NEW_MESSAGE is instead the what code of handler messages.
	 */
	private static final int GetFriendList = 2;
	public static final int NEW_MESSAGE = 1;

	private SideBar sidrbar;// 右边标识拼音的View
	private TextView dialog;// 中间大的拼音提示

	ClearEditText mClearEditText;
	FrameLayout layout_frame;
	LinearLayout layoutMian, layoutUnLogin;
	private TextView empty;

	/**
	 * Full friend list built by filledData from the last successful GetFriendList result and kept
	 * sorted; filterData uses it as its base, and it is null until that first result arrives.
	 */
	private List<FriendsBean> SourceDateList;
	/**
	 * 根据拼音来排列
	 */
	PinyinForChatComparator pinyinComparator;
	SortForChatAdapter sortAdapter;
	/**
	 * Current login info; handler uses its member id when building each MessageItem, and onResume
	 * refreshes it.
	 */
	UserLoginInfo bean;

	private SwipeListView recent_listview;
	Button btnLogin;
	/**
	 * 最近联系人adapter
	 */
	private RecentAdapter mRecentAdapter;
	/**
	 * 最近联系人数据
	 */
	LinkedList<RecentItem> mRecentDatas;
	private ListView friend_list;
	private RadioGroup radiogroup1;
	private RadioButton rb_message1, rb_friends1;
	private ImageView img_add;
	private FrameLayout layout;
	private RelativeLayout layout_new_friend;
	private TextView new_num;
	public FrameLayout back;
	/**
	 * Keeps registerBoradcastReceiver from registering twice; onDestroy clears it so a new
	 * activity registers again.
	 */
	private boolean receiverRegistered;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layou_chat, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		registerBoradcastReceiver();
		initView();
		// Without a login, bean stays null here; onResume sets it later if a login appears.
		if (MicroBaseApplication.mApplication.getLoginInfo() != null) {
			bean = MicroBaseApplication.mApplication.getLoginInfo();
		}
	}

	private void initView() {
		layoutMian = (LinearLayout) getView().findViewById(R.id.main_Layout);
		layoutUnLogin = (LinearLayout) getView().findViewById(R.id.unLogin);
		btnLogin = (Button) getView().findViewById(R.id.Login);
		btnLogin.setOnClickListener(this);
		img_add = (ImageView) getView().findViewById(R.id.img_add);
		img_add.setOnClickListener(this);
		radiogroup1 = (RadioGroup) getView().findViewById(R.id.radiogroup1);
		rb_message1 = (RadioButton) getView().findViewById(R.id.rb_message1);
		rb_friends1 = (RadioButton) getView().findViewById(R.id.rb_friends1);
		recent_listview = (SwipeListView) getView().findViewById(
				R.id.recent_listview);
		empty = (TextView) getView().findViewById(R.id.empty);
		friend_list = (ListView) getView().findViewById(
				R.id.country_lvcountry);

		// Header row for the friend list, inflated without a parent and added to friend_list at
		// the end of initView; because it occupies list position 0, item clicks subtract 1 and
		// letter jumps add the header count.
		View view_newFriend = LayoutInflater.from(getActivity()).inflate(
				R.layout.friend_add_view, null);
		layout_new_friend = (RelativeLayout) view_newFriend
				.findViewById(R.id.layout_new_friend);
		new_num = (TextView) view_newFriend.findViewById(R.id.new_num);
		layout_new_friend.setOnClickListener(this);

		sidrbar = (SideBar) getView().findViewById(R.id.sidrbar);
		layout_frame = (FrameLayout) getView().findViewById(R.id.layout_frame);
		recent_listview.setEmptyView(empty);
		rb_message1.setOnClickListener(this);
		rb_friends1.setOnClickListener(this);
		layout = (FrameLayout) getView().findViewById(R.id.framelayout);
		if (MicroBaseApplication.mApplication.getLoginInfo() == null) {
			layoutUnLogin.setVisibility(View.VISIBLE);
			layoutMian.setVisibility(View.GONE);
			img_add.setVisibility(View.GONE);
		} else {
			img_add.setVisibility(View.VISIBLE);
			layoutUnLogin.setVisibility(View.GONE);
			layoutMian.setVisibility(View.VISIBLE);
		}
		// Display width in pixels, used with the measured width of a recent item's back view to
		// decide how far a swiped row opens.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		int displayWidth = displayMetrics.widthPixels;
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.recent_listview_item, null);
		back = (FrameLayout) view.findViewById(R.id.back);
		// Both specs are UNSPECIFIED with size 0, so the back view measures to its natural width.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		back.measure(w, h);
		item_width = back.getMeasuredWidth();
		// Offset is display width minus the back view width, so a swiped row opens just far enough
		// to show the back view; with a 1080 px display and a 200 px back view the offset is 880.
		recent_listview.setOffsetLeft(displayWidth - item_width);
		// Most overrides only call super; the ones with behaviour are front-view click, back-view
		// click and dismiss.
		recent_listview.setSwipeListViewListener(new BaseSwipeListViewListener() {

			public void onOpened(int position, boolean toRight) {
				super.onOpened(position, toRight);
			}

			public void onClosed(int position, boolean fromRight) {
				super.onClosed(position, fromRight);
			}

			public void onListChanged() {
				super.onListChanged();
			}

			public void onMove(int position, float x) {
				super.onMove(position, x);
			}

			public void onStartOpen(int position, int action, boolean right) {
				super.onStartOpen(position, action, right);
			}

			public void onStartClose(int position, boolean right) {
				super.onStartClose(position, right);
			}

			public void onClickFrontView(int position) {
				super.onClickFrontView(position);
				// Opening a conversation first clears that user's unread count in UserMessageDB,
				// then starts ChatActivity with the id, name, avatar and remark name as extras.
				RecentItem item = (RecentItem) mRecentAdapter
						.getItem(position);
				UserMessageDB db = new UserMessageDB(getActivity(),
						item.getUserId());
				db.clearNewCount(item.getUserId());
				Intent in = new Intent(getActivity(), ChatActivity.class);
				in.putExtra("UserId", item.getUserId());
				in.putExtra("Name", item.getName());
				in.putExtra("HeadImg", item.getHeadImg());
				in.putExtra("my_remark_name", item.getMy_remark_name());
				startActivity(in);
			}

			public void onClickBackView(int position) {
				super.onClickBackView(position);
				// Tapping the back view of a row just closes any open rows.
				recent_listview.closeOpenedItems();
			}

			public void onDismiss(int[] reverseSortedPositions) {
				super.onDismiss(reverseSortedPositions);
				// Each dismissed position is removed from the adapter in the order given; with
				// positions from highest to lowest, earlier removals do not shift the later ones.
				for (int position : reverseSortedPositions) {
					mRecentAdapter.remove(position);
				}
			}

		});
		pinyinComparator = new PinyinForChatComparator();

		dialog = (TextView) getView().findViewById(R.id.dialog);
		// The sidebar shows the touched letter in this large centre label.
		sidrbar.setTextView(dialog);

		/**
		 * 右边sidrbar的点击事件
		 */
		sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// sortAdapter is null until the first friend list result arrives, so letter
				// touches before then do nothing.
				if (friend_list != null && sortAdapter != null) {
					// 该字母首次出现的位置
					int position = sortAdapter.getPositionForSection(s
							.charAt(0));
					// A result of -1 means no friend's sort letter matches the touched letter, so
					// the list stays where it is. The header row comes first in the list.
					if (position != -1) {
						friend_list.setSelection(position + friend_list.getHeaderViewsCount());
					}
				}

			}
		});
		friend_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// position counts the header row, so the first friend row (position 1) is adapter
				// item 0.
				FriendsBean mode = (FriendsBean) sortAdapter
						.getItem(position - 1);
				Intent in = new Intent(getActivity(),
						MyFriendInfoActivity.class);
				in.putExtra("UserId", mode.getFriend_id());
				// Display name precedence is remark name, then short name, then member name, the
				// same order filledData and filterData use.
				if (!StringUtils.isEmptyOrNull(mode.getRemark_name())) {
					in.putExtra("Name", mode.getRemark_name());
				} else {
					if (!StringUtils.isEmptyOrNull(mode.getMember_shortname())) {
						in.putExtra("Name", mode.getMember_shortname());
					} else {
						in.putExtra("Name", mode.getMember_name());
					}
				}

				in.putExtra("my_remark_name", mode.getMy_remark_name());
				in.putExtra("HeadImg", mode.getMember_avatar());
				in.putExtra("bean", mode);
				startActivity(in);
			}
		});
		mClearEditText = (ClearEditText) getView().findViewById(
				R.id.filter_edit);
		/**
		 * 根据输入框输入的值过滤数据并更新ListView
		 */
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				try {
					// Both branches call filterData; empty text restores the full list. Any
					// exception, such as one thrown before the friend list has loaded, is caught
					// and ignored.
					if (!StringUtils.isEmptyOrNull(s.toString())) {
						filterData(s.toString());
					} else {
						filterData("");
					}
				} catch (Exception e) {
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		friend_list.addHeaderView(view_newFriend);
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// Only the first character of each friend's display name is tested: a friend is kept if
		// that character contains the filter or its pinyin starts with it. If that character's
		// pinyin is "li", filters "l" and "li" keep the friend and "lin" drops it; filters longer
		// than one character can match only through the pinyin.
		List<FriendsBean> filterDateList = new ArrayList<FriendsBean>();
		if (TextUtils.isEmpty(filterStr)) {
			// An empty filter reuses SourceDateList itself rather than a copy, so the sort below
			// works on the source list in place.
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (FriendsBean sortModel : SourceDateList) {
				String name = null;
				if (!StringUtils.isEmptyOrNull(sortModel.getRemark_name())) {
					name = sortModel.getRemark_name().substring(0, 1);
				} else {
					if (!StringUtils.isEmptyOrNull(sortModel
							.getMember_shortname())) {
						name = sortModel.getMember_shortname().substring(0, 1);
					} else {
						name = sortModel.getMember_name().substring(0, 1);
					}
				}
				if (name.indexOf(filterStr.toString()) != -1
						|| ChineseToEnglish.getPingYin(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		sortAdapter.updateListView(filterDateList);
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param list
	 * @return
	 */
	private List<FriendsBean> filledData(List<FriendsBean> list) {
		// Copies each friend into a new FriendsBean and derives its sort letter from the first
		// character of its display name: that character's pinyin, first letter, uppercased, kept
		// if it is A to Z and otherwise replaced by "#". If the pinyin starts with "w" the letter
		// is "W". A friend whose remark, short and member names are all empty is left out of the
		// result.
		List<FriendsBean> mSortList = new ArrayList<FriendsBean>();

		for (int i = 0; i < list.size(); i++) {
			FriendsBean sortModel = new FriendsBean();
			sortModel.setFriend_id(list.get(i).getFriend_id());
			sortModel.setMember_id(list.get(i).getMember_id());
			sortModel.setMember_avatar(list.get(i).getMember_avatar());
			sortModel.setMember_name(list.get(i).getMember_name());
			sortModel.setMember_shortname(list.get(i).getMember_shortname());
			sortModel.setRemark_name(list.get(i).getRemark_name());
			sortModel.setMy_remark_name(list.get(i).getMy_remark_name());
			// 汉字转换成拼音
			if (!StringUtils.isEmptyOrNull(list.get(i).getRemark_name())) {
				String sortString = ChineseToEnglish.getPingYin(list.get(i)
						.getRemark_name().substring(0, 1)).substring(0, 1)
						.toUpperCase();
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
				mSortList.add(sortModel);
			} else {
				if (!StringUtils.isEmptyOrNull(list.get(i)
						.getMember_shortname())) {
					String sortString = ChineseToEnglish.getPingYin(list.get(i)
							.getMember_shortname().substring(0, 1)).substring(
							0, 1).toUpperCase();
					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						sortModel.setSortLetters(sortString.toUpperCase());
					} else {
						sortModel.setSortLetters("#");
					}
					mSortList.add(sortModel);
				} else {
					if (!StringUtils.isEmptyOrNull(list.get(i).getMember_name())) {
						String sortString = ChineseToEnglish.getPingYin(list
								.get(i).getMember_name().substring(0, 1))
								.substring(0, 1).toUpperCase();
						// 正则表达式，判断首字母是否是英文字母
						if (sortString.matches("[A-Z]")) {
							sortModel.setSortLetters(sortString.toUpperCase());
						} else {
							sortModel.setSortLetters("#");
						}
						mSortList.add(sortModel);
					}
				}
			}
		}
		return mSortList;

	}

	/**
	 * 最近联系人消息监听
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NEW_MESSAGE: {
				com.solnoro.app.MicroCity.entity.Message msgItem = (com.solnoro.app.MicroCity.entity.Message) msg.obj;
				String userId = msgItem.getUser_id();
				String nick = msgItem.getNick();
				String content = msgItem.getMessage();
				String headId = msgItem.getHead_id();
				String my_remark_name = msgItem.getMy_remark_name();
				// Filetype "1" stores the text content; "2" and "3" store the file URL and show
				// "[/图片]" or "[/语音]" as the recent-list preview. Any other filetype is ignored,
				// and the MessageItem's first argument matches the filetype number.
				if (StringUtils.isEquals(msgItem.getFiletype(), "1")) {
					MessageItem item = new MessageItem(1,
							bean.getMember_id(), userId, nick, System
									.currentTimeMillis(), content, headId, 1, 1);

					UserMessageDB db = new UserMessageDB(
							MicroBaseApplication.getInstance(), userId);
					db.saveMsg(item);
					RecentItem recentItem = new RecentItem(userId, headId,
							nick, my_remark_name, content, 0, System
									.currentTimeMillis());
					UserRecentDB mRecentDB = new UserRecentDB(getActivity());
					mRecentDB.saveRecent(recentItem);
					// addFirst puts the newest conversation at the top of whatever adapter
					// initRecentData last created.
					mRecentAdapter.addFirst(recentItem);
				} else if (StringUtils.isEquals(msgItem.getFiletype(), "2")) {
					MessageItem item = new MessageItem(2,
							bean.getMember_id(), userId, nick, System
									.currentTimeMillis(), msgItem.getFileurl(),
							headId, 1, 1);
					UserMessageDB db = new UserMessageDB(getActivity(), userId);
					db.saveMsg(item);
					RecentItem recentItem = new RecentItem(userId, headId,
							nick, my_remark_name, "[/图片]", 0, System
									.currentTimeMillis());
					UserRecentDB mRecentDB = new UserRecentDB(getActivity());
					mRecentDB.saveRecent(recentItem);
					mRecentAdapter.addFirst(recentItem);
				} else if (StringUtils.isEquals(msgItem.getFiletype(), "3")) {
					MessageItem item = new MessageItem(3,
							bean.getMember_id(), userId, nick, System
									.currentTimeMillis(), msgItem.getFileurl(),
							headId, 1, 1);
					UserMessageDB db = new UserMessageDB(getActivity(), userId);
					db.saveMsg(item);
					RecentItem recentItem = new RecentItem(userId, headId,
							nick, my_remark_name, "[/语音]", 0, System
									.currentTimeMillis());
					UserRecentDB mRecentDB = new UserRecentDB(getActivity());
					mRecentDB.saveRecent(recentItem);
					mRecentAdapter.addFirst(recentItem);

				}
				break;
			}
			default:
				break;
			}
		}
	};
	/**
	 * Measured width of the recent item back view, set in initView and used for the swipe offset.
	 */
	int item_width;
	/**
	 * Action string mBroadcastReceiver listens for; other components send a broadcast with this
	 * action to trigger a friend reload.
	 */
	public static String ACTION_NAME = "Request";
	private static final int GetNewFriendNum = 3;

	@Override
	public void onClick(View v) {
		// The two tabs swap visibility: rb_message1 shows the recent-list frame and hides the
		// search box, friend list and sidebar, then reloads recent data; rb_friends1 does the
		// opposite and refetches friends.
		switch (v.getId()) {
		case R.id.rb_message1:
			layout_frame.setVisibility(View.VISIBLE);
			mClearEditText.setVisibility(View.GONE);
			friend_list.setVisibility(View.GONE);
			layout.setVisibility(View.GONE);
			sidrbar.setVisibility(View.GONE);
			initRecentData();
			break;
		case R.id.rb_friends1:
			layout_frame.setVisibility(View.GONE);
			mClearEditText.setVisibility(View.VISIBLE);
			friend_list.setVisibility(View.VISIBLE);
			layout.setVisibility(View.VISIBLE);
			sidrbar.setVisibility(View.VISIBLE);
			getFriendList();
			break;
		case R.id.layout_new_friend:
			startActivity(new Intent(getActivity(), NewFriendActivity.class));
			break;
		case R.id.img_add:
			startActivity(new Intent(getActivity(), AddFriendActivity.class));
			break;
		case R.id.Login:
			Intent in = new Intent(getActivity(), LoginActivity.class);
			startActivity(in);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The login check is repeated on each resume because the Login button opens LoginActivity,
		// and a login made there must switch this screen to the main layout and refresh bean.
		if (MicroBaseApplication.mApplication.getLoginInfo() == null) {
			layoutUnLogin.setVisibility(View.VISIBLE);
			layoutMian.setVisibility(View.GONE);
			img_add.setVisibility(View.GONE);
		} else {
			layoutUnLogin.setVisibility(View.GONE);
			layoutMian.setVisibility(View.VISIBLE);
			img_add.setVisibility(View.VISIBLE);
			bean = MicroBaseApplication.mApplication.getLoginInfo();
		}
		// 通知最近联系人界面数据更新
		PushMessageReceiver.ehList.add(this);
		// Recent conversations are reloaded from the database on each resume, so rows saved while
		// the fragment was paused appear.
		initRecentData();
		// 通知好友列表更新
		getFriendList();
		// The user is now looking at the chat screen, so the push notification is cancelled and the
		// pending new-message counter is reset to zero.
		MicroBaseApplication.mNotificationManager.cancel(PushMessageReceiver.NOTIFY_ID);
		PushMessageReceiver.mNewNum = 0;
		// //友盟
		MobclickAgent.onPageStart("ChatScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		// 关闭消息的监听
		PushMessageReceiver.ehList.remove(this);
		Log.e("onPause", "onPause");
		// //友盟
		MobclickAgent.onPageEnd("ChatScreen");
	}

	/**
	 * 初始化最近联系人数据
	 */
	private void initRecentData() {
		// A new RecentAdapter is created each time and replaces the old one on recent_listview;
		// mRecentAdapter always points at the current one.
		UserRecentDB mRecentDB = new UserRecentDB(
				MicroBaseApplication.getInstance());
		mRecentDatas = mRecentDB.getRecentList();
		mRecentAdapter = new RecentAdapter(getActivity(), mRecentDatas,
				recent_listview);
		recent_listview.setAdapter(mRecentAdapter);
	}

	/**
	 * 获取好友列表
	 */
	private void getFriendList() {
		// Both requests are sent only with a login, each in its own Asyn task, so their results
		// can arrive in either order and are handled independently.
		if (MicroBaseApplication.mApplication.getLoginInfo() != null) {
			new Asyn().execute(GetFriendList);
			new Asyn().execute(GetNewFriendNum);
		}
	}

	// 接受消息
	@Override
	public void onMessage(com.solnoro.app.MicroCity.entity.Message message) {
		// Puts the pushed message on handler's queue so saving and list updates happen on the
		// handler's thread in arrival order.
		Message handlerMsg = handler.obtainMessage(NEW_MESSAGE);
		handlerMsg.obj = message;
		handler.sendMessage(handlerMsg);
	}

	/**
	 * The remaining EventHandler callbacks are not used by this screen.
	 */
	@Override
	public void onBind(String method, int errorCode, String content) {
	}

	@Override
	public void onNotify(String title, String content) {
	}

	@Override
	public void onNetChange(boolean isNetConnected) {
	}

	/**
	 * Runs one server request per execute call; the int passed to execute arrives as `what` in
	 * both doInBackground and onResult, which selects the request and how its result is handled.
	 */
	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object obj = null;
			switch (what) {
			case GetFriendList:
				// Both requests are sent with an empty parameter map.
				Map<String, String> map = new HashMap<String, String>();
				obj = MicroBaseApplication.mApplication.task.CommonPost(
						URLs.Option.GetFriendList, map, FriendsBean.class
								.getSimpleName());
				break;
			case GetNewFriendNum:
				Map<String, String> map1 = new HashMap<String, String>();
				obj = MicroBaseApplication.mApplication.task.CommonPost(
						URLs.Option.GetRequestList, map1, FriendBean.class
								.getSimpleName());
				break;
			default:
				break;
			}
			return obj;
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case GetFriendList:
				com.solnoro.app.MicroCity.net.Result<FriendsBean> re = (com.solnoro.app.MicroCity.net.Result<FriendsBean>) result;
				// Only a result with type 1 is used; otherwise the current friend list and adapter
				// stay as they are.
				if (re.getType() == 1) {
					SourceDateList = filledData(re.list);
					// // 根据a-z进行排序源数据
					Collections.sort(SourceDateList, pinyinComparator);
					// A new adapter is built for every load, so the sidebar and filterData always
					// work on the latest sortAdapter.
					sortAdapter = new SortForChatAdapter(getActivity(),
							SourceDateList);
					friend_list.setAdapter(sortAdapter);
					sortAdapter.notifyDataSetChanged();
				}
				break;
			case GetNewFriendNum:
				com.solnoro.app.MicroCity.net.Result<FriendBean> re1 = (com.solnoro.app.MicroCity.net.Result<FriendBean>) result;
				if (re1.getType() == 1) {
					// new_num shows the number of pending friend requests and is hidden when there
					// are none.
					if (re1.list.size() > 0) {
						new_num.setVisibility(View.VISIBLE);
						new_num.setText("" + re1.list.size());// 好友请求个数
					} else {
						new_num.setVisibility(View.GONE);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 注册广播
	 */
	public void registerBoradcastReceiver() {
		// The flag makes repeated calls harmless until onDestroy clears it.
		if (receiverRegistered) {
			return;
		}
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		// 注册广播
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
		receiverRegistered = true;
	}

	/**
	 * 销毁广播
	 */
	public void unregisterBoradcastReceiver() {
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}

	// 定义广播
	public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// On ACTION_NAME the friend list is refetched and the logged-in layout is shown at
			// once, without waiting for onResume.
			String action = intent.getAction();
			if (action.equals(ACTION_NAME)) {
				getFriendList();
				layoutMian.setVisibility(View.VISIBLE);
				layoutUnLogin.setVisibility(View.GONE);
				img_add.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver and clears the flag so a later onActivityCreated registers
		// again.
		getActivity().unregisterReceiver(mBroadcastReceiver);
		receiverRegistered = false;
	}
}
