/*
 * Tests the note alarm receiver. A broadcast carrying a note id posts a notification only when
 * that note exists and has its alarm set. Tapping the notification then opens the note's text in
 * the floating editor. The main looper is drained after each broadcast and after the tap, so
 * receivers and posted work finish before the asserts.
 */
package com.alravik.floattool.weight;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alravik.floattool.App;
import com.alravik.floattool.TestSupport;
import com.alravik.floattool.bean.NoteInfoBean;
import com.alravik.floattool.db.NoteDao;
import com.alravik.floattool.db.AppDataBase;
import com.alravik.floattool.util.NotificationHelper;
import com.alravik.floattool.window.FloatWindowManager;
import com.assistive.quicktouch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NoteReceiverTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    private static void alarmFor(int noteId) {
        // The intent names NoteReceiver's class explicitly and carries the note id under the
        // helper's extra key.
        Intent alarm = new Intent(NotificationHelper.ACTION_BROAD);
        alarm.setClassName(App.instance, NoteReceiver.class.getName());
        alarm.putExtra(NotificationHelper.EXTRA_NOTE, noteId);
        App.instance.sendBroadcast(alarm);
        TestSupport.idle();
    }

    @Test
    public void alarmPostsTheNoteAndATapOpensItInTheEditor() throws Exception {
        NoteDao dao = AppDataBase.getInstance().getNoteDao();
        int withAlarm = (int) dao.insert(new NoteInfoBean(1L, "Dentist at 3", true, 5000L, false));
        int withoutAlarm = (int) dao.insert(new NoteInfoBean(2L, "No alarm", false, 0L, false));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) App.instance.getSystemService(Context.NOTIFICATION_SERVICE));

        // Neither a note whose alarm flag is false nor an id 100 past the real one, which has no
        // row, posts anything.
        alarmFor(withoutAlarm);
        alarmFor(withAlarm + 100);
        assertEquals(0, notifications.size());

        alarmFor(withAlarm);
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        // The notification's text is the note's content.
        assertEquals("Dentist at 3", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The floating button window is added first, as the launcher does once permission is
        // granted. Sending the content intent then fills the editor at view 2 with the note's
        // content.
        FloatWindowManager.getInstance().getView(0);
        notification.contentIntent.send();
        TestSupport.idle();
        TextView text = (TextView) FloatWindowManager.getInstance().getView(2).findViewById(R.id.note_et);
        assertEquals("Dentist at 3", text.getText().toString());
    }
}
