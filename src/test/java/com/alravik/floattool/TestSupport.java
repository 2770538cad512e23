/*
 * Test helpers for all test classes. Each setUp calls reset, idle and idleFor drain the paused
 * main looper so that posted callbacks run, and windows lists the views added through the
 * application's window manager.
 */
package com.alravik.floattool;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.alravik.floattool.bean.NoteInfoBean;
import com.alravik.floattool.db.AppDataBase;
import com.alravik.floattool.db.NoteDao;
import com.alravik.floattool.window.FloatWindowManager;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Robolectric keeps static fields between tests: this starts each test with a new window manager
 * for the new Application, an empty note table and AsyncTasks that run at once.
 */
public final class TestSupport {

    public static void reset() throws Exception {
        // Clears the private static field by reflection so the next getInstance builds a fresh
        // manager. The string must match the field's name in FloatWindowManager, or this throws.
        Field instance = FloatWindowManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Runs each AsyncTask's background work on the calling thread, so it is done when execute
        // returns; results posted back to the main looper still wait for idle.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        // Empties the table through the DAO one row at a time, on the database instance the tests
        // share.
        NoteDao dao = AppDataBase.getInstance().getNoteDao();
        for (NoteInfoBean note : dao.getAllNotes()) {
            dao.delete(note);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The shadow of the application's window manager records every view added to it, in order.
     */
    public static List<View> windows() {
        WindowManager wm = (WindowManager) App.instance.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }
}
