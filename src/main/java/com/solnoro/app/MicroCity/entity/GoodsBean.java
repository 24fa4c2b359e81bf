/*
 * Holds one goods row. The server fields are strings with getters only, while checked and flag are
 * local and have setters.
 */
package com.solnoro.app.MicroCity.entity;

/**
 * A goods row of goods_list / favourites. checked is only the local selection state.
 */
public class GoodsBean extends BaseBean {
    private String goods_id;
    private String goods_name;
    private String goods_image;
    private String goods_body;
    /**
     * Price and market price stay as text, so callers must parse them before doing arithmetic.
     */
    private String goods_price;
    private String goods_marketprice;
    private String goods_salenum;
    private String store_name;
    private String evaluation_good_star;//float text
    private String txt_zk;//折扣
    private String distance;
    /**
     * A new instance starts as false, so no row starts out selected.
     */
    private boolean checked;
    private int flag;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public String getGoods_body() {
        return goods_body;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_marketprice() {
        return goods_marketprice;
    }

    public String getGoods_salenum() {
        return goods_salenum;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getEvaluation_good_star() {
        return evaluation_good_star;
    }

    public String getTxt_zk() {
        return txt_zk;
    }

    public String getDistance() {
        return distance;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
