/*
 * Reports whether a permission is granted; below API level 23 permissions are granted at install
 * time, so it returns true without checking.
 */
package com.alravik.floattool.util.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

public class PermissionChecker {

    public static boolean hasPermission(Context context, @NonNull String permission) {
        return Build.VERSION.SDK_INT < 23 ||
                ContextCompat.checkSelfPermission(context, permission) ==
                        PackageManager.PERMISSION_GRANTED;
    }

}
