/*
 * Sets up the start screen and sends the user to the system page for drawing over other apps when
 * that permission is missing. On every resume, once the permission holds, it asks the float window
 * manager for view 0. Granting the permission and coming back therefore brings up the floating
 * button without restarting the app.
 */
package com.alravik.floattool;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.assistive.quicktouch.R;
import com.alravik.floattool.util.DeviceControl;
import com.alravik.floattool.window.FloatWindowManager;

/**
 * Start screen: the banner and the lock-screen permission button. The floating button shows once
 * the overlay permission is granted.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This check runs only at creation. A user who returns without granting is not sent back
        // to settings until the activity is recreated, though onResume keeps checking before it
        // adds the button.
        if (!canDrawOverlays()) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())));
        }
        findViewById(R.id.main_lock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button both grants and revokes admin, chosen by whether the admin is active
                // at the moment of the click.
                if (DeviceControl.isAdminActive()) {
                    DeviceControl.removeDeviceAdmin(MainActivity.this);
                } else {
                    DeviceControl.requestDeviceAdmin(MainActivity.this);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getView adds the button once and then returns the cached one.
        if (canDrawOverlays()) {
            FloatWindowManager.getInstance().getView(0);
        }
    }

    /**
     * Below API 23 the overlay permission comes with install, so only newer releases ask
     * Settings.canDrawOverlays.
     */
    private boolean canDrawOverlays() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this);
    }
}
