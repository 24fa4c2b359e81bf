/*
 * Read-only holder for one task as the server sends it, filled from keys that match the field
 * names and exposed only through getters. Every value, even price, counts and status, is kept as
 * text, so callers parse numbers and compare status codes as strings. A key missing from the reply
 * leaves its field null.
 */
package com.solnoro.app.MicroCity.entity;

import java.util.List;

/**
 * A money-making task. status: 1 can be received, 2 none, 3 ended. city_id "0" means every
 * city. inside_link holds [member_id], replaced by the sharer's id.
 */
public class TaskBean extends BaseBean {
    private String id;
    private String the_title;
    private String img;
    private String task_type;
    /**
     * Text, not a number: parse before any arithmetic or comparison.
     */
    private String price;
    /**
     * Text as well; a caller that counts down must parse it first.
     */
    private String remaining_num;
    private String create_time;
    private String status;
    private String city_id;
    private String city_name;
    private String task_rule;
    private List<TaskRecordBean> task_record; // 接受记录
    private String outside_link;
    private String inside_link;
    private String share_txt;
    private String no_share_platform; // 不分享的平台, 逗号分隔

    public String getId() {
        return id;
    }

    public String getThe_title() {
        return the_title;
    }

    public String getImg() {
        return img;
    }

    public String getTask_type() {
        return task_type;
    }

    public String getPrice() {
        return price;
    }

    public String getRemaining_num() {
        return remaining_num;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getStatus() {
        return status;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getTask_rule() {
        return task_rule;
    }

    /**
     * The getter hands out the bean's own list, so a caller's changes show here too, and it is
     * null when the reply carries no records.
     */
    public List<TaskRecordBean> getTask_record() {
        return task_record;
    }

    public String getOutside_link() {
        return outside_link;
    }

    public String getInside_link() {
        return inside_link;
    }

    public String getShare_txt() {
        return share_txt;
    }

    /**
     * Returned unsplit; each caller splits on commas, and must handle null when the key is absent.
     */
    public String getNo_share_platform() {
        return no_share_platform;
    }
}
