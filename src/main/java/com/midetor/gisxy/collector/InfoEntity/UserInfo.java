/*
 * Plain bean holding one registered user's account and contact details: user name, password, real
 * name, email, phone, address and organisation, each with a getter and a setter.
 */
package com.midetor.gisxy.collector.InfoEntity;

/**
 * 注册用户信息
 */
public class UserInfo {
    /**
     * All fields start null and each setter stores its value as passed, with no trimming or
     * validation, so readers must handle null.
     */
    private String userName;  //用户名
    private String passwd;    //密码
    private String name;      //姓名
    private String email;     //邮箱
    private String phone;     //联系电话
    private String address;   //地址
    private String company;   //单位

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
