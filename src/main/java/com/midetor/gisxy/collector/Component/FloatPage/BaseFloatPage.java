package com.midetor.gisxy.collector.Component.FloatPage;

/**
 * 悬浮页面基类：由PageIntent指定要跳转的页面类
 */
public abstract class BaseFloatPage {
}
