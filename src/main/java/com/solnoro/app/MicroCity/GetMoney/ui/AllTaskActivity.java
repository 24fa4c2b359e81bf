/*
 * Shows a paged task list that loads ten tasks per page from the server into a pull-to-refresh
 * list. The list view's tag holds the last page requested: pulling down and every onResume reset
 * it to 1 and fetch page 1, while pulling up advances it and fetches the next page. Asyn posts the
 * request with that page number and, on the result, reads the tag again to decide whether to
 * replace or extend the adapter, stepping the tag back when a page fails.
 */
package com.solnoro.app.MicroCity.GetMoney.ui;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.app.MicroCity.Adapter.TaskAdapter;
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

public class AllTaskActivity extends MicroCityActivity {
    /**
     * Request code passed as the what argument to execute and matched in both doInBackground and
     * onResult.
     */
    protected static final int GetTaskList = 0;

    TaskAdapter mTaskAdapter;
    /**
     * Its tag carries the current page, stored either as the String "1" or as an Integer; every
     * reader goes through toString, so both forms parse.
     */
    PullToRefreshListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_task_layout);
        setTitle("全部任务");
        initView();
        initData();
    }

    private void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        // 可以上拉，可以下拉刷新
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // 请求最新数据
                listView.setTag("1");
                new Asyn().execute(GetTaskList, "1");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // 请求更多数据
                int page = Integer.parseInt(listView.getTag().toString()) + 1;
                listView.setTag(page);
                new Asyn().execute(GetTaskList, String.valueOf(page));
            }
        });
    }

    private void initData() {
        // After 500 ms the list is put into its refreshing state so the indicator shows; the
        // page-1 request is also started from onResume.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 手动开启下拉刷新
                listView.setRefreshing();
            }
        }, 500);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading page 1 on every resume also resets paging, so returning to this screen drops
        // any extra pages already loaded.
        listView.setTag("1");
        new Asyn().execute(GetTaskList, "1");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    class Asyn extends AsyncTask<String, Object> {
        @Override
        protected Object doInBackground(int what, String... params)
                throws AppException {
            Object obj = null;
            switch (what) {
                case GetTaskList:
                    // 初始化POST请求参数集合
                    Map<String, String> map2 = new HashMap<>();
                    // 添加请求参数
                    map2.put("PageSize", "10");
                    map2.put("PageIndex", params[0]);
                    // CommonPost sends the map to the GetTaskList option, and its return value is
                    // what onResult casts to Result<TaskBean>; PageSize stays fixed at 10.
                    obj = MicroBaseApplication.mApplication.task.CommonPost(URLs.Option.GetTaskList,
                            map2, TaskBean.class.getSimpleName());
                    break;
            }
            return obj;
        }

        @Override
        protected void onResult(int what, Object result) {
            super.onResult(what, result);
            switch (what) {
                case GetTaskList:
                    Result<TaskBean> re = (Result<TaskBean>) result;
                    // Type 1 takes the success branch; any other type is shown to the user as the
                    // server message.
                    if (re.getType() == 1) {
                        // Page 1, or any page while there is no adapter yet, replaces the adapter
                        // with a new one. Later pages append to the existing one, and an empty later
                        // page adds nothing.
                        int page = Integer.parseInt(listView.getTag().toString());
                        if (page == 1 || mTaskAdapter == null) {
                            if (mTaskAdapter != null) {
                                mTaskAdapter.clear();
                            }
                            mTaskAdapter = new TaskAdapter(mActivity, re.list);
                            listView.setAdapter(mTaskAdapter);
                        } else {
                            if (re.list.size() > 0)
                                mTaskAdapter.addAll(re.list);
                        }
                        // The refresh indicator is ended in both branches; without this call the
                        // list would stay in its refreshing state.
                        listView.onRefreshComplete();
                        mTaskAdapter.notifyDataSetChanged();
                    } else {
                        // A failed later page rolls the tag back, so the next pull-up asks for the
                        // same page again: a failure on page 3 leaves the tag at 2, and the next
                        // pull-up requests 3. A failure on page 1 leaves the tag at 1.
                        int failedPage = Integer.parseInt(listView.getTag().toString());
                        if (failedPage > 1) {
                            listView.setTag(failedPage - 1);
                        }
                        listView.onRefreshComplete();
                        showText(re.getMsg());
                    }
                    break;
            }
        }
    }

}
