package com.solnoro.app.MicroCity.entity;

/**
 * Holds one refund step as three strings. refund_amount is text, so any total must be parsed by
 * the caller.
 */
public class RefundBean extends BaseBean {
    private String refund_amount;
    private String schedule_title;
    private String schedule_desc;

    public String getRefund_amount() {
        return refund_amount;
    }

    public void setRefund_amount(String refund_amount) {
        this.refund_amount = refund_amount;
    }

    public String getSchedule_title() {
        return schedule_title;
    }

    public void setSchedule_title(String schedule_title) {
        this.schedule_title = schedule_title;
    }

    public String getSchedule_desc() {
        return schedule_desc;
    }

    public void setSchedule_desc(String schedule_desc) {
        this.schedule_desc = schedule_desc;
    }
}
