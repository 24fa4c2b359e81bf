/*
 * Bean holding an ap_cover string and an ImagePre string with plain getters and setters, adding
 * nothing else to BaseBean.
 */
package com.solnoro.app.MicroCity.entity;

public class ActionImgBean extends BaseBean {
    private String ap_cover;
    private String ImagePre;

    public String getAp_cover() {
        return ap_cover;
    }

    public void setAp_cover(String ap_cover) {
        this.ap_cover = ap_cover;
    }

    public String getImagePre() {
        return ImagePre;
    }

    public void setImagePre(String ImagePre) {
        this.ImagePre = ImagePre;
    }
}
