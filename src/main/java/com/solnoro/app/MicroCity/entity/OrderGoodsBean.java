/*
 * Holds one goods line of an order through getters only. order_id ties the line back to its order,
 * and goods_id and store_id to the goods and its shop.
 */
package com.solnoro.app.MicroCity.entity;

/**
 * One goods line of an order. Passed to SubmmitCommentActivity as the Intent extra "bean".
 */
public class OrderGoodsBean extends BaseBean {
    private String order_id;
    private String goods_id;
    private String goods_name;
    private String goods_image_url;
    private String goods_num;
    /**
     * Unit price as text; a line's total from it is unit price times goods_num, e.g. 9.90 × 2 =
     * 19.80.
     */
    private String goods_price; // 单价
    /**
     * What was actually paid for the line; it is a separate field because it is not derived from
     * goods_price here.
     */
    private String goods_pay_price; // 实付
    private String store_id;

    public String getOrder_id() {
        return order_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_pay_price() {
        return goods_pay_price;
    }

    public String getStore_id() {
        return store_id;
    }
}
