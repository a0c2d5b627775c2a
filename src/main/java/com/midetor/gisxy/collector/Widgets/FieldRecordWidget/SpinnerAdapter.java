/*
 * Backs a Spinner with a fixed String array, using the platform's simple spinner layouts for the
 * closed item and the drop-down rows.
 */
package com.midetor.gisxy.collector.Widgets.FieldRecordWidget;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 下拉框适配器：每项显示一个字符串，getItem 返回该字符串
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public SpinnerAdapter(Context context, String[] items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
