/*
 * Holds one voucher's fields as text from the server, read through getters only.
 */
package com.solnoro.app.MicroCity.entity;

/**
 * A voucher found by shaking; voucher_t_id takes it.
 */
public class Tickets extends BaseBean {
    /**
     * The id a later request uses to take this voucher.
     */
    private String voucher_t_id;
    private String voucher_t_title;
    private String voucher_t_price;
    private String voucher_t_desc;
    private String voucher_t_end_date;
    /**
     * A string, so any countdown or comparison needs parsing first.
     */
    private String remaining_days;

    public String getVoucher_t_id() {
        return voucher_t_id;
    }

    public String getVoucher_t_title() {
        return voucher_t_title;
    }

    public String getVoucher_t_price() {
        return voucher_t_price;
    }

    public String getVoucher_t_desc() {
        return voucher_t_desc;
    }

    public String getVoucher_t_end_date() {
        return voucher_t_end_date;
    }

    public String getRemaining_days() {
        return remaining_days;
    }
}
