/*
 * Holds one second-hand item with its photo list, exposed through getters only. The scalar fields
 * are text as sent, and the photos come from a list of InfoImage.
 */
package com.solnoro.app.MicroCity.entity;

import java.util.List;

/**
 * One second-hand item (second_hand&op=getShEntity, List[0]) with its photos.
 */
public class ShEntity extends BaseBean {
    private String title;
    private String send_time;
    private String browse_times;
    /**
     * Price kept as text; parse before arithmetic.
     */
    private String price;
    private String contact; // 联系人
    private String tel;
    private String description;
    private String area_text;
    /**
     * Upper-case field name so a name-based JSON mapping finds the ImageList key; renaming the
     * field would leave the list null.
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

    public String getContact() {
        return contact;
    }

    public String getTel() {
        return tel;
    }

    public String getDescription() {
        return description;
    }

    public String getArea_text() {
        return area_text;
    }

    /**
     * May return null when the item has no ImageList, so check before iterating.
     */
    public List<InfoImage> getImageList() {
        return ImageList;
    }
}
