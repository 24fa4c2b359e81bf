/*
 * Shows the earning screen: a paged task list inside a pull-to-refresh scroll view, a sign-in
 * button, and buttons that open ranking, notices, all tasks, income details and cash management.
 * Network calls go through the inner Asyn task, which shows a progress dialog, posts the request
 * in doInBackground, dismisses the dialog in onPreResult and handles the returned Result in
 * onResult. The list view's tag carries the current page number between the refresh listener, the
 * broadcast receiver and onResult, which reads it to decide whether a page replaces or extends the
 * adapter. A receiver registered on the host activity reloads page one when either update action
 * arrives.
 */
package com.solnoro.app.MicroCity.FragmentTabHost;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.TaskAdapter;
import com.solnoro.app.MicroCity.CustomProgressDialog;
import com.solnoro.app.MicroCity.GetMoney.ui.AllTaskActivity;
import com.solnoro.app.MicroCity.GetMoney.ui.CashManagerActivity;
import com.solnoro.app.MicroCity.GetMoney.ui.IncomeDetailsActivity;
import com.solnoro.app.MicroCity.GetMoney.ui.NoticeActivity;
import com.solnoro.app.MicroCity.GetMoney.ui.RankingActivity;
import com.solnoro.app.MicroCity.Login.LoginActivity;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.TaskBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the click listener for all six header buttons, and onClick dispatches on the clicked
 * view's id.
 */
public class MakeMoneyFragment extends Fragment implements View.OnClickListener {

    private TextView sign, ranking, btn_notice, allTask, moneyDetail, cashManger;

    private ListView listView;
    private TaskAdapter mTaskAdapter;
    private PullToRefreshScrollView mScrollView;

    /**
     * Request codes passed as the first argument to Asyn.execute; doInBackground and onResult both
     * switch on them.
     */
    private static final int GetAdv = 0;
    private static final int GetTaskList = 1;
    private static final int Sign = 2;

    /**
     * Holds the sign-in dialog. Each request keeps its own progress dialog, which its onPreResult
     * dismisses.
     */
    Dialog dialog;
    /**
     * An intent with either of these actions reaches mBroadcastReceiver, which reloads page one.
     */
    public static String ACTION_NAME = "更新赚钱界面";
    public static final String UpDataTaskList = "更新任务列表";
    /**
     * Set after registering and cleared after unregistering, so registerBoradcastReceiver and
     * onDestroy stay paired.
     */
    private boolean receiverRegistered;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is only inflated here; initView later looks its views up through the
        // activity.
        return inflater.inflate(R.layout.layout_fragment_makemoney, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before initData, because handling the task-list result uses listView's
        // tag and mScrollView.
        initView();
        initData();
        // Registered on the activity and unregistered in onDestroy, so the two calls must use the
        // same activity and receiver instance. This runs again each time the tab is re-attached;
        // the flag keeps the receiver registered once.
        registerBoradcastReceiver();
    }

    private void initView() {

        // Lookups go through the activity, so they rely on this fragment's inflated layout already
        // being in the activity's view hierarchy.
        mScrollView = (PullToRefreshScrollView) getActivity().findViewById(R.id.mScrollView);
        // BOTH enables pull-down, which reloads page one, and pull-up, which requests the next
        // page.
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // 下拉
                listView.setTag("1");
                new Asyn().execute(GetTaskList, "1");
            }

