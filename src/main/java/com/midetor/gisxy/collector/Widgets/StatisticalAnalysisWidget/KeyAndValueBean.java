package com.midetor.gisxy.collector.Widgets.StatisticalAnalysisWidget;

/**
 * 统计结果键值对，与查询组件的键值对相同
 */
public class KeyAndValueBean extends com.midetor.gisxy.collector.Widgets.QueryWidget.Bean.KeyAndValueBean {
}
