/*
 * Plain data holder for one sampling point, returned by Constant.queryPointById and passed to
 * Constant.updatePointInfos. Every field has a getter and a setter with no checks or conversion.
 */
package com.midetor.gisxy.collector.Widgets.FieldRecordWidget;

public class PointsInfo {
private String pt_id,user,pt_date,type1,type2,type3,type4,pt_mode,siteid;
/**
 * Projected coordinates and height are boxed Double, so they stay null until set, and a caller
 * formatting them with String.valueOf gets "null".
 */
private Double pt_x,pt_y,pt_h;
private float pt_ndi;
/**
 * GPS coordinates, height and accuracy are also boxed and start as null.
 */
private Double wgs84_x,wgs84_y,gps_h,gps_acc;
/**
 * pt_ndi and flag are primitives, so a record built without setting them reports 0 rather than no
 * value.
 */
private int flag;

public void setSiteid(String siteId){
    this.siteid = siteId;
}
public String getSiteid(){
    return siteid;
}
public void setWgs84_x(Double wgs84_x){
    this.wgs84_x = wgs84_x;
}
public void setWgs84_y(Double wgs84_y){
    this.wgs84_y = wgs84_y;
}
public  Double getWgs84_x(){
    return wgs84_x;
}
public  Double getWgs84_y(){
    return  wgs84_y;
}
public Double getGps_h(){
    return gps_h;
}
public void setGps_h(Double gps_h){
    this.gps_h = gps_h;
}
public Double getGps_acc(){
    return gps_acc;
}
public void setGps_acc(Double gps_acc){
    this.gps_acc = gps_acc;
}
public Double getPt_h(){
    return pt_h;
}
public void setPt_h(Double pt_h){
    this.pt_h = pt_h;
}
public String getPt_id(){
    return pt_id;
}
public String getUser(){
    return user;
}
public String getPt_date(){
    return pt_date;
}
public Double getPt_x(){
    return pt_x;
}
public Double getPt_y(){
    return pt_y;
}
public String getType1(){
    return type1;
}
public String getType2(){
    return type2;
}
public String getType3(){
    return type3;
}
public String getType4(){
    return type4;
}
public String getPt_mode(){
    return pt_mode;
}
public float getPt_ndi(){
    return pt_ndi;
}
public int getFlag(){
    return flag;
}
public void setPt_id(String pt_id){
    this.pt_id = pt_id;
}
public void setUser(String user){
    this.user = user;
}
public void setPt_date(String pt_date){
    this.pt_date = pt_date;
}
public void setPt_x(Double pt_x){
    this.pt_x = pt_x;
}
public void setPt_y(Double pt_y){
    this.pt_y = pt_y;
}
public void setType1(String type1){
    this.type1 = type1;
}
public void setType2(String type2){
    this.type2 = type2;
}
public void setType3(String type3){
    this.type3 = type3;
}
public void setType4(String type4){
    this.type4 = type4;
}
public void setPt_mode(String pt_mode){
    this.pt_mode = pt_mode;
}
public void setPt_ndi(float pt_ndi){
    this.pt_ndi = pt_ndi;
}
public void setFlag(int flag){
    this.flag = flag;
}
}
