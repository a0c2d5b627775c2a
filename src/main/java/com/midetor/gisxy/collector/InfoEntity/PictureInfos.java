/*
 * Holds one photo record together with the collected point it belongs to: ids, user, photo and
 * point dates, X and Y coordinates, storage path, pic_ndi and an operation flag. Getters and
 * setters store and return each value unchanged with no checks. The Date getters hand back the
 * stored object itself, so changing that object changes this record.
 */
package com.midetor.gisxy.collector.InfoEntity;

import java.util.Date;

/**
 * 照片采集信息
 */
public class PictureInfos {
    private String pic_id;  //照片编号
    private String pt_id;   //采点编号
    private String user;    //采集用户
    private Date pic_date;  //照片日期
    private Date gps_date;  //采点日期
    /**
     * The coordinates are boxed Double and stay null until set, unlike pic_ndi and flag, which are
     * primitives and start at 0.
     */
    private Double pt_x;    //X坐标
    private Double pt_y;    //Y坐标
    private String pic_path; //照片存储路径
    private float pic_ndi;
    private int flag;       //操作类型

    public String getPic_id() {
        return pic_id;
    }

    public String getPt_id() {
        return pt_id;
    }

    public String getUser() {
        return user;
    }

    public Date getPic_date() {
        return pic_date;
    }

    public Date getGps_date() {
        return gps_date;
    }

    public Double getPt_x() {
        return pt_x;
    }

    public Double getPt_y() {
        return pt_y;
    }

    public String getPic_path() {
        return pic_path;
    }

    public float getPic_ndi() {
        return pic_ndi;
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

    public void setPic_date(Date pic_date) {
        this.pic_date = pic_date;
    }

    public void setGps_date(Date gps_date) {
        this.gps_date = gps_date;
    }

    public void setPt_x(Double pt_x) {
        this.pt_x = pt_x;
    }

    public void setPt_y(Double pt_y) {
        this.pt_y = pt_y;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    public void setPic_ndi(float pic_ndi) {
        this.pic_ndi = pic_ndi;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
