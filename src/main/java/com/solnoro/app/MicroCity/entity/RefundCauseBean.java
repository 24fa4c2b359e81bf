package com.solnoro.app.MicroCity.entity;

/**
 * One refund reason. flag "1" marks the ticked row; it starts as "0" when the server sends none.
 */
public class RefundCauseBean extends BaseBean {
    private String refund_cause;
    private String flag = "0";

    public String getRefund_cause() {
        return refund_cause;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
