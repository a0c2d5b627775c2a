package com.midetor.gisxy.collector.BaseWidgetView;

/**
 * 地图配置实体：ArcGIS运行许可字符串（未配置许可时为空，地图保持开发者级别）
 */
public class ConfigEntity {

    private String runtimrKey = "";

    public String getRuntimrKey() {
        return runtimrKey;
    }
}
