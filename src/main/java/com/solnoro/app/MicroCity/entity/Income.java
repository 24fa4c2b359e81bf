/*
 * Holds one income line as three strings. money stays text, so sums or comparisons need parsing by
 * the caller first.
 */
package com.solnoro.app.MicroCity.entity;

public class Income extends BaseBean {

    private String pl_addtime;
    private String money;// 金额
    private String pl_desc;// 描述

    public String getPl_addtime() {
        return pl_addtime;
    }

    public void setPl_addtime(String pl_addtime) {
        this.pl_addtime = pl_addtime;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPl_desc() {
        return pl_desc;
    }

    public void setPl_desc(String pl_desc) {
        this.pl_desc = pl_desc;
    }
}
