/*
 * Bean carrying one update offer to the update dialog through BaseVersion. Title and content are
 * read back through the overridden getters. Every field keeps its Java default (null, false or 0)
 * until its setter is called.
 */
package com.midetor.gisxy.collector.AppUpdate;

import sskj.lee.appupdatelibrary.BaseVersion;

/**
 * 版本更新信息，交给更新对话框显示
 */
public class VersionInfo implements BaseVersion {
    private String title;      //标题
    private String content;    //更新内容
    private String url;        //安装包下载地址
    private boolean mustup;    //是否强制更新
    private int viewStyle;     //对话框样式

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMustup(boolean mustup) {
        this.mustup = mustup;
    }

    public void setViewStyle(int viewStyle) {
        this.viewStyle = viewStyle;
    }
}
