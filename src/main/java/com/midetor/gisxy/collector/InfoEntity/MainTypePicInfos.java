/*
 * Holds one photo record tied to a geometry feature by pt_id, together with its user, date,
 * feature type name, storage path and operation flag. Each field is plain private state reached
 * only through its getter and setter, which store and return the value unchanged and check
 * nothing.
 */
package com.midetor.gisxy.collector.InfoEntity;

import java.util.Date;

/**
 * 照片采集信息
 */
public class MainTypePicInfos {
    private String pic_id;  //拍照要素编号
    private String pt_id;   //几何要素编号
    private String user;    //采集用户
    private Date pic_date;  //拍照日期
    private String type_name;  //特征编码 名字
    private String pic_path; //照片存储路径
    /**
     * Because flag is an int, it reads 0 until setFlag is called, so an unset flag looks the same
     * as an explicit 0.
     */
    private int flag;       //操作类型

    public Date getPic_date() {
        return pic_date;
    }
    public void setPic_date(Date pic_date) {
        this.pic_date = pic_date;
    }
    public String getType_name() {
        return type_name;
    }
    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getPic_id() {
        return pic_id;
    }

    public String getPt_id() {
        return pt_id;
    }

    public String getUser() {
        return user;
    }

    public String getPic_path() {
        return pic_path;
    }

    public int getFlag() {
        return flag;
    }

    public void setPic_id(String pic_id) {
        this.pic_id = pic_id;
    }

    public void setPt_id(String pt_id) {
        this.pt_id = pt_id;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
