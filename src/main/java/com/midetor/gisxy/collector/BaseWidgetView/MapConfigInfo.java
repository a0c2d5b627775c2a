/*
 * Static holders shared across the app: the location manager that AMapGPSUtil feeds, and the GPS
 * offset that it applies.
 */
package com.midetor.gisxy.collector.BaseWidgetView;

import com.midetor.gisxy.collector.Widgets.GPSSettingWidget.GPSConf;

/**
 * 地图全局配置：定位管理与GPS校正参数
 */
public class MapConfigInfo {
    public static DMUserLocationManager dmUserLocationManager;
    public static GPSConf gpsConf;
}
