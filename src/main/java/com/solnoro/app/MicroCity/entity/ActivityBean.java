/*
 * Read-only holder for one promotion: seven string fields, each with a getter and no setter.
 */
package com.solnoro.app.MicroCity.entity;

/**
 * A store promotion (xianshi&op=get_xianshi_list).
 */
public class ActivityBean extends BaseBean {
    private String xianshi_id;
    private String xianshi_name;
    private String xianshi_image;
    private String xianshi_explain;
    private String start_time;
    private String store_address;
    private String share_link;

    public String getXianshi_id() {
        return xianshi_id;
    }

    public String getXianshi_name() {
        return xianshi_name;
    }

    public String getXianshi_image() {
        return xianshi_image;
    }

    public String getXianshi_explain() {
        return xianshi_explain;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStore_address() {
        return store_address;
    }

    public String getShare_link() {
        return share_link;
    }
}
