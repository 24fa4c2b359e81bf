/*
 * Shows the member's withdrawable balance, the minimum withdrawal, a description and the list of
 * past withdrawals, reloaded from the GetCashList option on every onResume. The balance and
 * minimum from the last successful load are kept as strings and handed to ApplyMoneyActivity as
 * the str1 and str2 extras, so coming back from that screen refreshes them. Each list row reports
 * taps through DoShow.
 */
package com.solnoro.app.MicroCity.GetMoney.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.Adapter.CashAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.ShareUtil;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class CashManagerActivity extends MicroCityActivity implements
        View.OnClickListener, CashAdapter.OnShowListener {
    private static final int GetCashList = 0;

    private TextView txt_price01, txt_price02, txt_des, btn_tx;
    private ListView listView;
    private CashAdapter mCashAdapter;

    /**
     * Both are null until the first successful load; a tap on the withdraw button before then
     * passes nulls, which ApplyMoneyActivity reports as an insufficient balance.
     */
    String balance, minCash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cash_manager_layout);
        setTitle("提现管理");
        initView();
    }

    private void initView() {
        txt_price01 = (TextView) findViewById(R.id.txt_price01);
        txt_price02 = (TextView) findViewById(R.id.txt_price02);
        txt_des = (TextView) findViewById(R.id.txt_des);
        listView = (ListView) findViewById(R.id.listView);
        btn_tx = (TextView) findViewById(R.id.btn_tx);
        btn_tx.setOnClickListener(this);
    }

    private void initData() {
        new Asyn().execute(GetCashList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_tx:
                startActivity(new Intent(this, ApplyMoneyActivity.class).putExtra("str1", balance).putExtra("str2", minCash));
                break;
        }
    }

    class Asyn extends AsyncTask<String, Object> {
        @Override
        protected void onPreExecute(int what) {
            super.onPreExecute(what);
            showDialog(CashManagerActivity.this);
        }

        @Override
        protected Object doInBackground(int what, String... params)
                throws AppException {
            Object obj = null;
            switch (what) {
                case GetCashList:
                    // 初始化POST请求参数集合
                    Map<String, String> map = new HashMap<>();
                    // The list request sends an empty parameter map, and the reply is parsed as
                    // BaseBean.
                    obj = mApplication.task.CommonPost(URLs.Option.GetCashList,
                            map, BaseBean.class.getSimpleName());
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
                case GetCashList:
                    Result<BaseBean> re1 = (Result<BaseBean>) result;
                    if (re1.getType() == 1) {
                        // The displayed amounts carry a ￥ prefix, while balance and minCash keep
                        // the raw strings so that ApplyMoneyActivity can parse them as numbers.
                        txt_price01.setText("￥" + re1.getMember_cash());
                        txt_price02.setText("￥" + re1.getMin_cash());
                        txt_des.setText(re1.getDescription());
                        balance = re1.getMember_cash();
                        minCash = re1.getMin_cash();
                        // A new adapter replaces the old one on every load, so SetOnShowListener
                        // has to be called again each time.
                        mCashAdapter = new CashAdapter(mActivity,
                                re1.getList_cash());
                        listView.setAdapter(mCashAdapter);
                        mCashAdapter.SetOnShowListener(CashManagerActivity.this);
                        setListViewHeightBasedOnChildren(listView);
                    } else {
                        showText(re1.getMsg());
                    }
                    break;
            }
        }
    }

    @Override
    public void DoShow(int position) {
        // A row whose status is the under-review value only shows a notice; every other row is
        // passed to ShareUtil.XuanShare.
        if (StringUtils.isEquals(mCashAdapter.getItem(position).getThe_status(), "正在审核")) {
            showText("审核中~");
        } else {
            ShareUtil.XuanShare(this, mCashAdapter.getItem(position));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts a new request with its own progress dialog, including the first
        // resume right after onCreate.
        initData();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
