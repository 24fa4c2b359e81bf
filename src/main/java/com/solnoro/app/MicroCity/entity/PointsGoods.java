/*
 * Holds one points gift for display, with only getters. It carries name, image, points cost,
 * original price, validity times, an HTML body and the store's name and address.
 */
package com.solnoro.app.MicroCity.entity;

/**
 * A gift that can be exchanged for points. pgoods_body is HTML.
 */
public class PointsGoods extends BaseBean {
    private String pgoods_name;
    private String pgoods_image;
    /**
     * Points needed as text; parse before comparing it with a member's balance, as null or
     * non-numeric text fails there.
     */
    private String pgoods_points; // 所需积分
    private String pgoods_price; // 原价
    private String pgoods_description;
    /**
     * Start and end times are kept as the text received, with no parsing or range check here.
     */
    private String pgoods_starttime;
    private String pgoods_endtime;
    /**
     * HTML, so it needs an HTML-capable view or parser rather than plain text display.
     */
    private String pgoods_body;
    private String store_name;
    private String store_address;

    public String getPgoods_name() {
        return pgoods_name;
    }

    public String getPgoods_image() {
        return pgoods_image;
    }

    public String getPgoods_points() {
        return pgoods_points;
    }

    public String getPgoods_price() {
        return pgoods_price;
    }

    public String getPgoods_description() {
        return pgoods_description;
    }

    public String getPgoods_starttime() {
        return pgoods_starttime;
    }

    public String getPgoods_endtime() {
        return pgoods_endtime;
    }

    public String getPgoods_body() {
        return pgoods_body;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getStore_address() {
        return store_address;
    }
}
