package com.solnoro.app.MicroCity.entity;

/**
 * Unlike its siblings, it does not extend BaseBean. It simply pairs a key with a GoodsComment.
 */
public class KeyValueObject {
    public String key;
    public GoodsComment goodComment;

    public KeyValueObject(String key, GoodsComment goodComment) {
        this.goodComment=goodComment;
        this.key=key;
    }
}
