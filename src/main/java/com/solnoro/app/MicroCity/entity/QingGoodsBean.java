package com.solnoro.app.MicroCity.entity;

/**
 * Holds one goods item as seven strings. The six-argument constructor fills every field except
 * img. The no-argument constructor leaves all fields null, for setters or a reflective mapper to
 * fill.
 */
public class QingGoodsBean extends BaseBean {
    private String txt_shop_name;
    private String txt_goods_name;
    private String txt_new_price;
    private String txt_old_price;
    private String txt_num;
    private String txt_time;
    private String img;

    /**
     * Arguments are all Strings, so swapping newPrice and oldPrice, or any other pair, still
     * compiles and silently stores values in the wrong fields.
     */
    public QingGoodsBean(String shopName, String goodName, String newPrice, String oldPrice, String Num, String time) {
        txt_shop_name = shopName;
        txt_goods_name = goodName;
        txt_new_price = newPrice;
        txt_old_price = oldPrice;
        txt_num = Num;
        // img is not set here and stays null until setImg is called.
        txt_time = time;
    }

    /**
     * Needed alongside the six-argument constructor for code that creates the object empty and
     * fills it through setters.
     */
    public QingGoodsBean() {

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

    public String getTxt_new_price() {
        return txt_new_price;
    }

    public void setTxt_new_price(String txt_new_price) {
        this.txt_new_price = txt_new_price;
    }

    public String getTxt_old_price() {
        return txt_old_price;
    }

    public void setTxt_old_price(String txt_old_price) {
        this.txt_old_price = txt_old_price;
    }

    public String getTxt_num() {
        return txt_num;
    }

    public void setTxt_num(String txt_num) {
        this.txt_num = txt_num;
    }

    public String getTxt_time() {
        return txt_time;
    }

    public void setTxt_time(String txt_time) {
        this.txt_time = txt_time;
    }

}
