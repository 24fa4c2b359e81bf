/*
 * Holds the goods_info block of a goods detail reply as strings, plus four lists for the front
 * images and the spec and goods-name entries. The object is filled field by field through its
 * setters. Only some fields have getters: id, name, body, share text, image, both prices, sale
 * count, store id and name, and the front image list. The other values can be set but are not read
 * back through this class. No field has a default, so anything the filler skips stays null.
 */
package com.solnoro.app.MicroCity.entity;

import java.util.List;

/**
 * datas.goods_info of goods&op=goods_detail, filled by hand in GoodInfoParser.
 */
public class GoodsInfo extends BaseBean {
    private String goods_id;
    private String goods_name;
    private String goods_jingle;
    private String goods_body;
    private String share_txt;
    private String goods_image;
    private String goods_commonid;
    /**
     * Selling price kept as text; a caller needing a number must parse it, and a null or
     * non-numeric value fails at that parse, not here.
     */
    private String goods_price;
    /**
     * Market price, also text; it sits beside goods_price so both can be shown together, and the
     * same parsing rule applies.
     */
    private String goods_marketprice;
    private String goods_serial;
    private String transport_id;
    private String goods_freight;
    private String goods_vat;
    private String areaid_1;
    private String areaid_2;
    private String goods_stcids;
    private String goods_click;
    /**
     * Sale count as text, not an int, so "0" and null are different: null means the filler never
     * set it.
     */
    private String goods_salenum;
    private String goods_collect;
    private String goods_storage;
    private String store_id;
    private String store_name;
    private String color_id;
    private String front_image;
    private String store_label;
    private String store_zy;
    /**
     * Star rating and evaluation_count below stay text and are only settable here.
     */
    private String evaluation_good_star;
    private String evaluation_count;
    private String attrs;
    /**
     * Each ForontImage of the front images; the setter stores the caller's list itself, not a
     * copy.
     */
    private List<ForontImage> front_image_list;
    /**
     * Each KeyValues pairs a spec key with its list of KeyValue values.
     */
    private List<KeyValues> specValueList;
    /**
     * specNameList and goodsNameList hold KeyValue entries and are set whole, one list per setter
     * call.
     */
    private List<KeyValue> specNameList;
    private List<KeyValue> goodsNameList;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_jingle(String goods_jingle) {
        this.goods_jingle = goods_jingle;
    }

    public String getGoods_body() {
        return goods_body;
    }

    public void setGoods_body(String goods_body) {
        this.goods_body = goods_body;
    }

    public String getShare_txt() {
        return share_txt;
    }

    public void setShare_txt(String share_txt) {
        this.share_txt = share_txt;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public void setGoods_commonid(String goods_commonid) {
        this.goods_commonid = goods_commonid;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_marketprice() {
        return goods_marketprice;
    }

    public void setGoods_marketprice(String goods_marketprice) {
        this.goods_marketprice = goods_marketprice;
    }

    public void setGoods_serial(String goods_serial) {
        this.goods_serial = goods_serial;
    }

    public void setTransport_id(String transport_id) {
        this.transport_id = transport_id;
    }

    public void setGoods_freight(String goods_freight) {
        this.goods_freight = goods_freight;
    }

    public void setGoods_vat(String goods_vat) {
        this.goods_vat = goods_vat;
    }

    public void setAreaid_1(String areaid_1) {
        this.areaid_1 = areaid_1;
    }

    public void setAreaid_2(String areaid_2) {
        this.areaid_2 = areaid_2;
    }

    public void setGoods_stcids(String goods_stcids) {
        this.goods_stcids = goods_stcids;
    }

    public void setGoods_click(String goods_click) {
        this.goods_click = goods_click;
    }

    public String getGoods_salenum() {
        return goods_salenum;
    }

    public void setGoods_salenum(String goods_salenum) {
        this.goods_salenum = goods_salenum;
    }

    public void setGoods_collect(String goods_collect) {
        this.goods_collect = goods_collect;
    }

    public void setGoods_storage(String goods_storage) {
        this.goods_storage = goods_storage;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setColor_id(String color_id) {
        this.color_id = color_id;
    }

    public void setFront_image(String front_image) {
        this.front_image = front_image;
    }

    public void setStore_label(String store_label) {
        this.store_label = store_label;
    }

    public void setStore_zy(String store_zy) {
        this.store_zy = store_zy;
    }

    public void setEvaluation_good_star(String evaluation_good_star) {
        this.evaluation_good_star = evaluation_good_star;
    }

    public void setEvaluation_count(String evaluation_count) {
        this.evaluation_count = evaluation_count;
    }

    public void setAttrs(String attrs) {
        this.attrs = attrs;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object, and it is
     * null until the setter runs.
     */
    public List<ForontImage> getFront_image_list() {
        return front_image_list;
    }

    /**
     * Keeps the reference passed in; later changes the caller makes to that list show through
     * getFront_image_list.
     */
    public void setFront_image_list(List<ForontImage> front_image_list) {
        this.front_image_list = front_image_list;
    }

    public void setSpecValueList(List<KeyValues> specValueList) {
        this.specValueList = specValueList;
    }

    public void setSpecNameList(List<KeyValue> specNameList) {
        this.specNameList = specNameList;
    }

    public void setGoodsNameList(List<KeyValue> goodsNameList) {
        this.goodsNameList = goodsNameList;
    }
}
