package com.midetor.gisxy.collector.Widgets.VegaLayout;

import android.content.Context;

public class RecyclerUtils {

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
