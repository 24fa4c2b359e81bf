/*
 * Holds the detail of one order, read-only through getters. It carries the goods lines, the order
 * and consumption codes, the order time and score, the store's contact data and optional
 * addresses.
 */
package com.solnoro.app.MicroCity.entity;

import java.util.List;

/**
 * The detail of one order (member_order&op=get_order_detail, List[0]).
 */
public class OrderDetailBean extends BaseBean {
    private List<OrderGoodsBean> goods_list;
    private String pay_sn; // 订单号
    private String order_sn; // 消费码
    private String add_time; // 下单时间
    /**
     * Parse with Float.parseFloat before use; null throws NullPointerException and "" throws
     * NumberFormatException.
     */
    private String goods_score; // 评分, float text
    private String store_name;
    private String store_tel;
    private String store_address;
    /**
     * When the reply has no address_list this stays null, so getAddress_list can return null.
     */
    private List<AddrBean> address_list; // 收货地址, may be absent

    public List<OrderGoodsBean> getGoods_list() {
        return goods_list;
    }

    public String getPay_sn() {
        return pay_sn;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getGoods_score() {
        return goods_score;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getStore_tel() {
        return store_tel;
    }

    public String getStore_address() {
        return store_address;
    }

    /**
     * Check for null or empty before taking element 0.
     */
    public List<AddrBean> getAddress_list() {
        return address_list;
    }
}
