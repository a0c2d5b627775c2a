package com.midetor.gisxy.collector.Widgets.ThematicMapWidget;

/**
 * 分组（文件夹）或子项（文件）的名称
 */
public class GroupMemberBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
