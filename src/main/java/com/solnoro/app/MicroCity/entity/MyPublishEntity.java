package com.solnoro.app.MicroCity.entity;

/**
 * One of my posts. table_name (job, tenement, housekeeping, second_hand) says which module id
 * belongs to. Passed to the edit screens as the Intent extra "bean".
 */
public class MyPublishEntity extends BaseBean {
    private String id;
    private String table_name;
    private String title;
    private String area;
    private String send_time;

    public String getId() {
        return id;
    }

    public String getTable_name() {
        return table_name;
    }

    public String getTitle() {
        return title;
    }

    public String getArea() {
        return area;
    }

    public String getSend_time() {
        return send_time;
    }
}
