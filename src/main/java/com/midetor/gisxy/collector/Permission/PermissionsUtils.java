/*
 * Checks that external storage write and fine location permissions are granted and, if any is
 * missing, opens PermissionsActivity for a result with REQUEST_CODE.
 */
package com.midetor.gisxy.collector.Permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

public class PermissionsUtils {


    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, // 外部存储写权限
            Manifest.permission.ACCESS_FINE_LOCATION //访问定位权限
    };
    public static final int REQUEST_CODE = 0; // 请求码
    private static PermissionsChecker mPermissionsChecker; // 权限检测器

    /**
     * The context must be an Activity, since it is cast to start PermissionsActivity for a result.
     */
    public static void  PermissionsChecker(Context context){
        mPermissionsChecker = new PermissionsChecker(context);
        // 缺少权限时, 进入权限配置页面
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            PermissionsActivity.startActivityForResult((Activity) context,REQUEST_CODE, PERMISSIONS);
        }
    }
}
