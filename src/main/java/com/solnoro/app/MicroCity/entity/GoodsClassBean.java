/*
 * Read-only holder for one goods class: its id and name as strings.
 */
package com.solnoro.app.MicroCity.entity;

/**
 * A goods class of goods_class.
 */
public class GoodsClassBean extends BaseBean {
    private String gc_id;
    private String gc_name;

    public String getGc_id() {
        return gc_id;
    }

    public String getGc_name() {
        return gc_name;
    }
}
