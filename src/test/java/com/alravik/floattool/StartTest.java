/*
 * Robolectric tests of the start screen. They check that the floating button is added once across
 * a pause and resume, that a missing overlay permission opens its settings page and adds no
 * button, that the banner arrows follow the pager's position, and that the lock button requests
 * device admin. Each test first calls TestSupport.reset, so windows and singletons left by an
 * earlier test cannot change the counts.
 */
package com.alravik.floattool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alravik.floattool.util.DeviceControl;
import com.alravik.floattool.weight.LockReceiver;
import com.alravik.floattool.window.FloatWindowManager;
import com.alravik.floattool.window.TextFloatView;
import com.assistive.quicktouch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /**
     * Counts TextFloatView windows among every view the shadow window manager has recorded, so a
     * second add of the button would show as 2.
     */
    private static int floatingButtons() {
        int buttons = 0;
        for (View window : TestSupport.windows()) {
            if (window instanceof TextFloatView) {
                buttons++;
            }
        }
        return buttons;
    }

    @Test
    public void launcherOpensAndShowsTheFloatingButtonOnce() {
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        // Pause and resume run onResume a second time. The count of 1 proves that the second
        // getView call reuses the button, and an empty next-started-activity proves the permission
        // page was not opened.
        launcher.pause().resume();

        assertEquals(1, floatingButtons());
        assertEquals(null, shadowOf(launcher.get()).getNextStartedActivity());
    }

    @Test
    public void withoutTheOverlayPermissionTheLauncherOpensItsSettingsPage() {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, next.getAction());
        // The data URI names this package, so the settings page opens on this app's own entry.
        assertEquals("package:" + launcher.getPackageName(), next.getDataString());
        assertEquals(0, floatingButtons());
    }

    /**
     * Sends only a down at fromX and an up at toX, both at y 50 and time 0. Going from 250 to 50
     * moves to the next page, and going from 50 to 250 moves back.
     */
    private static void swipe(View pager, float fromX, float toX) {
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 50, 0));
    }

    private static void assertBanner(MainActivity launcher, int banner, int left, int right) {
        // Treats the pager's first child as the visible page, and checks which drawable resource
        // built its image along with both arrows' visibilities.
        ImageView page = (ImageView) ((ViewGroup) launcher.findViewById(R.id.banner_vp)).getChildAt(0);
        assertEquals(banner, shadowOf(page.getDrawable()).getCreatedFromResId());
        assertEquals(left, launcher.findViewById(R.id.banner_left).getVisibility());
        assertEquals(right, launcher.findViewById(R.id.banner_right).getVisibility());
    }

    @Test
    public void bannerArrowsShowWhichWayMorePagesLie() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        View pager = launcher.findViewById(R.id.banner_vp);
        // Trace: banner_2 shows only the right arrow. One swipe gives banner_3 with both arrows,
        // and two more reach banner_5 with only the left arrow. A fourth swipe stays on banner_5,
        // and swiping back gives banner_4 with both arrows.
        assertBanner(launcher, R.drawable.banner_2, View.GONE, View.VISIBLE);
        swipe(pager, 250, 50);
        assertBanner(launcher, R.drawable.banner_3, View.VISIBLE, View.VISIBLE);
        swipe(pager, 250, 50);
        swipe(pager, 250, 50);
        assertBanner(launcher, R.drawable.banner_5, View.VISIBLE, View.GONE);
        swipe(pager, 250, 50);
        assertBanner(launcher, R.drawable.banner_5, View.VISIBLE, View.GONE);
        swipe(pager, 50, 250);
        assertBanner(launcher, R.drawable.banner_4, View.VISIBLE, View.VISIBLE);
    }

    @Test
    public void lockButtonAsksForDeviceAdminAndAsksAnewWhenItIsActive() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadowLauncher = shadowOf(launcher);
        ComponentName admin = new ComponentName(launcher, LockReceiver.class);

        // With no admin active, the click starts the add-admin screen for a result with request
        // code 101, naming LockReceiver's component as the admin.
        launcher.findViewById(R.id.main_lock).performClick();
        ShadowActivity.IntentForResult request = shadowLauncher.getNextStartedActivityForResult();
        assertEquals(101, request.requestCode);
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        assertEquals(admin, request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));

        DevicePolicyManager dpm = (DevicePolicyManager) launcher.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Once the shadow policy manager reports the admin active, a second click leaves it
        // inactive and a new request with code 101 follows.
        shadowOf(dpm).setActiveAdmin(admin);
        launcher.findViewById(R.id.main_lock).performClick();
        assertFalse(DeviceControl.isAdminActive());
        assertEquals(101, shadowLauncher.getNextStartedActivityForResult().requestCode);
    }
}
