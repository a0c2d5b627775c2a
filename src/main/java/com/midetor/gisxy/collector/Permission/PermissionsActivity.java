/*
 * A screen that only requests the permissions passed in its Intent and reports the outcome to the
 * starting activity. That activity's onActivityResult receives the requestCode given to
 * startActivityForResult.
 */
package com.midetor.gisxy.collector.Permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * 权限获取页面：请求传入的权限，全部授予时返回RESULT_OK，否则返回RESULT_CANCELED
 */
public class PermissionsActivity extends AppCompatActivity {
    private static final String EXTRA_PERMISSIONS = "com.midetor.gisxy.collector.permission.extra_permission"; // 权限参数
    private static final int PERMISSION_REQUEST_CODE = 0; // 系统权限请求码

    // 启动当前权限页面的公开接口
    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system dialog is raised as soon as the screen is created, and its answer arrives in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starting from length > 0 treats an empty result, as from an interrupted request, as a
        // refusal. For example, [GRANTED, DENIED] also ends false and returns RESULT_CANCELED.
        // requestCode is not checked.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        setResult(granted ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
