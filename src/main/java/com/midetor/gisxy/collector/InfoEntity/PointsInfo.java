/*
 * Holds one collected point: its id, user, date, X and Y coordinates, a four-level feature
 * classification code, collection mode, accuracy and operation flag. All access goes through
 * getters and setters that store and return values unchanged, with no validation and no link
 * between fields.
 */
package com.midetor.gisxy.collector.InfoEntity;

import java.util.Date;

/***
 * 采点实体类
 */
public class PointsInfo {
    private String pt_id;    //采点编号
    private String user;     //采集用户
    private Date pt_date;    //日期
    /**
     * pt_x and pt_y are boxed Double and may be null, while pt_ndi and flag are primitives that
     * start at 0 when never set.
     */
    private Double pt_x;     //X坐标
    private Double pt_y;     //Y坐标
    /**
     * The four levels are set separately, so nothing keeps a lower level consistent with the ones
     * above it or requires all four to be filled.
     */
    private String type1;    //要素分类编码等级一
    private String type2;    //要素分类编码等级二
    private String type3;    //要素分类编码等级三
    private String type4;    //要素分类编码等级四
    private String pt_mode;  //采集模式
    private float pt_ndi;    //点采集精度
    private int flag;        //操作类型

    public String getPt_id() {
        return pt_id;
    }

    public String getUser() {
        return user;
    }

    public Date getPt_date() {
        return pt_date;
    }

    public Double getPt_x() {
        return pt_x;
    }

    public Double getPt_y() {
        return pt_y;
    }

    public String getType1() {
        return type1;
    }

    public String getType2() {
        return type2;
    }

    public String getType3() {
        return type3;
    }

    public String getType4() {
        return type4;
    }

    public String getPt_mode() {
        return pt_mode;
    }

    public float getPt_ndi() {
        return pt_ndi;
    }

    public int getFlag() {
        return flag;
    }

    public void setPt_id(String pt_id) {
        this.pt_id = pt_id;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPt_date(Date pt_date) {
        this.pt_date = pt_date;
    }

    public void setPt_x(Double pt_x) {
        this.pt_x = pt_x;
    }

    public void setPt_y(Double pt_y) {
        this.pt_y = pt_y;
    }

    public void setType1(String type1) {
        this.type1 = type1;
    }

    public void setType2(String type2) {
        this.type2 = type2;
    }

    public void setType3(String type3) {
        this.type3 = type3;
    }

    public void setType4(String type4) {
        this.type4 = type4;
    }

    public void setPt_mode(String pt_mode) {
        this.pt_mode = pt_mode;
    }

    public void setPt_ndi(float pt_ndi) {
        this.pt_ndi = pt_ndi;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
