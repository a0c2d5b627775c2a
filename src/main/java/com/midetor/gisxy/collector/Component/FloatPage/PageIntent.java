/*
 * Carries a float-page navigation request: the target page class, an open mode, an optional page
 * tag and a Bundle of parameters, all held as public mutable fields.
 */
package com.midetor.gisxy.collector.Component.FloatPage;

import android.os.Bundle;

/**
 * 页面传值操作类
 */

public class PageIntent
{
    // 跳转的页面class类
    public Class<? extends BaseFloatPage> targetClass;
    // 页面打开模式
    public int mode = MODE_NORMAL;
    // 要跳转的页面tag
    public String tag;
    // 页面传递参数
    public Bundle bundle;

    public PageIntent(){}

    public PageIntent(Class<? extends BaseFloatPage> targetClass){
        this.targetClass = targetClass;
    }

    // 正常页面跳转模式
    public final static int MODE_NORMAL = 0x00;

    // 单实例页面跳转模式，即再跳转一个页面时遍历缓存中是否有该页面，有的话使当前页面在最顶层显示
    public final static int MODE_SINGLE_INSTANCE = 0x01;
}
