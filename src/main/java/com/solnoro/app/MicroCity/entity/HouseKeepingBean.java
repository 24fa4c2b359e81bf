package com.solnoro.app.MicroCity.entity;

/**
 * One row of the housekeeping list; hk_id opens the detail.
 */
public class HouseKeepingBean extends BaseBean {
    private String hk_id;
    private String title;
    private String description;
    private String send_time;

    public String getHk_id() {
        return hk_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSend_time() {
        return send_time;
    }
}
