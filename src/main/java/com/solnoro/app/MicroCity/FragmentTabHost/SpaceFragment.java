/*
 * Shows the friends-space feed as a paged pull-to-refresh list when the application holds login
 * info, and a login prompt otherwise. AsynList fetches pages of ten, and the list view's tag
 * carries the current page number between pull gestures. Each first page builds a new
 * MySpaceAdapter and wires its callbacks, which start Asyn tasks for comments, forwards, likes and
 * rewards. Those callbacks park the row position and text in fields that Asyn's result handler
 * reads back. A photo picked through SetPhotoActivity is uploaded as Base64 by AsynUpload, which
 * then re-fetches user info to store the theme image; a broadcast receiver lets other screens
 * redraw or reload the list.
 */
package com.solnoro.app.MicroCity.FragmentTabHost;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.MySpaceAdapter;
import com.solnoro.app.MicroCity.Base64Util;
import com.solnoro.app.MicroCity.CustomProgressDialog;
import com.solnoro.app.MicroCity.Home.ui.MySpaceActivity;
import com.solnoro.app.MicroCity.Login.LoginActivity;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.PreferenceHelper;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.SpaceBean;
import com.solnoro.app.MicroCity.entity.UserLoginInfo;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.solnoro.app.MicroCity.ui.SetPhotoActivity;
import com.solnoro.microcity.ImageUtil.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友空间列表界面
 *
 */
