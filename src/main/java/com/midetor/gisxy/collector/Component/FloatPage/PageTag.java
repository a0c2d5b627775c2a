package com.midetor.gisxy.collector.Component.FloatPage;

/**
 * 页面标志
 */
public interface PageTag
{
    // 查看服务屡空间相关信息
    String PAGE_VIEW_CHECK = "page_view_check";
    //时间计数器
    String PAGE_TIME_COUNTER = "page_time_counter";

    //颜色赋值器
    String PAGE_COLOR_PICKER_INFO = "page_color_picker_info";

    //比例尺标识
    String PAGE_ALIGN_RULER_MARKER = "page_align_ruler_marker";
}
