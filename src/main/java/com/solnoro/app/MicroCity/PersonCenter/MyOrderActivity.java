/*
 * Shows the user's orders in five tabs: all, unpaid, unconsumed, unevaluated and refund. Each tab
 * has its own FrameLayout, SwipeListView, empty view and OrderAdapter, numbered 01 to 05. Asyn
 * fetches one list per task in the background, and onResult builds that tab's adapter and wires
 * its pay, refund, comment and row actions. A tab loads its list only the first time its adapter
 * is still null. After that, lists reload only through the broadcast receiver registered in
 * onCreate, including the broadcast this class sends after a successful Alipay payment.
 */
package com.solnoro.app.MicroCity.PersonCenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.solnoro.TbkjBase.AppException;
import com.solnoro.TbkjBase.util.StringUtils;
import com.solnoro.TbkjBase.widget.BaseSwipeListViewListener;
import com.solnoro.TbkjBase.widget.SwipeListView;
import com.solnoro.app.MicroCity.Adapter.OrderAdapter;
import com.solnoro.app.MicroCity.MicroCityActivity;
import com.solnoro.app.MicroCity.R;
import com.solnoro.app.MicroCity.alipay.AlipayUtil;
import com.solnoro.app.MicroCity.alipay.PayResult;
import com.solnoro.app.MicroCity.entity.OrderBean;
import com.solnoro.app.MicroCity.entity.OrderGoodsBean;
import com.solnoro.app.MicroCity.net.AsyncTask;
import com.solnoro.app.MicroCity.net.Result;
import com.solnoro.app.MicroCity.net.URLs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的订单
 */

public class MyOrderActivity extends MicroCityActivity {

