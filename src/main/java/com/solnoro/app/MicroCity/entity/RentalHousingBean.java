/*
 * Holds one row of the rental list through getters only. t_id is the key for opening the detail,
 * and the rest is what the row shows.
 */
package com.solnoro.app.MicroCity.entity;

/**
 * One row of the rental list; t_id opens the detail.
 */
public class RentalHousingBean extends BaseBean {
    private String t_id;
    private String title;
    private String message; // 描述
    private String img;
    /**
     * Price kept as text; parse before any arithmetic.
     */
    private String price;
    private String send_time;

    public String getT_id() {
        return t_id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }

    public String getSend_time() {
        return send_time;
    }
}
