/*
 * Plain bean holding click_time and price, both kept as strings, with getters and setters only.
 */
package com.solnoro.app.MicroCity.entity;

public class ClickListBean extends BaseBean {
    private String click_time;
    private String price;

    public String getClick_time() {
        return click_time;
    }

    public void setClick_time(String click_time) {
        this.click_time = click_time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
