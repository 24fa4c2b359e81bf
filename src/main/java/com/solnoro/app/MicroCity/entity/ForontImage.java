package com.solnoro.app.MicroCity.entity;

/**
 * One picture of a goods' front_image_list (filled by GoodInfoParser).
 */
public class ForontImage extends BaseBean {
    private String goods_image;

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }
}