public class SpaceFragment extends Fragment implements View.OnClickListener {
    /**
     * Broadcast action that only redraws the existing adapter rows, with no network call.
     */
    public static String ACTION_UPDATE = "UPDATE";
    /**
     * Broadcast action that switches to the logged-in layout and reloads the list from page 1.
     */
    public static String ACTION_Request = "request";
    List<SpaceBean> listData;
    private MySpaceAdapter adapter;
    private PullToRefreshListView friendsSpaceList;
    /**
     * 进度对话框
     */
    CustomProgressDialog dialog;
    TextView send;
    Button btnLogin;
    public static final int TO_SELECT_PHOTO = 3;
    private File file;
    /**
     * Asyn request code for fetching the user's profile, issued after a theme image upload
     * succeeds.
     */
    private static final int GetUser_info = 10;

    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // The filter built in registerBoradcastReceiver admits only these two actions, so
            // action is one of them here.
            if (action.equals(ACTION_UPDATE)) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (action.equals(ACTION_Request)) {
                layoutMain.setVisibility(View.VISIBLE);
                layoutUnLogin.setVisibility(View.GONE);
                send.setVisibility(View.VISIBLE);
                // The tag is reset to "1" before loading, so AsynList.onResult takes its
                // first-page branch and rebuilds the adapter instead of appending.
                friendsSpaceList.setTag("1");
                new AsynList().execute("1");
            }
        }


    };
    private LinearLayout layoutMain;
    private LinearLayout layoutUnLogin;
    private boolean receiverRegistered;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_spacefragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView looks views up through getView(), which holds the layout inflated in
        // onCreateView by this point.
        initView();

    }


    private void initView() {
        // Paired with unregisterBoradcastReceiver() in onDestroy. initView runs again each time
        // the tab is re-attached; the flag keeps the receiver registered once.
        registerBoradcastReceiver();
        send = (TextView) getView().findViewById(R.id.send);
        send.setOnClickListener(this);
        friendsSpaceList = (PullToRefreshListView) getView().findViewById(R.id.friendsSpaceList);
        layoutMain = (LinearLayout) getView().findViewById(R.id.layout_space);
        layoutUnLogin = (LinearLayout) getView().findViewById(R.id.layout_unlogin);
        btnLogin = (Button) getView().findViewById(R.id.Login);
        btnLogin.setOnClickListener(this);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which requests the next page.
        friendsSpaceList.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
        friendsSpaceList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Resetting the tag to "1" makes AsynList.onResult replace the list and adapter
                // rather than append.
                friendsSpaceList.setTag("1");
                new AsynList().execute("1");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The tag holds the last requested page, either the String "1" or an Integer set
                // below; String.valueOf reads both. Example: tag "1" parses to 1, becomes 2,
                // Integer 2 is stored and "2" is sent as PageIndex.
                String lable = String.valueOf(refreshView.getTag());
                int page = Integer.parseInt(lable);
                page = page + 1;
                friendsSpaceList.setTag(page);
                new AsynList().execute(String.valueOf(page));

            }
        });

        // Login state picks the visible layout; onResume repeats the same check each time the
        // fragment resumes.
        if (MicroBaseApplication.mApplication.getLoginInfo() != null) {
            layoutMain.setVisibility(View.VISIBLE);
            layoutUnLogin.setVisibility(View.GONE);
            send.setVisibility(View.VISIBLE);
        } else {
            send.setVisibility(View.GONE);
            layoutMain.setVisibility(View.GONE);
            layoutUnLogin.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                // The send button, shown only in the logged-in layout, opens the user's own space.
                Intent inMySpace = new Intent(getActivity(), MySpaceActivity.class);
                startActivity(inMySpace);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled, and it is started by the adapter's ShowActivity callback
        // that opens SetPhotoActivity; a null data intent is ignored.
        if (data != null)
            switch (requestCode) {
                case 1:
                    final String path = data.getStringExtra("photo_path");
                    file = new File(path);
                    // The photo is downscaled by BitmapUtils before Base64 encoding, and the
                    // Base64 text is URL-encoded as UTF-8, which escapes its + / and = characters,
                    // before it becomes the theme_image_base64 value.
                    Bitmap bit = BitmapUtils.getSmallBitmap(path);
                    try {
                        String UpImage=Base64Util.Bitmap2StrByBase64(bit);
                        new AsynUpload().execute(URLEncoder.encode(UpImage,"UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The adapter gets the local file path at once while the upload runs; adapter
                    // is set here because only its own callback starts this request.
                    adapter.setPath(path);
                    adapter.notifyDataSetChanged();

                    break;

            }
    }

    public void registerBoradcastReceiver() {
        // The flag turns repeat calls from initView into a no-op, so the receiver is registered
        // once.
        if (receiverRegistered) {
            return;
        }
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_UPDATE);
        myIntentFilter.addAction(ACTION_Request);
        //注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
        receiverRegistered = true;
    }

    public void unregisterBoradcastReceiver() {
        // The receiver was registered on the host activity and is removed from it; clearing the
        // flag lets a later initView register again.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        receiverRegistered = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterBoradcastReceiver();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (MicroBaseApplication.mApplication.getLoginInfo() != null) {

            layoutMain.setVisibility(View.VISIBLE);
            layoutUnLogin.setVisibility(View.GONE);
            send.setVisibility(View.VISIBLE);
            // A null listData means no page has loaded yet, so the list is put into its refreshing
            // state after 500 ms; once a page has loaded, returning to the tab keeps the existing
            // rows.
            if (listData == null) {
                //延迟获取列表
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //execute the task

                        friendsSpaceList.setRefreshing();
                    }
                }, 500);
            }
            int count = friendsSpaceList.getChildCount();
        } else {
            layoutMain.setVisibility(View.GONE);
            layoutUnLogin.setVisibility(View.VISIBLE);
            send.setVisibility(View.GONE);
        }
        // onPageStart here pairs with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("SpaceScreen"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SpaceScreen");
    }

    /**
     * Request codes passed as the first argument of Asyn.execute and switched on in doInBackground
     * and onResult.
     */
    public static final int COMMENT = 1;
    public static final int ZHUANFA = 2;
    public static final int ZAN = 3;
    public static final int REPLY = 4;
    private static final int Shang = 6;
    /**
     * Pending comment or reply state, written by the doComment and doRePly callbacks just before
     * they start Asyn.
     */
    private int comment_postion;
    private String comment_information_id;
    private String comment_str;
    /**
     * Row position and id of the pending like, read back when the ZAN result arrives.
     */
    private int zan_postion;
    private String zan_information_id;

    /**
     * Each instance runs one action chosen by the what code; every branch posts through the
     * application's shared task object and returns its Result, which onResult casts by the same
     * code.
     */
    class Asyn extends AsyncTask<String, Object> {

        @Override
        protected void onPreExecute(int what) {
            super.onPreExecute(what);

            // Stored in the fragment-wide dialog field shared with AsynList and AsynUpload; each
            // onPreResult dismisses whichever dialog that field holds.
            dialog = new CustomProgressDialog(getActivity(), "正在请求...",
                    R.anim.frame);
            dialog.show();
        }

        @Override
        protected Object doInBackground(int what, String... params) throws AppException {
            Object obj = null;

            switch (what) {
                case COMMENT:
                    // 评论
                    Map<String, String> mapComment = new HashMap<String, String>();

                    mapComment.put("comment", params[0]);
                    mapComment.put("information_id", params[1]);
                    // Comment and forward post to the same Comment endpoint with the same fields;
                    // IsCopy 0 here and 1 in ZHUANFA tell them apart.
                    mapComment.put("IsCopy", "0");
                    obj = MicroBaseApplication.mApplication.task.CommonPostSpace(URLs.Option.Comment, mapComment,
                            BaseBean.class.getSimpleName());
                    break;

                case ZHUANFA:
                    //转发
                    Map<String, String> mapZhuanFa = new HashMap<String, String>();

                    mapZhuanFa.put("comment", params[0]);
                    mapZhuanFa.put("information_id", params[1]);
                    mapZhuanFa.put("IsCopy", "1");
                    obj = MicroBaseApplication.mApplication.task.CommonPostSpace(URLs.Option.Comment, mapZhuanFa,
                            BaseBean.class.getSimpleName());
                    break;
                case ZAN:
                    //点赞
                    Map<String, String> mapZAN = new HashMap<String, String>();

                    mapZAN.put("information_id", params[0]);
                    // Likes send only the item id and an empty comment.
                    mapZAN.put("comment", "");
                    obj = MicroBaseApplication.mApplication.task.CommonPostSpace(URLs.Option.ZAN, mapZAN,
                            BaseBean.class.getSimpleName());
                    break;
                case Shang:
                    //打赏
                    Map<String, String> mapShang = new HashMap<String, String>();

                    mapShang.put("information_id", params[0]);
                    mapShang.put("points", params[1]);
                    // Unlike the space actions this uses CommonPost; params[1] is the text typed
                    // into the reward dialog, sent as points.
                    obj = MicroBaseApplication.mApplication.task.CommonPost(URLs.Option.Reward, mapShang,
                            BaseBean.class.getSimpleName());
                    break;
                case GetUser_info:
                    //获取用户信息
                    Map<String, String> mapUserInfo = new HashMap<String, String>();

                    // The request carries no parameters of its own; the result is parsed as
                    // UserLoginInfo.
                    obj = MicroBaseApplication.mApplication.task.CommonPost(URLs.Option.GetUserInfo, mapUserInfo,
                            UserLoginInfo.class.getSimpleName());
                    break;
            }
            return obj;
        }

        @Override
        protected void onPreResult(boolean isSuccess, int what) {
            super.onPreResult(isSuccess, what);

            // Receives the success flag but dismisses the dialog in either case.
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        protected void onResult(int what, Object result) {
            super.onResult(what, result);

            switch (what) {
                case COMMENT:
                    // 评论
                    Result<BaseBean> reComment = (Result<BaseBean>) result;
                    // On success the adapter uses comment_postion, comment_str and
                    // comment_information_id, which doComment or doRePly set just before execute.
                    if (reComment. getType()== 1) {
                        adapter.UpdataComment(comment_postion, comment_str, comment_information_id);
                        adapter.notifyDataSetChanged();
                        // A successful comment also closes the adapter's comment input; on failure
                        // only the server message is toasted.
                        adapter.setCommentDialogGone();
                    } else {
                        Toast.makeText(getActivity(), reComment.getMsg(), Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;

                case ZHUANFA:
                    //转发
                    Result<BaseBean> reZhuanFa = (Result<BaseBean>) result;
                    if (reZhuanFa.getType() == 1) {
                        // A successful forward only redraws; no row data is changed here.
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), reZhuanFa.getMsg(), Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                case ZAN:
                    //点赞
                    Result<BaseBean> reZan = (Result<BaseBean>) result;
                    if (reZan.getType() == 1) {
                        // SpecialFlag "0" makes the row's praise be removed with DeletePraise; any
                        // other value adds it with UpdataPraise.
                        if (reZan.getSpecialFlag().equals("0")) {
                            adapter.DeletePraise(zan_postion, zan_information_id);
                        } else {
                            adapter.UpdataPraise(zan_postion, zan_information_id);
                        }

                        adapter.notifyDataSetChanged();
                    }
                    // The server message is toasted for likes whether or not they succeeded.
                    Toast.makeText(getActivity(), reZan.getMsg(), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case Shang:
                    //打赏
                    Result<BaseBean> reShang = (Result<BaseBean>) result;
                    Toast.makeText(getActivity(), reShang.getMsg(), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case GetUser_info:

                    Result<UserLoginInfo> reUserInfo = (Result<UserLoginInfo>) result;
                    if (reUserInfo.getType() == 1) {
                        // Only the first list entry is read. Empty image fields leave the stored
                        // preferences unchanged, and the adapter then reads the theme image back
                        // from preferences, so it gets the new value or the one saved before.
                        UserLoginInfo bean = (UserLoginInfo) reUserInfo.list.get(0);

                        if (!StringUtils.isEmptyOrNull(bean.getTheme_image())) {
                            PreferenceHelper.saveUSERThemePhoto(getActivity(), bean.getTheme_image());
                        }
                        if (!StringUtils.isEmptyOrNull(bean.getMember_avatar())) {
                            PreferenceHelper.saveUserPhoto(getActivity(), bean.getMember_avatar());
                        }
                        if (adapter!=null) {
                            adapter.setTheme_Image(PreferenceHelper.getUSERThemePhoto(getActivity()));
                            adapter.notifyDataSetChanged();
                        }

                    }

                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Loads one page of the feed; params[0] is the page number and the what code is not used.
     */
    class AsynList extends AsyncTask<String, Object> {

        @Override
        protected void onPreExecute(int what) {
            super.onPreExecute(what);
            //上拉不再显示
            if (!friendsSpaceList.isRefreshing()) {
                dialog = new CustomProgressDialog(getActivity(), "正在请求...",
                        R.anim.frame);
                dialog.show();
            }

        }

        @Override
        protected Object doInBackground(int what, String... params) throws AppException {
            Object obj = null;
            Map<String, String> map = new HashMap<String, String>();

            map.put("PageIndex", params[0]);
            // Page size is fixed at 10; the pull-up handler counts pages, not items.
            map.put("PageSize", "10");
            obj = MicroBaseApplication.mApplication.task.CommonPostSpace(URLs.Option.GetFriendsSpaceList, map,
                    SpaceBean.class.getSimpleName());
            return obj;
        }

        @Override
        protected void onPreResult(boolean isSuccess, int what) {
            super.onPreResult(isSuccess, what);


            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        protected void onResult(int what, Object result) {
            super.onResult(what, result);

            Result<SpaceBean> re = (Result<SpaceBean>) result;
            if (re.getType() == 1) {

                // The page is read back from the tag when the result arrives, not taken from the
                // request parameters.
                int page = StringUtils.toInt(friendsSpaceList.getTag());
                //第一页
                if (page == 1 || listData == null) {

                    // The old list is cleared before the reference is replaced; the new adapter is
                    // built around re.list itself, which later pages append to.
                    if (listData != null) {
                        listData.clear();
                    }
                    listData = new ArrayList<SpaceBean>();
                    listData = re.list;
                    adapter = new MySpaceAdapter(getActivity(), listData, 1);

                    friendsSpaceList.setAdapter(adapter);

                    // Listeners are attached here on each first-page load because every first page
                    // creates a fresh adapter.
                    adapter.setListener(new MySpaceAdapter.OnStartActivityForResultListener() {

                        @Override
                        public void ShowActivity() {
                            Intent in = new Intent(getActivity(), SetPhotoActivity.class);
                            startActivityForResult(in, 1);
                        }
                    });

                    adapter.setCommentListener(new MySpaceAdapter.onCommentListener() {
                        @Override
                        public void doComment(int postion, String content, String information_id) {
                            // Kept in fields for COMMENT's onResult, which adds the comment to
                            // this row on success.
                            comment_postion = postion;
                            comment_information_id = information_id;
                            comment_str = content;
                            new Asyn().execute(COMMENT, content, information_id);
                        }
                    });
                    adapter.setZhuanFaListener(new MySpaceAdapter.onZhuanFaListener() {

                        @Override
                        public void doZhuanfa(int position, String comment, String information_id) {
                            // Forwards keep no row position; their result only redraws the list.
                            new Asyn().execute(ZHUANFA, comment, information_id);
                        }
                    });
                    adapter.setZanListener(new MySpaceAdapter.onZanListener() {

                        @Override
                        public void doZan(int position, String information_id) {
                            zan_postion = position;
                            zan_information_id = information_id;
                            new Asyn().execute(ZAN, information_id);
                        }
                    });
                    adapter.setReplyListener(new MySpaceAdapter.onReplyListener() {

                        @Override
                        public void doRePly(int position, String comment, String information_id) {
                            // Replies reuse the COMMENT request and the same pending-comment
                            // fields as doComment.
                            comment_postion = position;
                            comment_information_id = information_id;
                            comment_str = comment;
                            new Asyn().execute(COMMENT, comment, information_id);
                        }
                    });

                    adapter.setShangLintener(new MySpaceAdapter.OnShangListener() {
                        @Override
                        public void doShang(final String information_id) {

                            // This local dialog shadows the fragment's progress dialog field; the
                            // typed points go to Asyn as params[1].
                            final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyleBottom);
                            dialog.setContentView(R.layout.shang_dialog);
                            final EditText edit = (EditText) dialog.findViewById(R.id.shangNum);
                            Button ok = (Button) dialog.findViewById(R.id.cloth_yes);
                            Button cancel = (Button) dialog.findViewById(R.id.cloth_cancel);
                            cancel.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    dialog.dismiss();
                                }
                            });
                            ok.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    new Asyn().execute(Shang, information_id, edit.getText().toString());
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    });
                    friendsSpaceList.onRefreshComplete();
                }
                //分页
                else {
                    // Both branches finish the refresh. An empty page appends nothing and the tag
                    // keeps the requested page, so after an empty page 3 the next pull-up asks for
                    // page 4.
                    if (re.list.size() > 0) {
                        listData.addAll(re.list);
                        adapter.notifyDataSetChanged();
                        friendsSpaceList.onRefreshComplete();
                    } else {
                        adapter.notifyDataSetChanged();
                        friendsSpaceList.onRefreshComplete();
                    }

                }
            } else {
                // On failure the refresh indicator is still cleared, so the list does not stay
                // stuck in the refreshing state. A failed later page steps the tag back so the
                // next pull-up asks for it again.
                int page = StringUtils.toInt(friendsSpaceList.getTag());
                if (page > 1) {
                    friendsSpaceList.setTag(page - 1);
                }
                Toast.makeText(getActivity(), re.getMsg(), Toast.LENGTH_SHORT).show();
                friendsSpaceList.onRefreshComplete();
            }
        }
    }

    /**
     * Uploads the chosen theme image; params[0] is the URL-encoded Base64 text built in
     * onActivityResult.
     */
    class AsynUpload extends AsyncTask<String, Object> {

        @Override
        protected void onPreExecute(int what) {
            super.onPreExecute(what);


            dialog = new CustomProgressDialog(getActivity(), "正在请求...",
                    R.anim.frame);
            dialog.show();
        }

        @Override
        protected Object doInBackground(int what, String... params) throws AppException {
            Object obj = null;
            Map<String, String> map = new HashMap<String, String>();
            map.put("theme_image_base64", params[0]);
            // member_id is read from the login info the application currently holds.
            map.put("member_id", MicroBaseApplication.mApplication.getLoginInfo().getMember_id());

            obj = MicroBaseApplication.mApplication.task.CommonPost(URLs.Option.Update_Theme_image, map,
                    BaseBean.class.getSimpleName());
            return obj;
        }

        @Override
        protected void onPreResult(boolean isSuccess, int what) {
            super.onPreResult(isSuccess, what);


            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        protected void onResult(int what, Object result) {
            super.onResult(what, result);

            Result<BaseBean> re = (Result<BaseBean>) result;
            if (re.getType() == 1) {
                // On success the profile is fetched again, so the new theme image reaches
                // preferences and the adapter; the server message is toasted either way.
                new Asyn().execute(GetUser_info);
            }
            Toast.makeText(getActivity(), re.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }
}
