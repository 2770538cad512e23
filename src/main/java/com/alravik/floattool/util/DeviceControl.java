/*
 * Static device helpers that reach system services through App.instance. They switch the torch,
 * using CameraManager on API 21 and up or a held legacy Camera below it. They read and write the
 * system screen brightness, stored as an int that is mapped to a 0 to 1 float. They also request,
 * remove and use the device-admin right tied to LockReceiver, which lockScreen needs before it can
 * lock the screen.
 */
package com.alravik.floattool.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;

import com.assistive.quicktouch.R;
import com.alravik.floattool.App;
import com.alravik.floattool.weight.LockReceiver;

public class DeviceControl {

    /**
     * Used only on the path below API 21. It stays open between an enable call and the matching
     * disable call, and is null otherwise.
     */
    private static Camera camera;

    /**
     * 开启或关闭手电筒
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @TargetApi(24)
    public static void setFlashlight(boolean enable) {
        //启用或关闭系统默认手电筒
        if (Build.VERSION.SDK_INT >= 21) {//5.0以上用新方法
            // Any failure, such as a camera access error, is printed and swallowed, so the caller
            // gets no sign that the torch did not change.
            try {
                CameraManager camManager = (CameraManager) App.instance.getSystemService(Context.CAMERA_SERVICE);
                String cameraId = null;
                String[] allCamID = camManager.getCameraIdList();
                // The loop never breaks, so the torch is set on every back-facing camera that
                // reports a flash, not just the first one.
                for (String id : allCamID) {
                    CameraCharacteristics chars = camManager.getCameraCharacteristics(id);
                    Boolean flashAvailable = chars.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    Integer facing = chars.get(CameraCharacteristics.LENS_FACING);
                    // A camera that does not report the flash key is skipped rather than unboxed,
                    // which would throw.
                    if (flashAvailable == null) {//没有闪光灯
                        continue;
                    }
                    // Checking facing for null first keeps the Integer comparison from unboxing
                    // null.
                    if (flashAvailable && facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                        cameraId = id;
                        camManager.setTorchMode(cameraId, enable);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Below 21 the torch stays on only while the camera is held, so the camera opened for
            // it is kept until the torch is switched off, then released.
            if (camera == null) {
                camera = Camera.open();
            }
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(enable ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            if (!enable) {
                camera.release();
                camera = null;
            }
        }
    }


    /**
     * Maps the stored 0 to 255 setting to a fraction. For example, 128 gives 128 / 255 ≈ 0.502. If
     * the setting is missing, the default of 0.5 is returned.
     */
    public static float getScreenBrightness() {
        int nowBrightnessValue = 0;
        ContentResolver resolver = App.instance.getContentResolver();
        float result = 0.5f;
        try {

            nowBrightnessValue = android.provider.Settings.System.getInt(
                    resolver, Settings.System.SCREEN_BRIGHTNESS);

            result = nowBrightnessValue / 255.0f;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Any failure returns 0, the same value as manual mode, so callers cannot tell an error from
     * manual mode.
     */
    public static int getScreenBrightnessMode() {
        int result = 0;
        try {
            result = Settings.System.getInt(App.instance.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Expects brightness from 0 to 1, and the cast truncates. For example, 0.5 × 255 = 127.5 is
     * stored as 127. Values outside the range are not clamped.
     */
    public static void setScreenBrightness(float brightness) {
        // Without permission to write system settings, the user gets a toast and nothing is
        // written.
        if (!PermissionUtils.canWriteSettings()) {
            ToastUtil.show(R.string.permission_setting);
            return;
        }
        try {
            ContentResolver resolver = App.instance.getContentResolver();
            int brightnessMode = Settings.System.getInt(
                    resolver, Settings.System.SCREEN_BRIGHTNESS_MODE);

            // In automatic mode the value is still written. The toast only warns the user, because
            // the automatic setting may take precedence over it.
            if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                ToastUtil.show(R.string.toast_brightness);
            }
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, (int) (brightness * 255));
            Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * 请求设备管理员权限
     */
    public static void requestDeviceAdmin(Activity activity) {
        // The admin request must name the receiver component that will hold the device-admin
        // right. lockScreen and isAdminActive check this same component.
        ComponentName componentName = new ComponentName(activity, LockReceiver.class);

        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName);

        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "一键锁屏");
        // The caller's onActivityResult sees the user's answer under request code 101.
        activity.startActivityForResult(intent, 101);
    }

    /**
     * 移除设备管理员权限后重新请求
     */
    public static void removeDeviceAdmin(Activity activity) {
        // Removes the active admin and then asks for it again at once, which brings the system
        // prompt back up.
        DevicePolicyManager dpm = (DevicePolicyManager) App.instance.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName componentName = new ComponentName(App.instance, LockReceiver.class);
        if (componentName != null) {
            dpm.removeActiveAdmin(componentName);
            requestDeviceAdmin(activity);
        }
    }


    /**
     * 锁定屏幕
     */
    public static void lockScreen() {
        DevicePolicyManager dpm = (DevicePolicyManager) App.instance.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName componentName = new ComponentName(App.instance, LockReceiver.class);
        // lockNow is only allowed for an active admin, so without one the user gets a toast
        // instead.
        if (dpm.isAdminActive(componentName)) {
            dpm.lockNow();
        } else {
            ToastUtil.show(R.string.permission_lock);
        }
    }

    public static boolean isAdminActive() {
        DevicePolicyManager dpm = (DevicePolicyManager) App.instance.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName componentName = new ComponentName(App.instance, LockReceiver.class);
        return dpm.isAdminActive(componentName);
    }
}
