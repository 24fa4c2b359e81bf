package com.solnoro.app.MicroCity.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a goods' spec_value: the spec key with its values, like KeyValueList.
 */
public class KeyValues extends BaseBean {
    public String key;
    public List<KeyValue> values;

    public KeyValues() {
        this.values = new ArrayList<>();
    }

    public KeyValues(String key, List<KeyValue> values) {
        this.key = key;
        this.values = values;
    }
}
