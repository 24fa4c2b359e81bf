/*
 * Holds one flash-sale goods for display through getters only. It carries the id, name, image,
 * price and store, plus when the sale starts and whether it has.
 */
package com.solnoro.app.MicroCity.entity;

/**
 * One goods of the flash sale (抢购). is_start "1" means the sale has begun.
 */
public class QiangGouBean extends BaseBean {
    private String goods_id;
    private String goods_name;
    private String goods_image;
    private String goods_price;
    private String store_name;
    /**
     * Start time kept as text.
     */
    private String start_time;
    /**
     * Compare as a string, e.g. "1".equals(getIs_start()), which also gives false when the value
     * is null.
     */
    private String is_start;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getIs_start() {
        return is_start;
    }
}
