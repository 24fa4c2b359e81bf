/*
 * Holds two independent strings for an image set. Nothing here joins ImagePre and ap_cover into
 * one address.
 */
package com.solnoro.app.MicroCity.entity;

public class InfoImage  extends BaseBean {
    private  String ImagePre;//图集的前缀
    private String ap_cover;//图集图片URL

    public String getAp_cover() {
        return ap_cover;
    }

    public void setAp_cover(String ap_cover) {
        this.ap_cover = ap_cover;
    }

    public String getImagePre() {
        return ImagePre;
    }

    public void setImagePre(String imagePre) {
        ImagePre = imagePre;
    }
}
