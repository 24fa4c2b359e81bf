package com.solnoro.app.MicroCity.entity;

/**
 * A red envelope found by shaking. money is in hundredths of a yuan. Passed as the Intent extra
 * "bean" to ReceiveRedEnvelopeActivity.
 */
public class RedCashBean extends BaseBean {
    private String id;
    private String money;
    private String store_id;
    private String store_name;

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }
}
