/*
 * Holds one voucher for display, with only getters. Nothing in the class sets a field, so each
 * stays null unless the code that builds the object fills it.
 */
package com.solnoro.app.MicroCity.entity;

/**
 * A voucher the member has taken. remaining_days is negative text once expired.
 */
public class MyTickets extends BaseBean {
    private String voucher_title;
    /**
     * Price as text; parse before arithmetic, and a null or non-numeric value fails at that parse.
     */
    private String voucher_price;
    private String voucher_desc;
    /**
     * Text, not a number, so checking for a negative value means parsing it or looking at a
     * leading "-".
     */
    private String remaining_days;
    private String voucher_end_date;
    private String voucher_password;
    private String store_name; // 二维码弹窗标题
    private String voucher_two_dimension_code; // 二维码图片URL

    public String getVoucher_title() {
        return voucher_title;
    }

    public String getVoucher_price() {
        return voucher_price;
    }

    public String getVoucher_desc() {
        return voucher_desc;
    }

    public String getRemaining_days() {
        return remaining_days;
    }

    public String getVoucher_end_date() {
        return voucher_end_date;
    }

    public String getVoucher_password() {
        return voucher_password;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getVoucher_two_dimension_code() {
        return voucher_two_dimension_code;
    }
}
