/*
 * Mutable public-field holder. isCheck starts false under every constructor, and unset strings
 * stay null.
 */
package com.solnoro.app.MicroCity.entity;

public class KeyValue extends BaseBean{
    public String key;
    public String vlaues;
    public boolean isCheck;
    public String imgUrl;

    public KeyValue() {

    }

    public KeyValue(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public KeyValue(String key, String vlaues) {
        this.key=key;
        this.vlaues=vlaues;
    }
}