    /**
     * Broadcast actions this screen listens for. UpData02 reloads the all, unpaid and unconsumed
     * lists. UpData03 to UpData05 each reload the all list plus one tab. UpData06 reloads only the
     * all list, and each UpData07x reloads a single tab.
     */
    public static final String UpData02 = "更新未付款";
    public static final String UpData03 = "更新未消费";
    public static final String UpData04 = "更新未评价";
    public static final String UpData05 = "更新退款";
    public static final String UpData06 = "删除更新全部";
    public static final String UpData071 = "删除更新未付款栏目";
    public static final String UpData072 = "删除更新未消费栏目";
    public static final String UpData073 = "删除更新未评价栏目";
    public static final String UpData074 = "删除更新退款栏目";
    /**
     * Request codes passed to Asyn.execute and switched on in doInBackground and onResult. The
     * radio button tags 0 to 4 read in initListener line up with these same values in order.
     */
    private static final int GetAllList = 0;
    private static final int GetNotPayList = 1;
    private static final int GetNotConsumptionList = 2;
    private static final int GetNotEvaluatedList = 3;
    private static final int GetRefundList = 4;//退款
    /**
     * Each numbered group of fields belongs to one tab. An adapter stays null until that tab's
     * first response with type 1, and the tab listener relies on that null to decide whether to
     * fetch.
     */
    RadioGroup mRadioGroup;
    FrameLayout layout01;
    FrameLayout layout02;
    FrameLayout layout03;
    FrameLayout layout04;
    FrameLayout layout05;
    TextView empty01, empty02, empty03, empty04, empty05;
    SwipeListView order_listview01, order_listview02, order_listview03, order_listview04, order_listview05;
    OrderAdapter mOrderAdapter01, mOrderAdapter02, mOrderAdapter03, mOrderAdapter04, mOrderAdapter05;
    /**
     * Starts a separate Asyn task per list to reload. Each task rebuilds its own adapter when its
     * response arrives, so reloaded tabs refresh independently and in no fixed order.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For example, a UpData02 broadcast starts three tasks. The all, unpaid and unconsumed
            // lists each get a fresh adapter, while the unevaluated and refund tabs keep what they
            // had.
            if (intent.getAction().equals(UpData02)) {
                new Asyn().execute(GetAllList);
                new Asyn().execute(GetNotPayList);
                new Asyn().execute(GetNotConsumptionList);
            } else if (intent.getAction().equals(UpData03)) {
                new Asyn().execute(GetAllList);
                new Asyn().execute(GetNotConsumptionList);
            } else if (intent.getAction().equals(UpData04)) {
                new Asyn().execute(GetAllList);
                new Asyn().execute(GetNotEvaluatedList);
            } else if (intent.getAction().equals(UpData05)) {
                new Asyn().execute(GetAllList);
                new Asyn().execute(GetRefundList);
            } else if (intent.getAction().equals(UpData06)) {
                new Asyn().execute(GetAllList);
            } else if (intent.getAction().equals(UpData071)) {
                new Asyn().execute(GetNotPayList);
            } else if (intent.getAction().equals(UpData072)) {
                new Asyn().execute(GetNotConsumptionList);
            } else if (intent.getAction().equals(UpData073)) {
                new Asyn().execute(GetNotEvaluatedList);
            } else if (intent.getAction().equals(UpData074)) {
                new Asyn().execute(GetRefundList);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first because initData, initListener and the receiver's reloads all
        // use the list and layout fields it fills in.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order_layout);
        setLeftTitle("我的订单");
        initView();
        // Only the all list is fetched at start. The other four tabs fetch when first selected.
        initData();
        initListener();
        registerBoradcastReceiver();
    }

    /**
     * Only RadioButton children of the group get a listener, and any other child views are
     * skipped. Every button shares the same handler, which picks the tab from the button's tag.
     */
    private void initListener() {
        for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
            View v = mRadioGroup.getChildAt(i);
            if (v instanceof RadioButton) {
                ((RadioButton) v).setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The tag is expected to be 0 to 4. Any other value matches no case, so
                        // the visible page stays unchanged.
                        int page = StringUtils.toInt(buttonView.getTag());
                        // Events for the button being unchecked are ignored. The newly checked
                        // button's own event does the switching.
                        if (isChecked) {
                            switch (page) {
                                case 0:
                                    SetPageShow(layout01, layout02, layout03, layout04, layout05);
                                    // Fetches only when this tab has no adapter yet, or its last
                                    // response was not type 1. Once an adapter exists, switching
                                    // back to the tab shows the old data until a broadcast reloads
                                    // it.
                                    if (mOrderAdapter01 == null) {
                                        new Asyn().execute(GetAllList);
                                    }
                                    break;
                                case 1:
                                    SetPageShow(layout02, layout01, layout03, layout04, layout05);
                                    if (mOrderAdapter02 == null) {
                                        new Asyn().execute(GetNotPayList);
                                    }
                                    break;
                                case 2:
                                    SetPageShow(layout03, layout02, layout01, layout04, layout05);
                                    if (mOrderAdapter03 == null) {
                                        new Asyn().execute(GetNotConsumptionList);
                                    }
                                    break;
                                case 3:
                                    SetPageShow(layout04, layout02, layout03, layout01, layout05);
                                    if (mOrderAdapter04 == null) {
                                        new Asyn().execute(GetNotEvaluatedList);
                                    }
                                    break;
                                case 4:
                                    SetPageShow(layout05, layout02, layout03, layout04, layout01);
                                    if (mOrderAdapter05 == null) {
                                        new Asyn().execute(GetRefundList);
                                    }
                                    break;
                            }
                        }
                    }
                });
            }
        }
    }

    private void initView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        layout01 = (FrameLayout) findViewById(R.id.layout01);
        layout02 = (FrameLayout) findViewById(R.id.layout02);
        layout03 = (FrameLayout) findViewById(R.id.layout03);
        layout04 = (FrameLayout) findViewById(R.id.layout04);
        layout05 = (FrameLayout) findViewById(R.id.layout05);

        int displayWidth = StringUtils.getScreenWidth(this);
        LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        // Inflates the order row layout without a parent, only to measure its back view. An
        // UNSPECIFIED spec lets the view report its natural width.
        FrameLayout back = (FrameLayout) mLayoutInflater.inflate(R.layout.item_order_layout, null).
                findViewById(R.id.back);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        back.measure(w, h);
        int item_width = back.getMeasuredWidth();

        order_listview01 = (SwipeListView) findViewById(R.id.order_listview01);
        empty01 = (TextView) findViewById(R.id.empty01);
        order_listview01.setEmptyView(empty01);

        order_listview02 = (SwipeListView) findViewById(R.id.order_listview02);
        empty02 = (TextView) findViewById(R.id.empty02);
        order_listview02.setEmptyView(empty02);

        order_listview03 = (SwipeListView) findViewById(R.id.order_listview03);
        empty03 = (TextView) findViewById(R.id.empty03);
        order_listview03.setEmptyView(empty03);

        order_listview04 = (SwipeListView) findViewById(R.id.order_listview04);
        empty04 = (TextView) findViewById(R.id.empty04);
        order_listview04.setEmptyView(empty04);

        order_listview05 = (SwipeListView) findViewById(R.id.order_listview05);
        empty05 = (TextView) findViewById(R.id.empty05);
        order_listview05.setEmptyView(empty05);

        // All five lists get the same offset: screen width minus back view width. For example, a
        // 1080 px screen with a 300 px back view gives 780.
        order_listview01.setOffsetLeft(displayWidth - item_width);
        order_listview02.setOffsetLeft(displayWidth - item_width);
        order_listview03.setOffsetLeft(displayWidth - item_width);
        order_listview04.setOffsetLeft(displayWidth - item_width);
        order_listview05.setOffsetLeft(displayWidth - item_width);

    }

    private void initData() {
        new Asyn().execute(GetAllList);
    }

    private void registerBoradcastReceiver() {
        // Registers every action string that onReceive checks, so each branch there can actually
        // be reached.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(UpData02);
        myIntentFilter.addAction(UpData03);
        myIntentFilter.addAction(UpData04);
        myIntentFilter.addAction(UpData05);
        myIntentFilter.addAction(UpData06);
        myIntentFilter.addAction(UpData071);
        myIntentFilter.addAction(UpData072);
        myIntentFilter.addAction(UpData073);
        myIntentFilter.addAction(UpData074);
        registerReceiver(receiver, myIntentFilter);
    }

    /**
     * Shows the first layout and hides the other four. Callers pass the selected tab first, and
     * the order of the remaining four does not matter.
     */
    private void SetPageShow(FrameLayout layout01, FrameLayout layout02, FrameLayout layout03, FrameLayout layout04, FrameLayout layout05) {
        layout01.setVisibility(View.VISIBLE);
        layout02.setVisibility(View.GONE);
        layout03.setVisibility(View.GONE);
        layout04.setVisibility(View.GONE);
        layout05.setVisibility(View.GONE);
    }

    /**
     * Wires row interactions for one list and adapter pair. Most callbacks only pass through to
     * the base listener. The adapter is captured here, so each list must be given its new adapter
     * again whenever it is rebuilt.
     */
    private void SetListener(final SwipeListView mSwipeListView, final OrderAdapter mAdapter) {
        mSwipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onOpened(int position, boolean toRight) {
                super.onOpened(position, toRight);
            }

            @Override
            public void onClosed(int position, boolean fromRight) {
                super.onClosed(position, fromRight);
            }

            @Override
            public void onListChanged() {
                super.onListChanged();
            }

            @Override
            public void onMove(int position, float x) {
                super.onMove(position, x);
            }

            @Override
            public void onStartOpen(int position, int action, boolean right) {
                super.onStartOpen(position, action, right);
            }

            @Override
            public void onStartClose(int position, boolean right) {
                super.onStartClose(position, right);
            }

            @Override
            public void onClickFrontView(int position) {
                super.onClickFrontView(position);
                // Opens the detail screen for the tapped row, passing that row's order_id and
                // order_state read from the adapter.
                startActivity(new Intent(MyOrderActivity.this, OrderDetailActivity.class)
                        .putExtra("order_id", mAdapter.getItem(position).getOrder_id())
                        .putExtra("order_state", mAdapter.getItem(position).getOrder_state()));
            }

            @Override
            public void onClickBackView(int position) {
                super.onClickBackView(position);
                // Tapping a row's back view closes every opened row in this list.
                mSwipeListView.closeOpenedItems();
            }

            @Override
            public void onDismiss(int[] reverseSortedPositions) {
                super.onDismiss(reverseSortedPositions);
                // Removing from the highest position down keeps lower positions pointing at the
                // same rows. For example, with [5, 2], removing 5 leaves row 2 where it was.
                for (int position : reverseSortedPositions) {
                    mAdapter.remove(position);
                }
            }
        });
    }

    /**
     * call alipay sdk pay. 调用SDK支付
     */

    private void pay(String ordernum, String goods_name, String goodsnum, String price) {
        // The pay serial number is used as the order number and the goods name as the subject. The
        // description adds the count and the unit text, so name Tea and count 2 give "Tea2份/件".
        String orderInfo = AlipayUtil.getOrderInfo(ordernum, goods_name, goods_name + goodsnum + "份/件", price);
        String sign = AlipayUtil.sign(orderInfo);
        try {
            // If UTF-8 encoding throws, the stack trace is printed and the signature is appended
            // without URL encoding.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Appends the signature in quotes and then the sign type to the order info, giving the
        // single string PayTask.pay takes.
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + AlipayUtil.getSignType();

        // PayTask.pay blocks until the payment flow returns, so it runs on a new thread for each
        // payment. The result is handed back through mHandler rather than touching views from that
        // thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MyOrderActivity.this);
                String result = alipay.pay(payInfo);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Message code that marks a payment result posted by the pay thread.
     */
    protected static final int SDK_PAY_FLAG = 5;
    /**
     * Created during activity construction on the main thread, so handleMessage runs there and can
     * show Toasts and send broadcasts.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);

                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支持的公钥做验签
                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // This action makes this class's own receiver reload the all, unpaid and
                        // unconsumed lists, so the paid order's new state shows in those tabs.
                        Intent intent = new Intent(MyOrderActivity.UpData02);
                        sendBroadcast(intent);
                        Log.e("resultInfo", resultInfo);
                        Toast.makeText(MyOrderActivity.this, "付款成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(MyOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(MyOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate. Without it, the receiver would keep receiving
        // broadcasts after the activity is destroyed.
        unregisterReceiver(receiver);
    }

    /**
     * Background loader for the order lists. The request code selects the filter in doInBackground
     * and the target tab in onResult.
     */
    class Asyn extends AsyncTask<String, Object> {
        @Override
        protected void onPreExecute(int what) {
            super.onPreExecute(what);
        }

        @Override
        protected Object doInBackground(int what, String... params) throws AppException {
            // Stays null if the request code matches none of the five cases.
            Object obj = null;
            switch (what) {
                case GetAllList:
                    Map<String, String> map1 = new HashMap<>();
                    // The all list sends an empty parameter map. The other four send only an
                    // order_state filter: 10 for unpaid, 20 for unconsumed, 40 for unevaluated and
                    // 50 for refund.
                    obj = mApplication.task.CommonPost(URLs.Option.GetOrderList, map1, OrderBean.class.getSimpleName());
                    break;
                case GetNotPayList:
                    Map<String, String> map2 = new HashMap<>();
                    map2.put("order_state", "10");
                    obj = mApplication.task.CommonPost(URLs.Option.GetOrderList, map2, OrderBean.class.getSimpleName());
                    break;
                case GetNotConsumptionList:
                    Map<String, String> map3 = new HashMap<>();
                    map3.put("order_state", "20");
                    obj = mApplication.task.CommonPost(URLs.Option.GetOrderList, map3, OrderBean.class.getSimpleName());
                    break;
                case GetNotEvaluatedList:
                    Map<String, String> map4 = new HashMap<>();
                    map4.put("order_state", "40");
                    obj = mApplication.task.CommonPost(URLs.Option.GetOrderList, map4, OrderBean.class.getSimpleName());
                    break;
                case GetRefundList:
                    Map<String, String> map5 = new HashMap<>();
                    map5.put("order_state", "50");
                    obj = mApplication.task.CommonPost(URLs.Option.GetOrderList, map5, OrderBean.class.getSimpleName());
                    break;
            }
            return obj;
        }

        @Override
        protected void onPreResult(boolean isSuccess, int what) {
            super.onPreResult(isSuccess, what);
        }

        @Override
        protected void onResult(int what, Object result) {
            // The result is cast to Result<OrderBean>. Only type 1 builds a new adapter, and any
            // other type leaves the tab's current adapter and list as they were.
            super.onResult(what, result);
            switch (what) {
                case GetAllList:
                    Result<OrderBean> re1 = (Result<OrderBean>) result;
                    if (re1.getType() == 1) {
                        // Each successful load replaces the adapter, so the listeners below are
                        // attached again each time. The all tab gets pay, refund and comment
                        // actions.
                        mOrderAdapter01 = new OrderAdapter(mContext, re1.list, order_listview01, "全部");
                        order_listview01.setAdapter(mOrderAdapter01);
                        mOrderAdapter01.SetOnPayOrderListener(new OrderAdapter.OnPayOrderListener() {
                            @Override
                            public void DoPay(int position) {
                                OrderBean bean = mOrderAdapter01.getItem(position);
                                // Only the first goods entry supplies the subject and count, while
                                // the amount comes from the whole order.
                                pay(bean.getPay_sn(),
                                        ((OrderGoodsBean) bean.getGoods_list().get(0)).getGoods_name(),
                                        ((OrderGoodsBean) bean.getGoods_list().get(0)).getGoods_num(),
                                        bean.getOrder_amount());
                            }
                        });
                        mOrderAdapter01.SetOnRefundMoneyListenr(new OrderAdapter.OnRefundMoneyListenr() {
                            @Override
                            public void DoRefound(int position) {
                                // Starts the refund reason screen for this row's order_id.
                                startActivity(new Intent(MyOrderActivity.this, ReasonActivity.class)
                                        .putExtra("order_id", mOrderAdapter01.getItem(position).getOrder_id()));
                            }
                        });
                        mOrderAdapter01.SetOnCommentListenr(new OrderAdapter.OnCommentListenr() {
                            @Override
                            public void DoComment(int position) {
                                // Passes the first goods entry of the order as the "bean" extra to
                                // the comment screen.
                                startActivity(new Intent(MyOrderActivity.this, SubmmitCommentActivity.class)
                                        .putExtra("bean", mOrderAdapter01.getItem(position).getGoods_list().get(0)));
                            }
                        });
                        // Must follow setAdapter and the listener setup so the swipe callbacks
                        // read rows from this newly built adapter.
                        SetListener(order_listview01, mOrderAdapter01);
                    }
                    break;
                case GetNotPayList:
                    Result<OrderBean> re2 = (Result<OrderBean>) result;
                    if (re2.getType() == 1) {
                        // The unpaid tab gets only the pay action, built the same way as in the
                        // all tab.
                        mOrderAdapter02 = new OrderAdapter(mContext, re2.list, order_listview02, "未付款");
                        order_listview02.setAdapter(mOrderAdapter02);
                        mOrderAdapter02.SetOnPayOrderListener(new OrderAdapter.OnPayOrderListener() {
                            @Override
                            public void DoPay(int position) {
                                OrderBean bean = mOrderAdapter02.getItem(position);
                                pay(bean.getPay_sn(),
                                        ((OrderGoodsBean) bean.getGoods_list().get(0)).getGoods_name(),
                                        ((OrderGoodsBean) bean.getGoods_list().get(0)).getGoods_num(),
                                        bean.getOrder_amount());
                            }
                        });
                        SetListener(order_listview02, mOrderAdapter02);
                    }
                    break;
                case GetNotConsumptionList:
                    Result<OrderBean> re3 = (Result<OrderBean>) result;
                    if (re3.getType() == 1) {
                        // The unconsumed tab gets only the refund action.
                        mOrderAdapter03 = new OrderAdapter(mContext, re3.list, order_listview03, "未消费");
                        order_listview03.setAdapter(mOrderAdapter03);
                        mOrderAdapter03.SetOnRefundMoneyListenr(new OrderAdapter.OnRefundMoneyListenr() {
                            @Override
                            public void DoRefound(int position) {
                                startActivity(new Intent(MyOrderActivity.this, ReasonActivity.class)
                                        .putExtra("order_id", mOrderAdapter03.getItem(position).getOrder_id()));
                            }
                        });
                        SetListener(order_listview03, mOrderAdapter03);
                    }
                    break;
                case GetNotEvaluatedList:
                    Result<OrderBean> re4 = (Result<OrderBean>) result;
                    if (re4.getType() == 1) {
                        // The unevaluated tab gets only the comment action.
                        mOrderAdapter04 = new OrderAdapter(mContext, re4.list, order_listview04, "未评价");
                        order_listview04.setAdapter(mOrderAdapter04);
                        mOrderAdapter04.SetOnCommentListenr(new OrderAdapter.OnCommentListenr() {
                            @Override
                            public void DoComment(int position) {
                                startActivity(new Intent(MyOrderActivity.this, SubmmitCommentActivity.class)
                                        .putExtra("bean", mOrderAdapter04.getItem(position).getGoods_list().get(0)));
                            }
                        });
                        SetListener(order_listview04, mOrderAdapter04);
                    }
                    break;
                case GetRefundList:
                    Result<OrderBean> re5 = (Result<OrderBean>) result;
                    if (re5.getType() == 1) {
                        // The refund tab has no pay, refund or comment action, only the row click
                        // and swipe handling from SetListener.
                        mOrderAdapter05 = new OrderAdapter(mContext, re5.list, order_listview05, "退款");
                        order_listview05.setAdapter(mOrderAdapter05);
                        SetListener(order_listview05, mOrderAdapter05);
                    }
                    break;
            }
        }
    }
}
