/*
 * Robolectric tests of the floating button, which feed it raw touch events and then advance the
 * looper through TestSupport so that delayed work can run. The first test stores a pinned note
 * text before the button is built. It then expects the logo to show that text's first letter, and
 * a tap to open the menu window at index 1, hide the button and log the click. The second test
 * drags the button and expects it to move by the finger's offset, settle at x 0 and then fade to
 * half alpha after a longer idle.
 */
package com.alravik.floattool.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.TextView;

import com.alravik.floattool.App;
import com.alravik.floattool.TestSupport;
import com.alravik.floattool.util.PrefsHelper;
import com.alravik.floattool.util.UmengEventLogger;
import com.assistive.quicktouch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FloatButtonTest {
    private FloatWindowManager manager;

    @Before
    public void setUp() throws Exception {
        // The manager is fetched only after the reset, so each test works with whatever
        // getInstance returns once reset has run.
        TestSupport.reset();
        manager = FloatWindowManager.getInstance();
    }

    /**
     * Both coordinates go in as the event's x and y, and the parameter names treat them as screen
     * positions.
     */
    private static void touch(TextFloatView button, int action, int rawX, int rawY) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, rawX, rawY, 0));
    }

    @Test
    public void tapShowsThePinnedLetterThenOpensTheMenuAndHidesTheButton() {
        // The text is stored before getView(0) builds the button, and the logo is expected to show
        // its first character, "M".
        PrefsHelper.putString(App.instance, UmengEventLogger.alertTxtKey, "Milk and eggs");
        TextFloatView button = (TextFloatView) manager.getView(0);
        TestSupport.idle();
        assertEquals("M", ((TextView) button.findViewById(R.id.float_logo)).getText().toString());

        // The up event is 1 pixel from the down event, and the test expects this to count as a
        // tap: the menu opens rather than the button moving.
        touch(button, MotionEvent.ACTION_DOWN, 300, 200);
        touch(button, MotionEvent.ACTION_UP, 301, 200);
        TestSupport.idleFor(1000);

        assertTrue(manager.getView(1) instanceof FunctionMenuView);
        // The delta of 0 demands exactly zero alpha, so a partly faded button fails.
        assertEquals(0f, button.getAlpha(), 0f);
        assertEquals("event " + UmengEventLogger.floatClickEvent, ShadowLog.getLogsForTag("MobclickAgent").get(0).msg);
    }

    @Test
    public void dragMovesTheButtonThenItSlidesToTheNearerSideAndFadesWhenIdle() {
        TextFloatView button = (TextFloatView) manager.getView(0);
        TestSupport.idle();
        int startX = button.getFloatViewX();
        int startY = button.getFloatViewY();

        touch(button, MotionEvent.ACTION_DOWN, 300, 200);
        touch(button, MotionEvent.ACTION_MOVE, 100, 250);
        // Down at (300, 200) and move to (100, 250) give dx = -200 and dy = +50, and the button
        // must follow by exactly that offset while staying fully opaque.
        assertEquals(startX - 200, button.getFloatViewX());
        assertEquals(startY + 50, button.getFloatViewY());
        assertEquals(1f, button.getAlpha(), 0f);

        // Up lands on the last move point, so it adds no offset; after 500 ms the button is
        // expected at x 0 with no menu window, so the drag is not treated as a tap.
        touch(button, MotionEvent.ACTION_UP, 100, 250);
        TestSupport.idleFor(500);
        assertEquals(0, button.getFloatViewX());
        assertEquals(1f, button.getAlpha(), 0f);
        assertEquals(false, manager.hasView(1));

        // Only after a further 3000 ms of idling does the alpha drop to 0.5.
        TestSupport.idleFor(3000);
        assertEquals(0.5f, button.getAlpha(), 0f);
    }
}
