/*
 * Read-only holder for one exchange gift: id, name, image, points and price as text, plus the
 * store's name and address.
 */
package com.solnoro.app.MicroCity.entity;

/**
 * A points-exchange gift.
 */
public class ExchangeGiftBean extends BaseBean {
    private String pgoods_id;
    private String pgoods_name;
    private String pgoods_image;
    private String pgoods_points;
    private String pgoods_price;
    private String store_name;
    private String store_address;

    public String getPgoods_id() {
        return pgoods_id;
    }

    public String getPgoods_name() {
        return pgoods_name;
    }

    public String getPgoods_image() {
        return pgoods_image;
    }

    public String getPgoods_points() {
        return pgoods_points;
    }

    public String getPgoods_price() {
        return pgoods_price;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getStore_address() {
        return store_address;
    }
}
