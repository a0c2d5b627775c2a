package com.midetor.gisxy.collector.Widgets.StatisticalAnalysisWidget;

import android.graphics.Bitmap;

import com.midetor.gisxy.collector.Widgets.ThematicMapWidget.GroupMemberBean;

/**
 * 统计结果的一行：名称与地类符号
 */
public class GroupMemberBeans extends GroupMemberBean {
    private Bitmap symbol_icon;

    public Bitmap getSymbol_icon() {
        return symbol_icon;
    }

    public void setSymbol_icon(Bitmap symbol_icon) {
        this.symbol_icon = symbol_icon;
    }
}
