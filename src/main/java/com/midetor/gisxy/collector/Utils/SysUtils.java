/*
 * Masks the screen-size bits of the configuration and treats LARGE and above, such as XLARGE, as a
 * tablet; SMALL and NORMAL count as phones.
 */
package com.midetor.gisxy.collector.Utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 设备信息
 */
public class SysUtils {

    /**
     * 是否为平板（屏幕尺寸为 large 及以上）
     */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
