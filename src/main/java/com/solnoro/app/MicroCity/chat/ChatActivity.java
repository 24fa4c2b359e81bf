/*
 * Runs a one-to-one chat screen with the contact whose id arrives in the intent. Stored history is
 * loaded page by page from a per-contact local database into the list. Each sent text or image is
 * shown at once, saved locally, written to the recent-conversations table and then posted to the
 * server by a background task. Push messages reach onMessage, are passed to handler01 and are kept
 * only when they come from this contact. The activity is on PushMessageReceiver.ehList only
 * between onResume and onPause, and the bottom panel holds either the smiley pager or the
 * attachment panel, tracked by isFaceShow and isViewShow.
 */
package com.solnoro.app.MicroCity.chat;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.TbkjBase.widget.MsgListView;
import com.solnoro.app.MicroCity.Adapter.MessageAdapter;
import com.solnoro.app.MicroCity.Adapter.SmileIcoAdapter;
import com.solnoro.app.MicroCity.Dao.UserMessageDB;
import com.solnoro.app.MicroCity.Dao.UserRecentDB;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.PhotoUtil.Bimp;
import com.solnoro.app.MicroCity.PhotoUtil.ImageItem;
import com.solnoro.app.MicroCity.PreferenceHelper;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.Receiver.PushMessageReceiver;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.entity.MessageItem;
import com.solnoro.app.MicroCity.entity.RecentItem;
import com.solnoro.app.MicroCity.entity.UserLoginInfo;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.URLs;
import com.solnoro.microcity.ImageUtil.BitmapUtils;
import com.solnoro.microcity.ImageUtil.TestChatPicActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

/**
 * 详细聊天内容Activity
 */

public class ChatActivity extends MicroCityActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener, View.OnTouchListener, MsgListView.IXListViewListener, PushMessageReceiver.EventHandler {

