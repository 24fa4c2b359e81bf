package com.solnoro.app.MicroCity.entity;

/**
 * Holds one ranking row as four strings: member_id, income, member_shortname and order_type. Some
 * fields are declared after their accessors, which Java allows, so their position has no effect.
 */
public class RankingBean extends BaseBean {

    private String member_id;

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getMember_shortname() {
        return member_shortname;
    }

    public void setMember_shortname(String member_shortname) {
        this.member_shortname = member_shortname;
    }

    /**
     * income is a String, so sorting rows by it compares text unless the caller parses it first.
     */
    private String income;
    private String member_shortname;

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    private String order_type;
}
