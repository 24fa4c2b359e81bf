package com.solnoro.app.MicroCity.entity;

/**
 * One image of a friends'-circle post (ImageList). image is a local drawable id, shown when
 * ap_cover is null.
 */
public class ImageEntity extends BaseBean {
    private String ap_cover; // 图片URL
    private int image;

    public String getAp_cover() {
        return ap_cover;
    }

    public int getImage() {
        return image;
    }
}
