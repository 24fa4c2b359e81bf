package com.solnoro.app.MicroCity.entity;

/**
 * Holds one prize entry as seven string fields. There is no constructor beyond the default, so
 * each field is null until its setter runs. Values such as flag and the rp fields are text, and
 * callers compare or convert them themselves.
 */
public class PrizeBean extends BaseBean {

    private String txt_shop_name;
    private String txt_goods_name;
    private String txt_task_rp;
    private String txt_need_time;
    private String txt_now_rp ;
    private String img ;
    /**
     * Kept as a String. Any check against a number has to compare text or parse first.
     */
    private String flag ;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTxt_shop_name() {
        return txt_shop_name;
    }

    public void setTxt_shop_name(String txt_shop_name) {
        this.txt_shop_name = txt_shop_name;
    }

    public String getTxt_goods_name() {
        return txt_goods_name;
    }

    public void setTxt_goods_name(String txt_goods_name) {
        this.txt_goods_name = txt_goods_name;
    }

    public String getTxt_task_rp() {
        return txt_task_rp;
    }

    public void setTxt_task_rp(String txt_task_rp) {
        this.txt_task_rp = txt_task_rp;
    }

    public String getTxt_need_time() {
        return txt_need_time;
    }

    public void setTxt_need_time(String txt_need_time) {
        this.txt_need_time = txt_need_time;
    }

    public String getTxt_now_rp() {
        return txt_now_rp;
    }

    public void setTxt_now_rp(String txt_now_rp) {
        this.txt_now_rp = txt_now_rp;
    }

}
