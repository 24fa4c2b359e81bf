/*
 * Read-only holder for one withdrawal record. The amount, time and status stay as the server text,
 * not parsed numbers or dates.
 */
package com.solnoro.app.MicroCity.entity;

/**
 * One cash withdrawal line (list_cash).
 */
public class CashListBean extends BaseBean {
    private String id;
    private String money;
    private String insert_time;
    private String the_status;//e.g. 正在审核

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getInsert_time() {
        return insert_time;
    }

    public String getThe_status() {
        return the_status;
    }
}
