package com.midetor.gisxy.collector.Widgets.QueryWidget.Bean;

/**
 * 键值对（属性名与属性值）
 */
public class KeyAndValueBean {
    private String Key;
    private String Value;

    public String getKey() {
        return Key;
    }

    public String getValue() {
        return Value;
    }

    public void setKey(String key) {
        Key = key;
    }

    public void setValue(String value) {
        Value = value;
    }
}
