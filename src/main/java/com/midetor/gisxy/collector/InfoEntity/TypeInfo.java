/*
 * Plain bean for one row of the typelist table: an integer code, a display value and its category
 * type, read and written through getters and setters.
 */
package com.midetor.gisxy.collector.InfoEntity;

/**
 * 种类列表信息 (表 typelist)
 */
public class TypeInfo {
    private int code;      //种类编码
    private String value;  //种类名称
    private String type;   //类别

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
