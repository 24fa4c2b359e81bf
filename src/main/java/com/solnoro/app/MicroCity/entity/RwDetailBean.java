package com.solnoro.app.MicroCity.entity;

import java.util.List;

/**
 * Holds one detail record of string fields plus a list of ClickListBean entries. Money and count
 * values are text, so callers must parse them before doing arithmetic. Every field, the list
 * included, stays null until set.
 */
public class RwDetailBean extends BaseBean {
    private String id;
    private String valid_num;
    private String total_money;
    private String is_over;
    private String task_type;
    private String price;
    private String img;
    private String the_title;
    /**
     * The only non-string field. It stays null until set, so callers should null-check it before
     * iterating.
     */
    private List<ClickListBean> click_list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThe_title() {
        return the_title;
    }

    public void setThe_title(String the_title) {
        this.the_title = the_title;
    }

    public String getValid_num() {
        return valid_num;
    }

    public void setValid_num(String valid_num) {
        this.valid_num = valid_num;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getIs_over() {
        return is_over;
    }

    public void setIs_over(String is_over) {
        this.is_over = is_over;
    }

    public String getTask_type() {
        return task_type;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Returns the stored reference itself. Changes made through it change this object's list.
     */
    public List<ClickListBean> getClick_list() {
        return click_list;
    }

    /**
     * Keeps the passed list rather than a copy, so later changes by the caller show up here.
     */
    public void setClick_list(List<ClickListBean> click_list) {
        this.click_list = click_list;
    }
}
