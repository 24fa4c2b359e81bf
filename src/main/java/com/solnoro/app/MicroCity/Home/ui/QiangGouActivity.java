/*
 * Shows the hourly flash-sale list, loaded ten items per page from the QiangGou endpoint into a
 * pull-to-refresh list. The list view's tag holds the current page number as a string, and both
 * sides use it: the refresh listener writes it before each request, and onResult reads it to
 * decide whether to replace the adapter (page 1) or append to it. Pull-down restarts at page 1 and
 * pull-up asks for the next page.
 */
package com.solnoro.app.MicroCity.Home.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.QiangGouAdapter;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.QiangGouBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 整点抢购界面
 * 
 */
public class QiangGouActivity extends MicroCommunityActivity {

    /**
     * Request code passed as the first argument to execute and matched in doInBackground and
     * onResult to pick both the request and its handling.
     */
    private final static int Request = 0;

    QiangGouAdapter adapter;

    PullToRefreshListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_layout);
        setLeftTitle("整点抢购");
        initView();
    }

    private void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.list);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                listView.setTag("1");
                new Asyn().execute(Request, "1");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page is the tag plus one, so tag "2" gives page 3. The tag is updated
                // before the request so that onResult sees the page it is handling.
                int page = StringUtils.toInt(listView.getTag()) + 1;
                listView.setTag(String.valueOf(page));
                new Asyn().execute(Request, String.valueOf(page));
            }
        });

        // Every Asyn call in this class sits inside the refresh listener, so the first page load
        // depends on this delayed setRefreshing reaching that listener.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setRefreshing();
            }
        }, 500);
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
        protected Object doInBackground(int what, String... params) throws AppException {
            Object object = null;
            switch (what) {
            case Request:
                Map<String, String> map = new HashMap<String, String>();
                map.put("PageIndex", params[0]);
                map.put("PageSize", "10");
                object = mApplication.task.CommonPost(URLs.Option.QiangGou, map, QiangGouBean.class.getSimpleName());
                break;
            }

            return object;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onResult(int what, Object object) {
            super.onResult(what, object);
            switch (what) {
            case Request:
                // A type of 1 is handled as success; any other type shows the message returned
                // with the result.
                Result<QiangGouBean> re = (Result<QiangGouBean>) object;
                if (re.getType() == 1) {
                    int page = StringUtils.toInt(listView.getTag());
                    // Page 1 clears the old adapter and installs a new one built on this result's
                    // list; later pages append only when the returned list is non-empty.
                    if (page == 1) {
                        if (adapter != null)
                            adapter.clear();
                        adapter = new QiangGouAdapter(QiangGouActivity.this, re.list);
                        listView.setAdapter(adapter);
                    } else {
                        if (re.list.size() > 0) {
                            adapter.addAll(re.list);
                        }

                    }
                    adapter.notifyDataSetChanged();
                    // Called on both branches so the pull indicator stops whether or not the
                    // request succeeded.
                    listView.onRefreshComplete();
                } else {
                    showText(re.getMsg());
                    listView.onRefreshComplete();
                }
                break;
            }
        }

    }
}
