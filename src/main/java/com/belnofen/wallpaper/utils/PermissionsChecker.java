/*
 * Tells whether any of a set of runtime permissions is still denied to the app, checking each one
 * against the application context taken in the constructor.
 */
package com.belnofen.wallpaper.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionsChecker {
    private final Context mContext;

    public PermissionsChecker(Context context) {
        mContext = context.getApplicationContext();
    }

    // 缺少其中任一权限时返回true
    public boolean lacksPermissions(String... permissions) {
        // Stops at the first denied permission; an empty list yields false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }
}
