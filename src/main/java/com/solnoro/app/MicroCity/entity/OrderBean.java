package com.solnoro.app.MicroCity.entity;

import java.util.List;

/**
 * One order of the member. order_state is decimal text (10 unpaid, 20 unused, 40/60 to comment ...).
 */
public class OrderBean extends BaseBean {
    private String order_id;
    private String order_state;
    private String order_amount; // 总价
    private String pay_sn; // 支付单号
    private List<OrderGoodsBean> goods_list; // 订单商品

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_state() {
        return order_state;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getPay_sn() {
        return pay_sn;
    }

    public List<OrderGoodsBean> getGoods_list() {
        return goods_list;
    }
}
