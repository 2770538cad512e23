/*
 * Robolectric tests of the menu window that the manager holds at index 1, with one control driven
 * per step. Each effect on the device is read back from the Robolectric shadows: audio volume,
 * camera torch, device admin and keyguard, app ops, settings, toasts and started activities. The
 * tests also check which manager windows exist afterwards: the editor at index 2, the list at 3
 * and the search view at 4. setUp creates the main view at index 0 first, and openMenu idles the
 * looper after creating the menu, so queued work has run before a control is touched.
 */
package com.alravik.floattool.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alravik.floattool.App;
import com.alravik.floattool.TestSupport;
import com.alravik.floattool.bean.NoteInfoBean;
import com.alravik.floattool.db.AppDataBase;
import com.alravik.floattool.util.CommonUtil;
import com.alravik.floattool.util.DeviceControl;
import com.alravik.floattool.util.PrefsHelper;
import com.alravik.floattool.weight.LockReceiver;
import com.assistive.quicktouch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FunctionMenuViewTest {
    private FloatWindowManager manager;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        manager = FloatWindowManager.getInstance();
        // The main view exists before any menu is opened; the tap-outside step later hides it and
        // reads its alpha through getMainView.
        manager.getView(0);
    }

    /**
     * getView(1) is called again after a control has closed the menu, so each call to openMenu
     * hands back a menu window the manager currently holds.
     */
    private View openMenu() {
        View menu = manager.getView(1);
        TestSupport.idle();
        return menu;
    }

    /**
     * A single ACTION_DOWN at x 10 is the whole gesture; y 0 is the bar's top and y = getHeight()
     * its bottom, and the tests expect top to give the maximum and bottom the minimum.
     */
    private static void slide(View bar, float y) {
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
    }

    @Test
    public void slidersAndFlashlightChangeTheDeviceAndTheTorchKeepsTheMenuOpen() {
        AudioManager audio = (AudioManager) App.instance.getSystemService(Context.AUDIO_SERVICE);
        View menu = openMenu();
        View volume = menu.findViewById(R.id.action_volume);
        slide(volume, 0);
        // A touch at the top sets STREAM_MUSIC to its maximum, and a touch at the bottom sets it
        // to 0.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        slide(volume, volume.getHeight());
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // A back-facing camera with a flash is registered as id "0" so that the test can read that
        // camera's torch mode after each click.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        CameraManager cameras = (CameraManager) App.instance.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", back);

        menu.findViewById(R.id.action_flashlight).performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        // The default passed to getBoolean is the opposite of the expected value, here and at the
        // second check, so a missing "flash" key fails the assertion.
        assertTrue(PrefsHelper.getBoolean(App.instance, "flash", false));
        // Unlike the other actions, the torch leaves the menu window in place.
        assertTrue(manager.hasView(1));
        menu.findViewById(R.id.action_flashlight).performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertFalse(PrefsHelper.getBoolean(App.instance, "flash", true));
    }

    @Test
    public void belowApi21TheFlashlightHoldsTheCameraWhileOnAndReleasesItWhenOff() {
        View menu = openMenu();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 19 to reach the pre-API-21 torch path, and the finally block
        // restores it so that later tests see the real level even when an assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        try {
            menu.findViewById(R.id.action_flashlight).performClick();
            // DeviceControl's static field "camera" is read once after the first click; the second
            // click must switch that same Camera's flash mode to off and release it.
            Camera camera = ReflectionHelpers.getStaticField(DeviceControl.class, "camera");
            assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
            assertFalse(shadowOf(camera).isReleased());
            menu.findViewById(R.id.action_flashlight).performClick();
            assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
            assertTrue(shadowOf(camera).isReleased());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void lockNoteSearchAndATapOutsideCloseTheMenu() {
        // With no active device admin, the lock action shows the permission_lock toast and closes
        // the menu without locking.
        openMenu().findViewById(R.id.action_lock).performClick();
        assertEquals(App.instance.getString(R.string.permission_lock), ShadowToast.getTextOfLatestToast());
        assertFalse(manager.hasView(1));
        DevicePolicyManager dpm = (DevicePolicyManager) App.instance.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Once LockReceiver is registered as an active admin, the same click locks the keyguard.
        shadowOf(dpm).setActiveAdmin(new ComponentName(App.instance, LockReceiver.class));
        openMenu().findViewById(R.id.action_lock).performClick();
        assertTrue(((KeyguardManager) App.instance.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());

        openMenu().findViewById(R.id.action_note).performClick();
        // The note action opens an empty editor at index 2 and closes the menu; the editor is then
        // removed so that it does not carry over into the search steps.
        assertEquals("", ((TextView) manager.getView(2).findViewById(R.id.note_et)).getText().toString());
        assertFalse(manager.hasView(1));
        manager.removeView(2);

        openMenu().findViewById(R.id.action_search).performClick();
        assertTrue(manager.getView(4) instanceof BrowserSearchView);
        // Index 4 is hidden and a window at index 5 is created; the second search click must
        // remove index 5 and make the hidden index 4 visible again.
        manager.hideView(4);
        manager.getView(5);
        openMenu().findViewById(R.id.action_search).performClick();
        assertFalse(manager.hasView(5));
        assertEquals(View.VISIBLE, manager.getView(4).getVisibility());

        manager.hideMainView();
        // Clicking the menu's own root, outside its controls, closes it; after 1000 ms the hidden
        // main view is back at full alpha.
        openMenu().performClick();
        assertFalse(manager.hasView(1));
        TestSupport.idleFor(1000);
        assertEquals(1f, manager.getMainView().getAlpha(), 0f);
    }

    @Test
    public void brightnessIsWrittenOnlyWithTheWriteSettingsPermission() {
        ContentResolver resolver = App.instance.getContentResolver();
        // Manual mode and a starting value of 100 are set first, so the top touch moving
        // brightness to 255 shows a write.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 100);
        View brightness = openMenu().findViewById(R.id.action_bright);
        slide(brightness, 0);
        assertEquals(255, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));

        AppOpsManager appOps = (AppOpsManager) App.instance.getSystemService(Context.APP_OPS_SERVICE);
        // With the WRITE_SETTINGS app op set to MODE_ERRORED, a touch at the bottom must leave 255
        // untouched and show the permission_setting toast instead.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), App.instance.getPackageName(), AppOpsManager.MODE_ERRORED);
        slide(brightness, brightness.getHeight());
        assertEquals(255, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(App.instance.getString(R.string.permission_setting), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraStartsTheCaptureWithItsPermissionElseOpensTheAppSettings() {
        shadowOf(App.instance).grantPermissions(Manifest.permission.CAMERA);
        // With CAMERA granted, action_calc starts an image capture and closes the menu.
        openMenu().findViewById(R.id.action_calc).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(App.instance).getNextStartedActivity().getAction());
        assertFalse(manager.hasView(1));

        shadowOf(App.instance).denyPermissions(Manifest.permission.CAMERA);
        openMenu().findViewById(R.id.action_calc).performClick();
        // With CAMERA denied, the app's own details page is opened through a "package:" URI and
        // the permission_camera toast is shown.
        Intent settings = shadowOf(App.instance).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + App.instance.getPackageName(), settings.getDataString());
        assertEquals(App.instance.getString(R.string.permission_camera), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noteCardOpensTheEditorForOneNoteAndTheListForSeveral() {
        // The alarm is one minute ahead of now, and the card must show it formatted by
        // CommonUtil.formatDateTime.
        long alarm = System.currentTimeMillis() + 60000;
        AppDataBase.getInstance().getNoteDao().insert(new NoteInfoBean(1000L, "older", false, 0L, false));
        View menu = openMenu();
        // With one note and no alarm, the card is shown without its shadow or alarm icon, and a
        // click opens that note in the editor at index 2.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.fun_note).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.fun_note_shadow).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.item_note_iv).getVisibility());
        menu.findViewById(R.id.fun_note).performClick();
        assertEquals("older", ((TextView) manager.getView(2).findViewById(R.id.note_et)).getText().toString());
        manager.removeView(2);

        // After a second note with an alarm is inserted, the card shows that note and turns on its
        // shadow and icon, and a click opens the list at index 3 instead of the editor.
        AppDataBase.getInstance().getNoteDao().insert(new NoteInfoBean(2000L, "latest", true, alarm, false));
        menu = openMenu();
        assertEquals("latest", ((TextView) menu.findViewById(R.id.item_note_content)).getText().toString());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.fun_note_shadow).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.item_note_iv).getVisibility());
        assertEquals(CommonUtil.formatDateTime(alarm), ((TextView) menu.findViewById(R.id.item_note_time)).getText().toString());
        menu.findViewById(R.id.fun_note).performClick();
        assertTrue(manager.hasView(3));
        assertFalse(manager.hasView(2));
    }
}