    /**
     * Inflated on the first smiley click and kept afterwards, so later clicks only re-add this
     * same view to mBottomView.
     */
    private View view;// 表情布局
    private ImageView btn_smile;// 笑脸按钮
    private ImageView btn_add;// 添加按钮
    private MsgListView mMsgListView;// 显示聊天内容的listview
    private EditText msgEt;
    private TextView btn_send;// 发送
    InputMethodManager inputManager;// 软键盘
    private LinearLayout mBottomView;// 底部区域
    private LinearLayout mPointLayout;// 选中点的布局
    private UserLoginInfo bean;// 用户登录信息
    private MessageAdapter adapter;// 聊天内容adapter
    private SmileIcoAdapter mAdapter1;
    private SmileIcoAdapter mAdapter2;
    private SmileIcoAdapter mAdapter3;
    private SmileIcoAdapter mAdapter4;
    private GridView mGridView1;
    private GridView mGridView2;
    private GridView mGridView3;
    private GridView mGridView4;
    /**
     * Window attributes read by the back-key listener, which compares softInputMode with
     * SOFT_INPUT_STATE_VISIBLE.
     */
    private WindowManager.LayoutParams params;
    /**
     * Each onClick branch that opens a panel clears the other flag, and touches and the back key
     * clear both, so at most one of the two flags is true.
     */
    private boolean isFaceShow = false;
    private boolean isViewShow = false;
    private String title;
    /**
     * The contact's id. It is used as the database key, as to_user_id in every upload, and to
     * filter incoming pushes in handler01.
     */
    private String UserId;
    private String HeadIco;
    private String edit_str;
    /**
     * Static, so all instances share it. initData resets it to 0 (the newest page), and each
     * pull-down in onRefresh adds one before reading the next older page.
     */
    private static int MsgPagerNum;// 聊天信息的页码
    /**
     * SENDTEXT and SENDFILE are the "what" codes passed to the tasks' execute and switched on in
     * doInBackground and onResult.
     */
    private final static int SENDTEXT = 2;// 发送文本
    private final static int SENDFILE = 3;// 发送图片、文件
    public static final int NEW_MESSAGE = 1;
    public static final int GET_CAMERA = 17;
    public static final int SHOW_CAMERA = 18;
    /**
     * Unlike the request codes around it, this is the result code that CameraActivity is expected
     * to return for SHOW_CAMERA.
     */
    public static final int SHOW_CAMERA_RESULT = 19;
    public static final int GET_ALL_PHOTO_LIST = 20;
    public static final int SHOW_PICTURE_RESULT = 21;
    /**
     * Sent to the server under the key "nick", while title is sent under "my_remark_name".
     */
    private String my_remark_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // photoUri is restored first so that a camera result delivered to a recreated activity
        // still finds the row that photo() inserted.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photo_uri");
        }
        setContentView(R.layout.chat_layout);
        title = getIntent().getStringExtra("Name");
        UserId = getIntent().getStringExtra("UserId");
        HeadIco = getIntent().getStringExtra("HeadImg");
        my_remark_name = getIntent().getStringExtra("my_remark_name");
        setLeftTitle(title);
        // initData must run after the intent extras are read, because it uses UserId for the
        // database and the message query.
        initData();
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this, a recreated activity would lose the camera row's Uri, and a cancelled
        // capture could not delete it.
        outState.putParcelable("photo_uri", photoUri);
    }

    // 初始化Views
    private void initView() {
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        params = this.getWindow().getAttributes();
        btn_smile = (ImageView) findViewById(R.id.btn_smile);
        btn_add = (ImageView) findViewById(R.id.btn_add);
        msgEt = (EditText) findViewById(R.id.edit);
        btn_send = (TextView) findViewById(R.id.btn_send);
        mBottomView = (LinearLayout) findViewById(R.id.bottom_view);
        // Routes touches on the input field to onTouch, which shows the keyboard and closes the
        // bottom panel.
        msgEt.setOnTouchListener(this);
        btn_smile.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        // 返回键监听
        msgEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key is consumed only while the keyboard state is visible or a panel is
                // open; it then closes the panel instead of leaving the screen. In every other
                // case false lets the activity handle it.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (params.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE || isFaceShow || isViewShow)) {// 隐藏FaceView或软键盘
                    mBottomView.setVisibility(View.GONE);
                    isFaceShow = false;
                    isViewShow = false;
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    // 初始化数据
    private void initData() {
        MsgPagerNum = 0;
        // bean must be set before initMsgData runs, because the query uses bean.getMember_id().
        bean = mApplication.getLoginInfo();
        mMsgListView = (MsgListView) findViewById(R.id.msg_list);
        mMsgListView.setOnTouchListener(this);
        // Loading at the bottom is off; older history comes only through pull-down onRefresh.
        mMsgListView.setPullLoadEnable(false);
        mMsgListView.setXListViewListener(this);
        adapter = new MessageAdapter(this, initMsgData());
        mMsgListView.setAdapter(adapter);
        // Scrolls to the last, newest item after the first page loads.
        mMsgListView.setSelection(adapter.getCount() - 1);
        UserMessageDB db = new UserMessageDB(mContext, UserId);
        // Resets the unread count for this contact as the conversation opens.
        db.clearNewCount(UserId);

        // 清除通知栏
        mApplication.getNotificationManager().cancel(PushMessageReceiver.NOTIFY_ID);
        // Also zeroes the receiver's static new-message counter along with the notification it
        // cancelled.
        PushMessageReceiver.mNewNum = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserMessageDB db = new UserMessageDB(mContext, UserId);
        // Clears the unread count again on exit, after any messages stored while the screen was
        // open.
        db.clearNewCount(UserId);
    }

    // 初始化数据库数据
    private List<MessageItem> initMsgData() {
        UserMessageDB db = new UserMessageDB(mContext, UserId);
        // Reads page MsgPagerNum of the conversation between the logged-in member and this
        // contact.
        List<MessageItem> list = db.getMsg(bean.getMember_id(), UserId, MsgPagerNum);
        List<MessageItem> msgList = new ArrayList<MessageItem>();
        if (list.size() > 0) {
            // Copies eight fields of each row into a new MessageItem. Both branches return
            // msgList, which is empty when the query found nothing.
            for (int i = 0; i < list.size(); i++) {
                MessageItem entity = new MessageItem();
                entity.setMsgType(list.get(i).getMsgType());
                entity.setMyid(list.get(i).getMyid());
                entity.setName(list.get(i).getName());
                entity.setHeadImg(list.get(i).getHeadImg());
                entity.setMessage(list.get(i).getMessage());
                entity.setIsComMeg(list.get(i).getIsComMeg());
                entity.setDate(list.get(i).getDate());
                entity.setName_id(list.get(i).getName_id());
                msgList.add(entity);
            }
            return msgList;
        } else {
            return msgList;
        }

    }

    // 按钮的点击事件监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_smile:
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                // Opening: the field loses focus and the keyboard is hidden, then the calling
                // thread waits 80 ms before the smiley panel is added.
                if (isFaceShow == false) {

                    msgEt.clearFocus();

                    inputManager.hideSoftInputFromWindow(msgEt.getWindowToken(), 0);

                    try {
                        Thread.sleep(80);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    AddBottomView(true);
                    isFaceShow = true;
                    isViewShow = false;

                } else {
                    // Closing: focus returns with the cursor at the end. removeAllViews only
                    // detaches the panel, and the cached view field keeps it for the next open.
                    msgEt.requestFocus();
                    msgEt.setSelection(msgEt.length());
                    mBottomView.removeAllViews();
                    mBottomView.setVisibility(View.GONE);
                    isFaceShow = false;
                }
                break;
            case R.id.btn_add:
                // 弹出添加图片、拍照等
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                // Same open and close flow as the smiley button, but without the pause, and
                // closing does not move the cursor.
                if (isViewShow == false) {

                    msgEt.clearFocus();

                    inputManager.hideSoftInputFromWindow(msgEt.getWindowToken(), 0);

                    AddSecondBottomView(true);
                    isViewShow = true;
                    isFaceShow = false;

                } else {
                    msgEt.requestFocus();
                    mBottomView.removeAllViews();
                    mBottomView.setVisibility(View.GONE);
                    isViewShow = false;
                }
                break;
            case R.id.btn_send:
                String msg = msgEt.getText().toString();
                // Only an exact empty string is rejected; text made only of spaces is still sent.
                if (!msg.equals("")) {
                    // 自己发的消息
                    MessageItem item = new MessageItem(1, bean.getMember_id(), UserId, bean.getMember_shortname(), System.currentTimeMillis(),
                            msg, bean.getMember_avatar(), 0, 0);
                    // The list and local database are updated before the network call, so the
                    // message stays on screen and saved even if the send fails; a failure only
                    // shows a toast in Asyn.onResult.
                    adapter.upDateMsg(item);
                    mMsgListView.setSelection(adapter.getCount() - 1);
                    // 保存自己发送的消息到数据库
                    UserMessageDB db = new UserMessageDB(mContext, UserId);
                    db.saveMsg(item);
                    // The text is read before setText("") below. In Asyn, params[0] is the text
                    // and params[1] "1" is the text filetype.
                    edit_str = msgEt.getText().toString();
                    new Asyn().execute(SENDTEXT, edit_str, "1");
                    msgEt.setText("");

                    // Records this contact's conversation in the recent list, with the sent text
                    // as the preview.
                    RecentItem recentItem = new RecentItem(UserId,
                            HeadIco,
                            title,
                            my_remark_name,
                            msg,
                            0,
                            System.currentTimeMillis());
                    UserRecentDB mRecentDB = new UserRecentDB(mContext);
                    mRecentDB.saveRecent(recentItem);
                } else {
                    showText("发送内容不能为空");
                }
                break;
            default:
                break;
        }
    }

    // 添加View
    private void AddBottomView(boolean _isShowSmile) {
        // Clears the panel on every call; with false it would only leave the panel empty, and this
        // class calls it only with true.
        mBottomView.removeAllViews();
        if (_isShowSmile) {
            if (view != null) {
                mBottomView.addView(view);
                mBottomView.setVisibility(View.VISIBLE);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.smile_ico, null);
                mPointLayout = (LinearLayout) view.findViewById(R.id.point);
                ViewPager mPager = (ViewPager) view.findViewById(R.id.smile_viewpager);
                View view1 = LayoutInflater.from(mContext).inflate(R.layout.smile_ico_view, null);
                View view2 = LayoutInflater.from(mContext).inflate(R.layout.smile_ico_view, null);
                View view3 = LayoutInflater.from(mContext).inflate(R.layout.smile_ico_view, null);
                View view4 = LayoutInflater.from(mContext).inflate(R.layout.smile_ico_view, null);

                mGridView1 = (GridView) view1.findViewById(R.id.ico_grid);
                mGridView2 = (GridView) view2.findViewById(R.id.ico_grid);
                mGridView3 = (GridView) view3.findViewById(R.id.ico_grid);
                mGridView4 = (GridView) view4.findViewById(R.id.ico_grid);
                // Splits the shared smiley list into four pages: [0,20), [20,40), [40,60) and
                // [60,size). With 75 entries the last page gets 15. subList throws
                // IndexOutOfBoundsException if the list has fewer than 60 entries.
                List<HashMap<String, String>> data1 = MicroBaseApplication.dataSmile.subList(0, 20);
                List<HashMap<String, String>> data2 = MicroBaseApplication.dataSmile.subList(20, 40);
                List<HashMap<String, String>> data3 = MicroBaseApplication.dataSmile.subList(40, 60);
                List<HashMap<String, String>> data4 = MicroBaseApplication.dataSmile.subList(60, MicroBaseApplication.dataSmile.size());
                // 生成动态数组，加入数据
                mAdapter1 = new SmileIcoAdapter(mContext, data1);
                mAdapter2 = new SmileIcoAdapter(mContext, data2);
                mAdapter3 = new SmileIcoAdapter(mContext, data3);
                mAdapter4 = new SmileIcoAdapter(mContext, data4);
                mGridView1.setAdapter(mAdapter1);
                mGridView2.setAdapter(mAdapter2);
                mGridView3.setAdapter(mAdapter3);
                mGridView4.setAdapter(mAdapter4);
                // All four grids share onItemClick, which finds the right adapter by comparing the
                // parent view.
                mGridView1.setOnItemClickListener(this);
                mGridView2.setOnItemClickListener(this);
                mGridView3.setOnItemClickListener(this);
                mGridView4.setOnItemClickListener(this);
                List<View> mViews = new ArrayList<View>();
                mViews.add(view1);
                mViews.add(view2);
                mViews.add(view3);
                mViews.add(view4);
                myPagerAdapter pagerAdapter = new myPagerAdapter(mViews);
                mPager.setAdapter(pagerAdapter);
                // Page changes move the highlighted dot in mPointLayout through onPageSelected.
                mPager.setOnPageChangeListener(this);
                mBottomView.addView(view);
                mBottomView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Attachment panel, inflated once and reused just like the smiley view.
     */
    private View addView;
    private LinearLayout layout1; // 图片
    private LinearLayout layout2; // 拍照
    private LinearLayout layout3; // 语音

    public void AddSecondBottomView(boolean _isShowAdd) {
        mBottomView.removeAllViews();
        if (_isShowAdd) {
            if (addView != null) {
                mBottomView.addView(addView);
                mBottomView.setVisibility(View.VISIBLE);
            } else {
                addView = LayoutInflater.from(mContext).inflate(R.layout.addview_layout,
                        null);
                layout1 = (LinearLayout) addView.findViewById(R.id.layout_img);
                layout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The picker is expected to return its selected paths in the "list" extra,
                        // handled under GET_ALL_PHOTO_LIST.
                        startActivityForResult(new Intent(ChatActivity.this, TestChatPicActivity.class), GET_ALL_PHOTO_LIST);
                    }
                });
                layout2 = (LinearLayout) addView.findViewById(R.id.layout_take);
                layout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        photo();
                    }
                });
                layout3 = (LinearLayout) addView.findViewById(R.id.layout_sound);
                layout3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                mBottomView.addView(addView);
                mBottomView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Uri of the empty MediaStore row that photo() inserts. It is saved across recreation and
     * deleted if the capture is cancelled.
     */
    Uri photoUri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture deletes the empty row photo() inserted and goes no further.
        // processWithUri returns early on a null uri or an empty path. Some camera apps return the
        // image Uri in data; otherwise the Uri passed as EXTRA_OUTPUT in photo() is used.
        if (requestCode == GET_CAMERA && resultCode != RESULT_OK) {
            if (photoUri != null) {
                getContentResolver().delete(photoUri, null, null);
            }
            return;
        }
        if (requestCode == GET_CAMERA) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    processWithUri(uri);
                } else {
                    processWithUri(photoUri);
                }

            } else {
                processWithUri(photoUri);
            }
        } else if (requestCode == SHOW_CAMERA
                && resultCode == SHOW_CAMERA_RESULT) {
            // CameraActivity returns the image path as "imgUrl", and only a non-empty value is
            // sent.
            Bundle bundle = data.getExtras();
            Object camera = bundle.get("imgUrl");
            Log.d("TAG", "需要发送照相的图片到服务器" + camera.toString());
            // 1.返回本地路径 2.上传服务器
            if (camera.toString().length() > 0) {
                String myId = bean.getMember_id();
                // Type 2 marks an image. The message text holds the local file path that the list
                // uses for display.
                MessageItem item = new MessageItem(2, myId, UserId, bean.getMember_shortname(), System.currentTimeMillis(), camera.toString(),
                        bean.getMember_avatar(), 0, 0);

                adapter.upDateMsg(item);
                mMsgListView.setSelection(adapter.getCount() - 1);

                // 保存自己发送的消息到数据库
                UserMessageDB db = new UserMessageDB(mContext, UserId);
                db.saveMsg(item);

                // AsynFile uploads the path passed as params[1], and filetype "2" marks an image.
                new AsynFile().execute(SENDFILE, "2", camera.toString());

                RecentItem recentItem = new RecentItem(UserId,
                        HeadIco,
                        title,
                        my_remark_name,
                        "[/图片]",
                        0,
                        System.currentTimeMillis());
                UserRecentDB mRecentDB = new UserRecentDB(mContext);
                mRecentDB.saveRecent(recentItem);
            }
        } else if (requestCode == GET_ALL_PHOTO_LIST) {
            // Each returned path is handled like a captured image: shown, saved, uploaded by its
            // own AsynFile01 task and recorded as recent. So three images start three uploads,
            // each showing and hiding the progress dialog.
            if (resultCode == this.RESULT_OK) {
                // 返回数据
                if (data != null) {
                    ArrayList<String> list = new ArrayList<String>();
                    list = data.getStringArrayListExtra("list");
                    for (int i = 0; i < list.size(); i++) {
                        Log.e("img_url", list.get(i));

                        // 1.返回本地路径 2.上传服务器
                        String myId = bean.getMember_id();
                        MessageItem item = new MessageItem(2, myId, UserId, bean.getMember_shortname(), System.currentTimeMillis(), list.get(i), bean.getMember_avatar(), 0,
                                0);

                        adapter.upDateMsg(item);
                        mMsgListView.setSelection(adapter.getCount() - 1);

                        // 保存自己发送的消息到数据库
                        UserMessageDB db = new UserMessageDB(mContext, UserId);
                        db.saveMsg(item);

                        new AsynFile01().execute(SENDFILE, "2", list.get(i));

                        RecentItem recentItem = new RecentItem(UserId,
                                HeadIco,
                                title,
                                my_remark_name,
                                "[/图片]",
                                0,
                                System.currentTimeMillis());
                        UserRecentDB mRecentDB = new UserRecentDB(mContext);
                        mRecentDB.saveRecent(recentItem);
                    }
                }
            }
        }
    }


    // 表情点击事件监听
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap<String, String> map = null;
        // The four grids are told apart by identity, so the adapter chosen always matches the page
        // that was tapped.
        if (parent == mGridView1) {
            map = (HashMap<String, String>) mAdapter1.getItem(position);
        } else if (parent == mGridView2) {
            map = (HashMap<String, String>) mAdapter2.getItem(position);
        } else if (parent == mGridView3) {
            map = (HashMap<String, String>) mAdapter3.getItem(position);
        } else if (parent == mGridView4) {
            map = (HashMap<String, String>) mAdapter4.getItem(position);
        }
        if (map == null) {
            // A null item is treated as the delete cell, and position 20 is the cell after a
            // page's 20 smileys. If the text ends with "]" and has a "[", everything from the last "[" on is
            // removed, so "ab[xy]" becomes "ab". Otherwise one character is removed. Nothing
            // happens when the text is empty.
            if (position == 20 && !msgEt.getText().toString().equals("")) {
                String text = msgEt.getText().toString();
                if (text.endsWith("]") && text.lastIndexOf("[") >= 0) {
                    msgEt.setText(text.substring(0, text.lastIndexOf("[")));
                } else {
                    msgEt.setText(text.substring(0, text.length() - 1));
                }
            }
        } else {
            // The smiley's "key" text is inserted at the selection start, so selected text is kept
            // rather than replaced.
            int cursor = msgEt.getSelectionStart();
            msgEt.getText().insert(cursor, map.get("key"));
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Sets all four dots to the inactive image, then marks the selected one. This relies on
     * mPointLayout having four ImageView children, one for each page.
     */
    @Override
    public void onPageSelected(int arg0) {
        ((ImageView) mPointLayout.getChildAt(0)).setImageResource(R.drawable.ico_round01);
        ((ImageView) mPointLayout.getChildAt(1)).setImageResource(R.drawable.ico_round01);
        ((ImageView) mPointLayout.getChildAt(2)).setImageResource(R.drawable.ico_round01);
        ((ImageView) mPointLayout.getChildAt(3)).setImageResource(R.drawable.ico_round01);
        ((ImageView) mPointLayout.getChildAt(arg0)).setImageResource(R.drawable.ico_round02);
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        // Moves to the next older page and reloads. position holds the count before the reload, so
        // the new selection keeps the view near the earlier top; going from 20 to 35 items selects
        // index 35 - 20 - 1 = 14.
        MsgPagerNum++;
        List<MessageItem> msgList = initMsgData();
        int position = adapter.getCount();
        adapter.setMessageList(msgList);
        mMsgListView.stopRefresh();
        mMsgListView.setSelection(adapter.getCount() - position - 1);
    }

    // 加载更多
    @Override
    public void onLoadMore() {

    }

    // 点击空白处触摸事件监听
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the input field opens the keyboard and closes any panel. Touching the list
        // hides both, so the screen returns to plain reading.
        switch (v.getId()) {
            case R.id.edit:
                inputManager.showSoftInput(msgEt, 0);
                mBottomView.setVisibility(View.GONE);
                isFaceShow = false;
                isViewShow = false;
                break;
            case R.id.msg_list:
                inputManager.hideSoftInputFromWindow(msgEt.getWindowToken(), 0);
                mBottomView.setVisibility(View.GONE);
                isFaceShow = false;
                isViewShow = false;
                break;
            default:
                break;
        }
        // Returning false leaves the event to the view's own handling, so the field still places
        // its cursor and the list still scrolls.
        return false;
    }

    @Override
    public void onMessage(com.solnoro.app.MicroCity.entity.Message message) {
        // The push callback only packages the message. handler01, created with the activity on the
        // main thread, does the list and database work.
        Message handlerMsg1 = handler01.obtainMessage(NEW_MESSAGE);
        handlerMsg1.obj = message;
        handler01.sendMessage(handlerMsg1);
    }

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
     * Handles NEW_MESSAGE only. The receiving id comes from getTo_user_id and the sender from
     * getUser_id.
     */
    private final Handler handler01 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NEW_MESSAGE:
                    com.solnoro.app.MicroCity.entity.Message msgItem = (com.solnoro.app.MicroCity.entity.Message) msg.obj;
                    String myid = msgItem.getTo_user_id();
                    String userId = msgItem.getUser_id();
                    String nick = msgItem.getNick();
                    String my_remark_name = msgItem.getMy_remark_name();
                    // Messages from any other sender are dropped here, and no list or database
                    // update is made for them.
                    if (userId.equals(UserId)) {
                        String headId = msgItem.getHead_id();
                        // filetype "1" carries text in getMessage, while "2" (image) and "3"
                        // (voice) carry a URL in getFileurl. Any other filetype is ignored.
                        if (StringUtils.isEquals(msgItem.getFiletype(), "1")) {
                            // 包含消息文字
                            MessageItem item = new MessageItem(1, myid, userId, nick,
                                    System.currentTimeMillis(), msgItem.getMessage(), headId, 1, 0);

                            adapter.upDateMsg(item);
                            mMsgListView.setSelection(adapter.getCount() - 1);

                            // 保存消息到数据库
                            UserMessageDB db = new UserMessageDB(mContext, userId);
                            db.saveMsg(item);

                            // For text the preview is the message itself. The image and voice
                            // branches store the fixed markers "[/图片]" and "[/语音]" instead.
                            RecentItem recentItem = new RecentItem(userId,
                                    headId,
                                    nick,
                                    my_remark_name,
                                    msgItem.getMessage(),
                                    0,
                                    System.currentTimeMillis());
                            UserRecentDB mRecentDB = new UserRecentDB(mContext);
                            mRecentDB.saveRecent(recentItem);
                        } else if (StringUtils.isEquals(msgItem.getFiletype(), "2")) {
                            // 包含消息图片
                            MessageItem item = new MessageItem(2, myid, userId, nick,
                                    System.currentTimeMillis(), msgItem.getFileurl(), headId, 1, 0);

                            adapter.upDateMsg(item);
                            mMsgListView.setSelection(adapter.getCount() - 1);

                            // 保存消息到数据库
                            UserMessageDB db = new UserMessageDB(mContext, userId);
                            db.saveMsg(item);

                            RecentItem recentItem = new RecentItem(userId,
                                    headId,
                                    nick,
                                    my_remark_name,
                                    "[/图片]",
                                    0,
                                    System.currentTimeMillis());
                            UserRecentDB mRecentDB = new UserRecentDB(mContext);
                            mRecentDB.saveRecent(recentItem);
                        } else if (StringUtils.isEquals(msgItem.getFiletype(), "3")) {
                            // 包含消息语音
                            MessageItem item = new MessageItem(3, myid, userId, nick,
                                    System.currentTimeMillis(), msgItem.getFileurl(), headId, 1, 0);

                            adapter.upDateMsg(item);
                            mMsgListView.setSelection(adapter.getCount() - 1);

                            // 保存消息到数据库
                            UserMessageDB db = new UserMessageDB(mContext, userId);
                            db.saveMsg(item);

                            RecentItem recentItem = new RecentItem(userId,
                                    headId,
                                    nick,
                                    my_remark_name,
                                    "[/语音]",
                                    0,
                                    System.currentTimeMillis());
                            UserRecentDB mRecentDB = new UserRecentDB(mContext);
                            mRecentDB.saveRecent(recentItem);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 发送文本
    class Asyn extends AsyncTask<String, Object> {

        @Override
        protected Object doInBackground(int what, String... params) throws AppException {
            Object obj = null;
            switch (what) {
                case SENDTEXT:
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("user_id", bean.getMember_id());
                    map.put("to_user_id", UserId);
                    map.put("nick", my_remark_name);
                    map.put("my_remark_name", title);
                    map.put("head_id", bean.getMember_avatar());
                    // params[0] is the text and params[1] the filetype. The filename is always
                    // sent empty, since no file is attached.
                    map.put("message", params[0]);
                    map.put("filetype", params[1]);
                    map.put("filename", "");
                    obj = mApplication.task.CommonPost(URLs.Option.SendMsg, map, com.solnoro.app.MicroCity.entity.Message.class.getSimpleName());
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
                case SENDTEXT:
                    com.solnoro.app.MicroCity.net.Result<com.solnoro.app.MicroCity.entity.Message> re = (com.solnoro.app.MicroCity.net.Result<com.solnoro.app.MicroCity.entity.Message>) result;
                    // Type 1 counts as success and needs no action; any other type only shows a
                    // failure toast, and the message already shown stays in the list and database.
                    if (re.getType() == 1) {

                    } else {
                        showText("发送失败");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 发送图片、文件、语音
    class AsynFile extends AsyncTask<String, Object> {

        @Override
        protected void onPreExecute(int what) {
            super.onPreExecute(what);
            showDialog(ChatActivity.this);
        }

        @Override
        protected Object doInBackground(int what, String... params) throws AppException {
            Object obj = null;
            switch (what) {
                case SENDFILE:
                    Map<String, String> map1 = new HashMap<String, String>();
                    map1.put("user_id", bean.getMember_id());
                    map1.put("to_user_id", UserId);
                    map1.put("nick", my_remark_name);
                    map1.put("my_remark_name", title);
                    map1.put("head_id", bean.getMember_avatar());
                    map1.put("message", "文件");
                    // params[0] is the filetype ("2" for images) and params[1] the local path.
                    // Unlike the text task, the upload also sends "Hash" from the preferences.
                    map1.put("filetype", params[0]);
                    map1.put("Hash", PreferenceHelper.GetHash(ChatActivity.this));
                    try {
                        // The file is the path passed when the task was created. On a protocol or
                        // I/O error, obj stays null.
                        obj = mApplication.task.SendImg(URLs.Option.SendMsg, map1, new File(params[1]), "filename");
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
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
            // Closes the dialog for both outcomes, since isSuccess is not checked here.
            hideDialog();
        }

        @Override
        protected void onResult(int what, Object result) {
            super.onResult(what, result);
            switch (what) {
                case SENDFILE:
                    com.solnoro.app.MicroCity.net.Result<BaseBean> re = (com.solnoro.app.MicroCity.net.Result<BaseBean>) result;
                    if (re.getType() == 1) {

                    } else {
                        showText("发送失败");
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * This works the same way as AsynFile, but uploads the gallery file whose path is passed as
     * params[1].
     */
    class AsynFile01 extends AsyncTask<String, Object> {

        @Override
        protected void onPreExecute(int what) {
            super.onPreExecute(what);
            showDialog(ChatActivity.this);
        }

        @Override
        protected Object doInBackground(int what, String... params) throws AppException {
            Object obj = null;
            switch (what) {
                case SENDFILE:
                    Map<String, String> map1 = new HashMap<String, String>();
                    map1.put("user_id", bean.getMember_id());
                    map1.put("to_user_id", UserId);
                    map1.put("nick", my_remark_name);
                    map1.put("my_remark_name", title);
                    map1.put("head_id", bean.getMember_avatar());
                    map1.put("message", "文件");
                    map1.put("filetype", params[0]);
                    map1.put("Hash", PreferenceHelper.GetHash(ChatActivity.this));
                    try {
                        obj = mApplication.task.SendImg(URLs.Option.SendMsg, map1, new File(params[1]), "filename");
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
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

        @Override
        protected void onResult(int what, Object result) {
            super.onResult(what, result);
            switch (what) {
                case SENDFILE:
                    com.solnoro.app.MicroCity.net.Result<BaseBean> re = (com.solnoro.app.MicroCity.net.Result<BaseBean>) result;
                    if (re.getType() == 1) {

                    } else {
                        showText("发送失败");
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Serves a fixed list of page views. instantiateItem returns the view itself as the page key,
     * so isViewFromObject can compare by identity.
     */
    class myPagerAdapter extends PagerAdapter {
        private final List<View> mViewList;

        public myPagerAdapter(List<View> data) {
            mViewList = data;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the stored view but keeps it in the list, so the same view can be added
            // again when the page returns.
            container.removeView(mViewList.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and removing in onPause means push events reach this screen only while
        // it is in the foreground.
        PushMessageReceiver.ehList.add(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PushMessageReceiver.ehList.remove(this);
        MobclickAgent.onPause(this);
    }

    /**
     * Needs mounted external storage; otherwise only a toast is shown and no camera is started.
     */
    public void photo() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            // An empty MediaStore row is inserted so its Uri can be passed as EXTRA_OUTPUT and the
            // camera writes the photo there.
            photoUri = this.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, GET_CAMERA);
        } else {
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns the Uri into a file path, loads a scaled-down bitmap, appends it to the shared
     * Bimp.tempSelectBitmap list and opens CameraActivity with the path. Nothing happens if the
     * Uri, path or bitmap is missing.
     */
    private void processWithUri(Uri uri) {
        if (uri == null) {
            return;
        }
        // 得到图片的uri
        Log.e("uri", uri.toString());
        String path = BitmapUtils.getRealPathFromURI(this, uri);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // 得到bitmap
        Log.e("path", path);
        Bitmap bm = BitmapUtils.getSmallBitmap(path);
        if (bm != null) {
            ImageItem takePhoto = new ImageItem();
            takePhoto.setBitmap(bm);
            takePhoto.setImagePath(path);
            Bimp.tempSelectBitmap.add(takePhoto);

            // 拍照完成，返回数据
            Intent intent = new Intent(ChatActivity.this, CameraActivity.class);
            intent.putExtra("camera", path);
            // CameraActivity's answer comes back as SHOW_CAMERA with result code
            // SHOW_CAMERA_RESULT. That branch sends the image.
            startActivityForResult(intent, SHOW_CAMERA);
        }
    }
}
