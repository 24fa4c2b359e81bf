/*
 * Holds one rental post and its photo list, read through getters only. Every field stays null when
 * the reply lacks its key.
 */
package com.solnoro.app.MicroCity.entity;

import java.util.List;

/**
 * One rental post (tenement&op=getTenementEntity, List[0]) with its photos.
 */
public class TenementInfo extends BaseBean {
    private String title;
    private String send_time;
    private String browse_times;
    /**
     * Kept as text with whatever format the server used; parse before comparing prices.
     */
    private String price;
    private String area_text;
    private String housetype; // 户型
    private String house_name; // 小区
    private String member_name; // 联系人
    private String tel;
    private String message; // 描述
    /**
     * The capital letter keeps the field name equal to the reply key.
     */
    private List<InfoImage> ImageList; // 图片, key ImageList

    public String getTitle() {
        return title;
    }

    public String getSend_time() {
        return send_time;
    }

    public String getBrowse_times() {
        return browse_times;
    }

    public String getPrice() {
        return price;
    }

    public String getArea_text() {
        return area_text;
    }

    public String getHousetype() {
        return housetype;
    }

    public String getHouse_name() {
        return house_name;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getTel() {
        return tel;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null rather than empty when the post has no photos, so check before iterating; the bean's
     * own list is returned, not a copy.
     */
    public List<InfoImage> getImageList() {
        return ImageList;
    }
}
