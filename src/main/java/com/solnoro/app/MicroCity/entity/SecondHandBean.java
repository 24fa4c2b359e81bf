/*
 * Holds one row of the second-hand list through getters only. sh_id is the key for opening the
 * detail, and the other fields fill the row.
 */
package com.solnoro.app.MicroCity.entity;

/**
 * One row of the second-hand list; sh_id opens the detail.
 */
public class SecondHandBean extends BaseBean {
    private String sh_id;
    private String title;
    private String description;
    private String img;
    /**
     * Price kept as text, so a null or non-numeric value fails only when a caller parses it.
     */
    private String price;
    private String send_time;

    public String getSh_id() {
        return sh_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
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
