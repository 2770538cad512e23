package com.alravik.floattool.util;

import android.os.Build;
import android.provider.Settings;

import com.alravik.floattool.App;

public class PermissionUtils {
    /**
     * Writing system settings needs the user's grant from API 23 on.
     */
    public static boolean canWriteSettings() {
        // Settings.System.canWrite exists only from API 23, so the version check must come first.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(App.instance);
    }
}
