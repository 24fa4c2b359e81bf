/*
 * Collects a withdrawal amount, phone, real name and Alipay account, checks them against the
 * balance and minimum passed in from CashManagerActivity, and posts the request to the ApplyMoney
 * option. onClick runs the checks in a fixed order and opens a confirmation dialog only when all
 * of them pass. The dialog's confirm button starts Asyn, which reads the four fields at send time.
 * A progress indicator covers the request, and a success result closes the confirmation dialog.
 */
package com.solnoro.app.MicroCity.GetMoney.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.entity.BaseBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Withdrawal request form. The withdrawable balance and the minimum withdrawal are passed in by
 * the caller as numeric strings. The request is sent only after the confirmation dialog.
 */
public class ApplyMoneyActivity extends MicroCityActivity implements
        View.OnClickListener {
    private TextView txt_price, btn_submmit;
    private EditText edit_price, edit_phone, edit_name, edit_zh;
    /**
     * Raw strings from the intent extras str1 and str2; either may be null, which the submit check
     * treats as an insufficient balance.
     */
    private String balance, minCash;
    /**
     * Confirmation dialog; a new one is created each time ShowDialog runs, and onResult dismisses
     * it on success.
     */
    Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_money_layout);
        setTitle("申请提现");
        balance = getIntent().getStringExtra("str1");
        minCash = getIntent().getStringExtra("str2");
        initView();
        initData();
    }

    private void initView() {
        txt_price = (TextView) findViewById(R.id.txt_price);
        edit_price = (EditText) findViewById(R.id.edit_price);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_zh = (EditText) findViewById(R.id.edit_zh);
        btn_submmit = (TextView) findViewById(R.id.btn_submmit);
        btn_submmit.setOnClickListener(this);
    }

    private void initData() {
        txt_price.setText(balance);
        // The minimum is only shown as a hint here; the actual check happens in onClick.
        edit_price.setHint("提现金额至少" + minCash + "元");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submmit:
                // The balance must be strictly greater than the minimum, so a balance of 50 with a
                // minimum of 50 is refused as insufficient. Both strings go through
                // Float.parseFloat, which throws NumberFormatException for text that is not a
                // number.
                if (balance != null && minCash != null && Float.parseFloat(balance) > Float.parseFloat(minCash)) {
                    if (StringUtils.isEmptyOrNull(edit_price.getText()
                            .toString())) {
                        showText("请填写提现金额");
                    } else if (Float.parseFloat(minCash) > Float
                            .parseFloat(edit_price.getText()
                                    .toString())) {
                        // An amount equal to the minimum passes, because only a minimum greater
                        // than the amount is rejected: with a minimum of 10, an amount of 10 goes
                        // on to the contact fields.
                        showText("提现金额不能少于" + minCash + "元");
                    } else {
                        // The remaining fields are checked in the order phone, name, account, and
                        // only the first empty one is reported.
                        if (StringUtils.isEmptyOrNull(edit_phone.getText().toString())) {
                            showText("请填写联系方式");
                        } else if (StringUtils.isEmptyOrNull(edit_name.getText().toString())) {
                            showText("请填写真实姓名");
                        } else if (StringUtils.isEmptyOrNull(edit_zh.getText().toString())) {
                            showText("请填写支付宝账号");
                        } else {
                            ShowDialog();
                        }
                    }
                } else {
                    showText("您的可提现金额不足！");
                }
                break;
        }

    }

    private void ShowDialog() {
        mDialog = new Dialog(this, R.style.MyDialogStyleBottom);
        mDialog.setContentView(R.layout.apply_dialog_layout);
        Button btn_cancel = (Button) mDialog.findViewById(R.id.btn_cancel);
        Button btn_sure = (Button) mDialog.findViewById(R.id.btn_sure);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mDialog.dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Each tap sends a new request; the dialog stays open until a success result comes
                // back.
                new Asyn().execute();
            }
        });

        mDialog.show();
    }

    class Asyn extends AsyncTask<String, Object> {
        @Override
        protected void onPreExecute(int what) {
            super.onPreExecute(what);
            // This showDialog is the progress indicator from the base activity, separate from the
            // confirmation dialog held in mDialog.
            showDialog(ApplyMoneyActivity.this);
        }

        @Override
        protected Object doInBackground(int what, String... params)
                throws AppException {

            // 初始化POST请求参数集合
            Map<String, String> map = new HashMap<>();
            // 添加请求参数
            map.put("money", edit_price.getText().toString());
            map.put("phone", edit_phone.getText().toString());
            map.put("true_name", edit_name.getText().toString());
            map.put("alipay_account", edit_zh.getText().toString());
            return mApplication.task.CommonPost(URLs.Option.ApplyMoney, map, BaseBean.class.getSimpleName());
        }

        @Override
        protected void onPreResult(boolean isSuccess, int what) {
            super.onPreResult(isSuccess, what);
            // onPreResult receives isSuccess, and this override hides the progress indicator
            // either way.
            hideDialog();
        }

        @Override
        protected void onResult(int what, Object result) {
            super.onResult(what, result);
            Result<BaseBean> re = (Result<BaseBean>) result;
            // On failure the confirmation dialog stays open, so the user can confirm again or
            // cancel; both branches show the server message.
            if (re.getType() == 1) {
                mDialog.dismiss();
                showText(re.getMsg());
            } else {
                showText(re.getMsg());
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
