/*
 * The no-arg constructor starts with an empty ArrayList. The two-arg one stores the caller's list
 * reference itself, so changes through either side are shared.
 */
package com.solnoro.app.MicroCity.entity;

import java.util.ArrayList;
import java.util.List;

public class KeyValueList extends BaseBean{
    public String key;
    public List<KeyValue> keyValueList;

    public KeyValueList() {
        this.keyValueList=new ArrayList<>();
    }

    public KeyValueList(String key, List<KeyValue> keyValueList) {
        this.key=key;
        this.keyValueList=keyValueList;
    }


}
