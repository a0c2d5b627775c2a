/*
 * Holds one label with a Double value, which stays null until set, so unboxing it unset throws
 * NullPointerException.
 */
package com.midetor.gisxy.collector.Widgets.StatisticalAnalysisWidget;

public class KeyAndValueBeanArea {
    private String Key;
    private Double Value;

    public String getKey() {
        return Key;
    }

    public Double getValue() {
        return Value;
    }

    public void setKey(String key) {
        Key = key;
    }

    public void setValue(Double value) {
        Value = value;
    }
}
