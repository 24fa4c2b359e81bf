/*
 * Bean holding member_cash, min_cash and description strings and a list of CashListBean entries.
 * Its field names match keys that BaseBean.parseList copies into Result, but this class only
 * stores the values through getters and setters.
 */
package com.solnoro.app.MicroCity.entity;

import java.util.List;

public class CashBean extends BaseBean {
    private String member_cash;

    private String min_cash;
    private String description;
    private List<CashListBean> list_cash;

    public String getMember_cash() {
        return member_cash;
    }

    public void setMember_cash(String member_cash) {
        this.member_cash = member_cash;
    }

    public String getMin_cash() {
        return min_cash;
    }

    public void setMin_cash(String min_cash) {
        this.min_cash = min_cash;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<CashListBean> getList_cash() {
        return list_cash;
    }

    public void setList_cash(List<CashListBean> list_cash) {
        this.list_cash = list_cash;
    }

}
