/*
 * Lists the member's income records for a date range, ten per page, in a pull-to-refresh list. Two
 * date pickers write the start and end dates into their TextViews as yyyy-MM-dd, and the request
 * sends whatever text those views show. The search button and pull-down reset the page tag to "1",
 * and pull-up advances it. Asyn posts to the GetIncomeList option, and onResult reads the tag to
 * replace the adapter on page 1 or append later pages. The class extends FragmentActivity, so it
 * reaches the progress dialog through MicroCityActivity's static methods and uses the support
 * fragment manager for the pickers.
 */
package com.solnoro.app.MicroCity.GetMoney.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.IncomeAdapter;
import com.solnoro.app.MicroCity.MicroBaseApplication;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.TiemSelect.SlideDateTimeListener;
import com.solnoro.app.MicroCity.TiemSelect.SlideDateTimePicker;
import com.solnoro.app.MicroCity.entity.Income;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class IncomeDetailsActivity extends FragmentActivity implements View.OnClickListener {
    TextView starttime;
    TextView endtime;
    TextView search;
    IncomeAdapter adapter;
    /**
     * The tag holds the current page as a String, and StringUtils.toInt turns it back into a
     * number.
     */
    PullToRefreshListView list;
    ImageView back;

    /**
     * Shared by both date listeners; it is only used in their callbacks, not in the background
     * request.
     */
    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Request code passed as what to execute and matched in doInBackground and onResult.
     */
    private static final int Request = 0x00;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_incomedetails);
        initView();
    }

    private void initView() {
        starttime = (TextView) findViewById(R.id.staretime);
        endtime = (TextView) findViewById(R.id.endtime);
        search = (TextView) findViewById(R.id.search);
        list = (PullToRefreshListView) findViewById(R.id.list);
        back = (ImageView) findViewById(R.id.back);
        starttime.setOnClickListener(this);
        endtime.setOnClickListener(this);
        back.setOnClickListener(this);
        search.setOnClickListener(this);
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // 请求最新数据
                list.setTag("1");
                new Asyn().execute(Request, "1");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // 请求更多数据
                int page = StringUtils.toInt(list.getTag()) + 1;
                list.setTag(String.valueOf(page));
                new Asyn().execute(Request, String.valueOf(page));
            }
        });

        // After 500 ms the list is put into its refreshing state; unlike AllTaskActivity, onResume
        // here starts no request.
        list.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 手动开启下拉刷新
                list.setRefreshing();
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.staretime:
                // The picker opens on the current date each time, not on the date already chosen.
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(listener).setInitialDate(new Date())
                        .build().show();
                break;
            case R.id.endtime:
                new SlideDateTimePicker.Builder(getSupportFragmentManager())
                        .setListener(listener1).setInitialDate(new Date())
                        .build().show();
                break;
            case R.id.search:
                // Search restarts at page 1, so the new date range replaces the current rows.
                list.setTag("1");
                new Asyn().execute(Request, "1");
                break;
        }
    }

    private SlideDateTimeListener listener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            starttime.setText(mFormatter.format(date));
        }

        @Override
        public void onDateTimeCancel() {

        }
    };

    private SlideDateTimeListener listener1 = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            endtime.setText(mFormatter.format(date));
        }

        @Override
        public void onDateTimeCancel() {

        }

    };

    class Asyn extends AsyncTask<String, Object> {
        @Override
        protected void onPreExecute(int what) {
            super.onPreExecute(what);
            // A pull gesture already shows the list's own indicator, so the progress dialog
            // appears only for requests started while the list is not refreshing, such as from the
            // search button.
            if (!list.isRefreshing()) {
                MicroCityActivity.showDialog(IncomeDetailsActivity.this);
            }
        }

        @Override
        protected Object doInBackground(int what, String... params)
                throws AppException {
            Object obj = null;
            switch (what) {
                case Request:
                    // 初始化POST请求参数集合
                    Map<String, String> map = new HashMap<>();
                    // 添加请求参数
                    map.put("start_time", starttime.getText().toString());
                    map.put("end_time", endtime.getText().toString());
                    map.put("PageIndex", params[0]);
                    map.put("PageSize", "10");
                    obj = MicroBaseApplication.mApplication.task.CommonPost(
                            URLs.Option.GetIncomeList, map,
                            Income.class.getSimpleName());
                    break;
            }
            return obj;
        }

        @Override
        protected void onPreResult(boolean isSuccess, int what) {
            super.onPreResult(isSuccess, what);
            // This hides the dialog even when onPreExecute did not show it.
            MicroCityActivity.hideDialog();
        }

        @Override
        protected void onResult(int what, Object result) {
            super.onResult(what, result);
            switch (what) {
                case Request:
                    Result<Income> re = (Result<Income>) result;
                    if (re.getType() == 1) {
                        int page = StringUtils.toInt(list.getTag());
                        // Page 1 swaps in a new adapter, clearing the old one first; later pages
                        // append only when the server returned rows.
                        if (page == 1) {
                            if (adapter != null) {
                                adapter.clear();
                            }
                            adapter = new IncomeAdapter(
                                    IncomeDetailsActivity.this, re.list);
                            list.setAdapter(adapter);
                        } else {
                            if (re.list.size() > 0) {
                                adapter.addAll(re.list);
                            }
                        }
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                    // The indicator is ended whatever the result type; a non-success result shows
                    // no message and leaves the page tag as it was set.
                    list.onRefreshComplete();
                    break;
            }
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

}
