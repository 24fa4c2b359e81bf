/*
 * Read-only holder for one coupon's display text: title, amount, psw, description and two time
 * strings, all strings with getters only.
 */
package com.solnoro.app.MicroCity.entity;

public class CouponBean extends BaseBean {
    private String title;
    private String money;
    private String psw;
    private String describe;
    private String time01;//剩余天数
    private String time02;//有效期

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public String getPsw() {
        return psw;
    }

    public String getDescribe() {
        return describe;
    }

    public String getTime01() {
        return time01;
    }

    public String getTime02() {
        return time02;
    }
}
