package com.alravik.floattool.weight;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin that lets the control center lock the screen.
 */
public class LockReceiver extends DeviceAdminReceiver {
}
