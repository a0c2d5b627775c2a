package com.midetor.gisxy.collector.Widgets.StatisticalAnalysisWidget;

import com.midetor.gisxy.collector.Widgets.QueryWidget.Bean.KeyAndValueBean;

/**
 * 地类名称（Key）与地类编码（Value）
 */
public class KeyAndValueBeanDL extends KeyAndValueBean {
}
