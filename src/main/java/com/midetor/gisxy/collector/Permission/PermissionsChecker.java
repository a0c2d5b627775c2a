/*
 * Reports whether the app still lacks any permission in a given set.
 */
package com.midetor.gisxy.collector.Permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 权限检测器
 */
public class PermissionsChecker {
    private final Context mContext;

    public PermissionsChecker(Context context) {
        // Holding the application context keeps a passed Activity from being retained by the
        // checker.
        mContext = context.getApplicationContext();
    }

    // 判断权限集合中是否缺少权限
    public boolean lacksPermissions(String... permissions) {
        // Returns at the first denied permission; an empty set yields false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }
}