            // Example: with the tag at "2", this sets the tag to the Integer 3 and requests page
            // 3; the tag may hold a String or an Integer, so every reader parses its toString().
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // 上拉加载更多
                int pageIndex = Integer.parseInt(listView.getTag().toString()) + 1;
                listView.setTag(pageIndex);
                new Asyn().execute(GetTaskList, String.valueOf(pageIndex));
            }
        });

        sign = (TextView) getActivity().findViewById(R.id.sign);
        ranking = (TextView) getActivity().findViewById(R.id.ranking);
        btn_notice = (TextView) getActivity().findViewById(R.id.btn_notice);
        allTask = (TextView) getActivity().findViewById(R.id.allTask);
        moneyDetail = (TextView) getActivity().findViewById(R.id.moneyDetail);
        cashManger = (TextView) getActivity().findViewById(R.id.cashManger);

        listView = (ListView) getActivity().findViewById(R.id.listView);

        sign.setOnClickListener(this);
        ranking.setOnClickListener(this);
        btn_notice.setOnClickListener(this);
        allTask.setOnClickListener(this);
        moneyDetail.setOnClickListener(this);
        cashManger.setOnClickListener(this);
    }

    private void initData() {
        // 获取任务列表
        new Asyn().execute(GetTaskList, "1");
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The sign, income-detail and cash-manager cases need login info; without it they open
        // LoginActivity and show a toast instead of acting.
        switch (v.getId()) {
            case R.id.sign:
                // 签到
                if (MicroBaseApplication.mApplication.getLoginInfo() == null) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    // Sign passes no page argument, and doInBackground reads no params for this
                    // request.
                    new Asyn().execute(Sign);
                }
                break;
            case R.id.ranking:
                // 排行榜
                startActivity(new Intent(getActivity(), RankingActivity.class));
                break;
            case R.id.btn_notice:
                //系统公告
                intent = new Intent(getActivity(), NoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.allTask:
                // 所有的任务
                startActivity(new Intent(getActivity(), AllTaskActivity.class));
                break;
            case R.id.moneyDetail:
                // 资金明细
                if (MicroBaseApplication.mApplication.getLoginInfo() == null) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(getActivity(), IncomeDetailsActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.cashManger:
                // 提现管理
                if (MicroBaseApplication.mApplication.getLoginInfo() == null) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(getActivity(), CashManagerActivity.class));
                }
                break;
        }
    }

    /**
     * 签到dialog
     */
    private void initSignDialog(String money) {
        // Each successful sign-in replaces the dialog field with a new Dialog.
        dialog = new Dialog(getActivity(), R.style.MyDialogStyleBottom);
        dialog.setContentView(R.layout.sign_dialog);
        ImageView image = (ImageView) dialog.findViewById(R.id.back);

        // Only the exact strings 0.01 to 0.05 pick an image; any other amount, such as 0.1 or
        // 0.010, leaves the ImageView as inflated from sign_dialog.
        if (money.equals("0.01")) {
            image.setImageResource(R.drawable.money_1);
        } else if (money.equals("0.02")) {
            image.setImageResource(R.drawable.money_2);
        } else if (money.equals("0.03")) {
            image.setImageResource(R.drawable.money_3);
        } else if (money.equals("0.04")) {
            image.setImageResource(R.drawable.money_4);
        } else if (money.equals("0.05")) {
            image.setImageResource(R.drawable.money_5);
        }

        // The image doubles as the close button for the dialog.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 注册广播
     */
    private void registerBoradcastReceiver() {
        if (receiverRegistered) {
            return;
        }
        // Both actions share one filter and one receiver.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_NAME);
        myIntentFilter.addAction(UpDataTaskList);
        // 注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
        receiverRegistered = true;
    }

    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both actions lead to the same reload: the tag is reset to page one first, so
            // onResult replaces the adapter instead of appending.
            if (action.equals(ACTION_NAME)) {
                // 重新加载界面
                listView.setTag("1");
                new Asyn().execute(GetTaskList, "1");
            } else if (action.equals("更新任务列表")) {
                // 更新任务列表
                listView.setTag("1");
                new Asyn().execute(GetTaskList, "1");
                Log.e("-----------", "任务列表更新");
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses getActivity(), the activity it was registered on; clearing the flag lets a later
        // onActivityCreated on this instance register again.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        receiverRegistered = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name here must match the one in onPause so the analytics library can pair start
        // and end.
        MobclickAgent.onPageStart("MoneyScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MoneyScreen");
    }

    /**
     * The first argument to execute becomes the requestCode each override receives, and the
     * remaining arguments reach doInBackground as params.
     */
    class Asyn extends AsyncTask<String, Object> {

        private Dialog progressDialog;

        @Override
        protected void onPreExecute(int requestCode) {
            super.onPreExecute(requestCode);
            // A new progress dialog is made for every request and held by that request.
            progressDialog = new CustomProgressDialog(getActivity(), "正在加载...", R.anim.frame);
            progressDialog.show();
        }

        @Override
        protected Object doInBackground(int requestCode, String... params) throws AppException {
            Object object = null;
            Map<String, String> map;
            switch (requestCode) {
                // Asks for ten tasks per page, newest id first; params[0] is the page number from
                // execute, for example "2" for the second page.
                case GetTaskList:
                    map = new HashMap<>();
                    map.put("PageSize", "10");
                    map.put("PageIndex", params[0]);
                    map.put("order_type", "id desc");
                    // onResult casts this object to Result<TaskBean>, so the type name passed here
                    // must match that cast.
                    object = MicroBaseApplication.mApplication.task.CommonPost(URLs.Option.GetTaskList,
                            map, TaskBean.class.getSimpleName());
                    break;
                case Sign:
                    map = new HashMap<>();
                    // Sign posts an empty parameter map, and onResult casts its result to
                    // Result<BaseBean>.
                    object = MicroBaseApplication.mApplication.task.CommonPost
                            (URLs.Option.Sign, map, BaseBean.class.getSimpleName());
                    break;
            }
            return object;
        }

        @Override
        protected void onPreResult(boolean succeed, int requestCode) {
            super.onPreResult(succeed, requestCode);
            // onPreResult receives the succeed flag, and this dismisses the dialog whatever its
            // value, before onResult runs.
            progressDialog.dismiss();
        }

        @Override
        protected void onResult(int requestCode, Object object) {
            super.onResult(requestCode, object);
            switch (requestCode) {
                case GetTaskList:
                    Result<TaskBean> result1 = (Result<TaskBean>) object;
                    // Type 1 is handled as success; any other type counts as failure and shows the
                    // returned message.
                    if (result1.getType() == 1) {

                        // The tag at response time picks the mode: page 1 replaces the list, any
                        // larger page appends.
                        int i = Integer.parseInt(listView.getTag().toString());
                        if (i == 1) {
                            if (mTaskAdapter != null) {
                                // The old adapter is cleared before a fresh one is built from this
                                // page, so a reload drops all earlier pages.
                                mTaskAdapter.clear();
                            }
                            mTaskAdapter = new TaskAdapter(getActivity(), result1.list);
                            listView.setAdapter(mTaskAdapter);
                            // The list sits inside a scroll view, so its height is recomputed from
                            // its children after each content change.
                            MicroCityActivity.setListViewHeightBasedOnChildren(listView);
                        } else {
                            // An empty later page leaves the list unchanged while the tag stays
                            // advanced; with the tag at 3 and no rows returned, the next pull-up
                            // asks for page 4.
                            if (result1.list.size() > 0) {
                                if (mTaskAdapter == null) {
                                    mTaskAdapter = new TaskAdapter(getActivity(), result1.list);
                                    listView.setAdapter(mTaskAdapter);
                                } else {
                                    mTaskAdapter.addAll(result1.list);
                                }
                                MicroCityActivity.setListViewHeightBasedOnChildren(listView);
                            }

                        }
                        // Ends the refresh indicator whichever direction started it.
                        mScrollView.onRefreshComplete();
                        if (mTaskAdapter != null) {
                            mTaskAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A failed later page steps the tag back so the next pull-up asks for it
                        // again.
                        int i = Integer.parseInt(listView.getTag().toString());
                        // Example: a failed request for page 3 sets the tag back to 2, while a
                        // failed page 1 keeps 1.
                        if (i > 1) {
                            listView.setTag(i - 1);
                        }
                        mScrollView.onRefreshComplete();
                        Toast.makeText(getActivity(), result1.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case Sign:
                    Result<BaseBean> result2 = (Result<BaseBean>) object;
                    if (result2.getType() == 1) {
                        // The sign dialog appears only when the response carries a non-empty
                        // income string.
                        if (!StringUtils.isEmptyOrNull(result2.getIncome())) {
                            initSignDialog(result2.getIncome());
                        }
                    } else
                        Toast.makeText(getActivity(), result2.getMsg(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
