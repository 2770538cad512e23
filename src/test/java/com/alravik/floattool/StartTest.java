package com.alravik.floattool;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.alravik.floattool.window.TextFloatView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void launcherOpensAndShowsTheFloatingButton() {
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(MainActivity.class).setup();

        int buttons = 0;
        for (View window : TestSupport.windows()) {
            if (window instanceof TextFloatView) {
                buttons++;
            }
        }
        assertEquals(1, buttons);
    }
}
