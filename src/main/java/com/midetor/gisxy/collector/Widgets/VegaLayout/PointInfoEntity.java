/*
 * Holds one collected point's fields as plain strings, with no parsing or validation.
 * RecyclerViewAdapter reads the fields to fill a row's text views and sends pt to the edit screen.
 */
package com.midetor.gisxy.collector.Widgets.VegaLayout;

public class PointInfoEntity {
    private String siteid;
    private String user;
    private String taketime;
    private String type;
    private String lon;
    private String lat;
    private String hei;
    private String ndi;
    private String est;
    private String remark;
    /**
     * Set from the constructor's point argument. Sent as the "pointID" extra when a row's edit
     * button is pressed.
     */
    private String pt;


    /**
     * Arguments follow the field order, with remark and then point last. point is stored in pt,
     * and nulls are kept as given.
     */
    public PointInfoEntity(String siteid, String user, String taketime, String type, String lon, String lat, String hei, String ndi, String est,String remark,String point) {
        this.siteid = siteid;
        this.user = user;
        this.taketime = taketime;
        this.type = type;
        this.lon = lon;
        this.lat = lat;
        this.hei = hei;
        this.ndi = ndi;
        this.est = est;
        this.remark = remark;
        this.pt = point ;

    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public void setTaketime(String taketime) {
        this.taketime = taketime;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setNdi(String ndi) {
        this.ndi = ndi;
    }

    public void setEst(String est) {
        this.est = est;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setHei(String hei) {
        this.hei = hei;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getTaketime() {
        return taketime;
    }

    public String getUser() {
        return user;
    }

    public String getType() {
        return type;
    }

    public String getLon() {
        return lon;
    }

    public String getLat() {
        return lat;
    }

    public String getNdi() {
        return ndi;
    }

    public String getEst() {
        return est;
    }

    public String getRemark() {
        return remark;
    }

    public String getHei() {
        return hei;
    }

    public String getPt() {
        return pt;
    }

}
