/*
 * Requests at runtime, on API 23 and above, the permissions from the table that are picked by
 * index and not yet granted. Manager passes {0, 1}, which asks for both; granted entries are left
 * out, and nothing is requested when all are held.
 */
package com.cydatro.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class FtPermission {

    /**
     * Callers pick entries by index, so the values in pg must be valid positions in this array.
     */
    public static String[] permission = new String[]
            {
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

    /**
     * Doesn't wait for the user; the answer goes to the activity's onRequestPermissionsResult with
     * request code 1.
     */
    public static void checkPermission(Activity activity, int[] pg) {
        // 判断当前系统版本，不低于23才进行动态权限请求
        if (Build.VERSION.SDK_INT >= 23) {
            // 用于保存请求授权的权限
            List<String> permissions = new ArrayList<String>();
            // 查找请求授权的权限
            for (int i = 0; i < pg.length; i++) {
                // A pg value other than 0 or 1 throws ArrayIndexOutOfBoundsException.
                String ps = permission[pg[i]];
                // 使用ContextCompat.checkSelfPermission判断是否获得指定权限，获得权限返回0，否则返回-1
                if (ContextCompat.checkSelfPermission(activity.getApplicationContext(), ps) != PackageManager.PERMISSION_GRANTED) {
                    // 在授权请求序列中添加权限
                    permissions.add(ps);
                }
            }
            // 如果授权序列不为空，请求授权
            if (permissions.size() > 0) {
                // 将ArrayList转成数组
                String[] ss = new String[permissions.size()];
                for (int i = 0; i < ss.length; i++) {
                    ss[i] = permissions.get(i);
                }

                // activity请求授权
                ActivityCompat.requestPermissions(activity, ss, 1);
            }
        }
    }
}
