/*
 * Holds one goods detail reply: the Flag and Msg status, the distance, the goods info object, and
 * two KeyValue lists for spec images and spec options. Every part is set through its own setter.
 */
package com.solnoro.app.MicroCity.entity;

import java.util.List;

/**
 * Reply of goods&op=goods_detail, filled by hand in BaseParser.getGoodsInfo
 * (Flag, Msg and the datas object).
 */
public class GoodsEntity extends BaseBean {
    private String Flag;
    private String Msg;
    private String distance;
    private GoodsInfo goods_info;
    private List<KeyValue> spec_image;
    private List<KeyValue> spec_list;

    public String getFlag() {
        return Flag;
    }

    public void setFlag(String Flag) {
        this.Flag = Flag;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public GoodsInfo getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(GoodsInfo goods_info) {
        this.goods_info = goods_info;
    }

    public void setSpec_image(List<KeyValue> spec_image) {
        this.spec_image = spec_image;
    }

    public void setSpec_list(List<KeyValue> spec_list) {
        this.spec_list = spec_list;
    }
}
