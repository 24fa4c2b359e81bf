/*
 * Lets the user search members by keyword, page through the results and send friend requests. The
 * search button and a pull-down set the list's tag to page 1, and a pull-up raises it by one. Each
 * then starts an Asyn task with GetSearchList, the keyword and the page number. The result handler
 * reads the tag back to choose between rebuilding the adapter for page 1 and appending a later
 * page. Failures step the tag back. Tapping a row opens FriendInfoActivity, and the adapter's add
 * callback posts a SendAddFriend request.
 */
package com.solnoro.app.MicroCity.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.AddFriendAdapter;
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

public class AddFriendActivity extends MicroCityActivity implements View.OnClickListener, AddFriendAdapter.OnAddFriendClickListener {
    /**
     * Request codes passed as the first argument to Asyn.execute. doInBackground and onResult
     * switch on them: GetSearchList expects keyword and page params, SendAddFriend expects one
     * member id.
     */
    private static final int GetSearchList = 0;
    private static final int SendAddFriend = 1;

    private EditText edit;
    private Button btn_search;
    private ImageView btn_delete;
    /**
     * Keyword of the last search accepted by the button; pull-down and pull-up reuse it, so text
     * typed but not searched does not affect paging.
     */
    private String str_keyword="";

    private LinearLayout layout01;

    /**
     * The list's tag holds the page number last requested: "1" after a fresh search or pull-down,
     * then 2, 3 and so on after each pull-up, stepped back by one when a pull-up fails.
     */
    private PullToRefreshListView friend_list;//搜索结果列表
    private AddFriendAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_friend_layout);
        setLeftTitle("添加朋友");

        initView();
    }

    private void initView() {
        edit = (EditText) findViewById(R.id.edit);
        btn_delete = (ImageView) findViewById(R.id.btn_delete);
        btn_search = (Button) findViewById(R.id.btn_search);
        friend_list = (PullToRefreshListView) findViewById(R.id.friend_list);

        // Both pull directions are enabled, and the list stays hidden until the first successful
        // search result makes it visible.
        friend_list.setMode(PullToRefreshBase.Mode.BOTH);
        friend_list.setVisibility(View.GONE);
        friend_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                friend_list.setTag("1");
                new Asyn().execute(GetSearchList,str_keyword,"1");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The tag may be the String "1" or an Integer from an earlier pull-up, so it goes
                // through toString before parsing; for example, tag 2 becomes page 3.
                int page = Integer.parseInt(friend_list.getTag().toString()) + 1;
                friend_list.setTag(page);
                new Asyn().execute(GetSearchList,str_keyword,String.valueOf(page));
            }
        });

        friend_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position is shifted down by one to get the adapter index, so row
                // position 1 opens adapter item 0.
                startActivity(new Intent(AddFriendActivity.this,FriendInfoActivity.class).
                        putExtra("bean",mAdapter.getItem(i-1)).
                        putExtra("type","add"));
            }
        });

        layout01 = (LinearLayout) findViewById(R.id.layout01);

        btn_delete.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        layout01.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_search:
                // The keyword is captured only here; an empty field shows a message and sends no
                // request.
                str_keyword = edit.getText().toString();
                if (!StringUtils.isEmptyOrNull(str_keyword)){
                    friend_list.setTag("1");
                    new Asyn().execute(GetSearchList,str_keyword,"1");
                }else
                    showText("关键字不能为空");
                break;
            case R.id.btn_delete:
                edit.setText("");
                break;
            case R.id.layout01:
                startActivity(new Intent(AddFriendActivity.this, SameCityFriendActivity.class));
                break;
        }
    }

    @Override
    public void DoAddFriend(int position) {
        // Here position indexes the adapter directly, and only the member id is sent as params[0].
        new Asyn().execute(SendAddFriend,mAdapter.getItem(position).getMember_id());
    }

    class Asyn extends AsyncTask<String, Object> {

        @Override
        protected void onPreExecute(int what) {
            super.onPreExecute(what);
            // Each request shows the progress dialog, and onPreResult hides it again whatever the
            // outcome.
            showDialog(AddFriendActivity.this);
        }

        @Override
        protected Object doInBackground(int what, String... params) throws AppException {
            Object result = null;
            switch (what){
                case GetSearchList:
                    Map<String,String> searchMap = new HashMap<String,String>();
                    searchMap.put("Keyword",params[0]);
                    searchMap.put("PageIndex",params[1]);
                    // Page size is fixed at 10, so the page index in the tag counts blocks of 10
                    // results.
                    searchMap.put("PageSize","10");

                    result = mApplication.task.CommonPost(URLs.Option.GetSearchFriendList, searchMap, FriendBean.class.getSimpleName());
                    break;
                case SendAddFriend:
                    Map<String,String> addMap = new HashMap<String,String>();
                    addMap.put("friend_id",params[0]);

                    result = mApplication.task.CommonPost(URLs.Option.SendAddFriendRequest,addMap,BaseBean.class.getSimpleName());
                    break;
            }
            return result;
        }

        @Override
        protected void onPreResult(boolean isSuccess, int what) {
            super.onPreResult(isSuccess, what);
            // A failed search request steps the page back, so the next pull-up asks for the same
            // page again.
            hideDialog();
            if (!isSuccess && what == GetSearchList)
                rollBackPage();
        }

        @Override
        protected void onResult(int what, Object result) {
            super.onResult(what, result);
            switch (what){
                case GetSearchList:
                    Result<FriendBean> friendResult = (Result<FriendBean>)result;
                    // A type of 1 marks success for both request kinds; any other value shows the
                    // server's message.
                    if (friendResult.getType() == 1) {
                        friend_list.setVisibility(View.VISIBLE);
                        // Page 1 replaces the adapter and registers this activity for add clicks;
                        // later pages append to the existing adapter. For example, with tag 3 the
                        // third page's rows are added below the first two.
                        int num = StringUtils.toInt(friend_list.getTag());
                        if (num == 1) {
                            mAdapter = new AddFriendAdapter(mActivity, friendResult.list);
                            friend_list.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();

                            friend_list.onRefreshComplete();

                            mAdapter.SetOnAddFriendClickListener(AddFriendActivity.this);
                        } else {
                            //上拉翻页
                            if (friendResult.list.size() > 0) {
                                // An empty page adds nothing, but the tag keeps the page it asked
                                // for.
                                mAdapter.addAll(friendResult.list);
                                mAdapter.notifyDataSetChanged();
                            }
                            friend_list.onRefreshComplete();
                        }
                    } else {
                        // A rejected search shows the message, undoes the page step and stops the
                        // pull spinner.
                        showText(friendResult.getMsg());
                        rollBackPage();
                        friend_list.onRefreshComplete();
                    }
                    break;
                case SendAddFriend:
                    Result<BaseBean> addResult = (Result<BaseBean>)result;
                    if (addResult.getType() == 1) {
                        showText("请求已发送");
                    }else
                        showText(addResult.getMsg());
                    break;

            }
        }
    }

    private void rollBackPage() {
        // The page number never drops below 1: tag 3 becomes 2, and tag 1 stays 1.
        int num = StringUtils.toInt(friend_list.getTag());
        if (num > 1)
            friend_list.setTag(num - 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen's resume to the Umeng analytics agent, paired with the call in
        // onPause.
        MobclickAgent.onResume(this);
    }

    /**
     * Called when the current Activity is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
