package com.solnoro.app.MicroCity.entity;

/**
 * One goods class of a shop (store&op=get_store_goods_class_list).
 */
public class ShopGoodsClassBean extends BaseBean {
    private String stc_id;
    private String stc_name;

    public String getStc_id() {
        return stc_id;
    }

    public String getStc_name() {
        return stc_name;
    }
}
