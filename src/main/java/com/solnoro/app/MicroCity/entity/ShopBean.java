package com.solnoro.app.MicroCity.entity;

/**
 * A recommended shop on the home tab (store&op=get_store_list).
 */
public class ShopBean extends BaseBean {
    private String store_id;
    private String store_name;
    private String store_label; // 店铺图片

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getStore_label() {
        return store_label;
    }
}
