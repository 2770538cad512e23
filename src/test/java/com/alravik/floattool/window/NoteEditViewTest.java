/*
 * Robolectric tests of the note editor that the manager holds at index 2, reached through the
 * menu's note action. Each test fills in text, drives the alarm date picker, pin toggle, save or
 * delete, and then checks the NoteDao rows and the alarms scheduled in the AlarmManager shadow.
 * The pinned note's id in prefs and the letter on the main button are checked as well. setUp
 * builds the main view and looks up the DAO and alarm shadow once for each test.
 */
package com.alravik.floattool.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alravik.floattool.App;
import com.alravik.floattool.TestSupport;
import com.alravik.floattool.bean.NoteInfoBean;
import com.alravik.floattool.db.AppDataBase;
import com.alravik.floattool.db.NoteDao;
import com.alravik.floattool.util.CommonUtil;
import com.alravik.floattool.util.NotificationHelper;
import com.alravik.floattool.util.PrefsHelper;
import com.alravik.floattool.util.UmengEventLogger;
import com.assistive.quicktouch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoteEditViewTest {
    private FloatWindowManager manager;
    private NoteDao dao;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        manager = FloatWindowManager.getInstance();
        manager.getView(0);
        dao = AppDataBase.getInstance().getNoteDao();
        alarms = shadowOf((AlarmManager) App.instance.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * A new menu window is requested each time, since saving or discarding closes the editor and
     * the menu does not stay open.
     */
    private View openEditor(String text) {
        View menu = manager.getView(1);
        TestSupport.idle();
        menu.findViewById(R.id.action_note).performClick();
        View editor = manager.getView(2);
        ((TextView) editor.findViewById(R.id.note_et)).setText(text);
        return editor;
    }

    /**
     * Opens the picker, sets its DatePicker (the first child of note_day_picker) to today shifted
     * by daysFromToday, and confirms; for example, 1 gives tomorrow and -2 gives two days ago.
     */
    private static void pickDay(View editor, int daysFromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        editor.findViewById(R.id.note_alert).performClick();
        DatePicker picker = (DatePicker) ((ViewGroup) editor.findViewById(R.id.note_day_picker)).getChildAt(0);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        editor.findViewById(R.id.note_time_ok).performClick();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void savingANewNoteWithAFutureAlarmInsertsItAndSchedulesTheAlarm() {
        View editor = openEditor("Buy milk");
        pickDay(editor, 1);
        editor.findViewById(R.id.note_save).performClick();

        // Tomorrow's pick must give one row with the alarm flag on and a trigger more than 60 s
        // ahead, and saving closes the editor.
        List<NoteInfoBean> notes = dao.getAllNotes();
        assertEquals(1, notes.size());
        NoteInfoBean note = notes.get(0);
        assertEquals("Buy milk", note.content);
        assertTrue(note.isAlart);
        assertTrue(note.alartTime > System.currentTimeMillis() + 60000);
        assertFalse(manager.hasView(2));

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm is RTC_WAKEUP at exactly the stored alartTime, and its PendingIntent carries
        // ACTION_BROAD and the note id, addressed to NoteReceiver by class name.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(note.alartTime, alarm.getTriggerAtMs());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationHelper.ACTION_BROAD, intent.getAction());
        assertEquals(note.id, intent.getIntExtra(NotificationHelper.EXTRA_NOTE, -1));
        assertEquals("com.alravik.floattool.weight.NoteReceiver", intent.getComponent().getClassName());
    }

    @Test
    public void emptyTextSavesNothingAndATapOutsideDiscards() {
        // Saving empty text stores nothing; the second editor's root is clicked rather than save,
        // so "Discarded" is dropped and the table stays empty.
        openEditor("").findViewById(R.id.note_save).performClick();
        openEditor("Discarded").performClick();
        assertFalse(manager.hasView(2));
        assertEquals(0, dao.getAllNotes().size());
    }

    @Test
    public void alarmPickerKeepsThePickOrNowAndCancelOrCloseClearIt() {
        View editor = openEditor("Call back");
        // The timestamp is taken before any pick, so a stored alartTime below it proves a past day
        // was kept.
        long before = System.currentTimeMillis();
        editor.findViewById(R.id.note_alert).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.note_day_picker).getVisibility());
        // Confirming without changing the date still hides the picker and marks the alert as
        // selected.
        editor.findViewById(R.id.note_time_ok).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.note_day_picker).getVisibility());
        assertTrue(editor.findViewById(R.id.note_alert).isSelected());

        pickDay(editor, -1);
        editor.findViewById(R.id.note_alert).performClick();
        // Cancel after a pick puts the label back to the plain alarm string.
        editor.findViewById(R.id.note_time_cancle).performClick();
        assertEquals(App.instance.getString(R.string.alarm), text(editor, R.id.note_alert));
        pickDay(editor, -2);
        editor.findViewById(R.id.note_save).performClick();

        NoteInfoBean note = dao.getAllNotes().get(0);
        // A past alarm is saved in the row but schedules nothing.
        assertTrue(note.alartTime < before);
        assertNull(alarms.getNextScheduledAlarm());

        View reopened = manager.getView(2);
        ((NoteEditView) reopened).setNoteInfo(note);
        assertEquals(CommonUtil.formatDateTime(note.alartTime), text(reopened, R.id.note_alert));
        reopened.findViewById(R.id.note_alert).performClick();
        // Closing the alarm and saving must clear both the flag and the time, to 0, on the same
        // id.
        reopened.findViewById(R.id.note_time_close_alart).performClick();
        reopened.findViewById(R.id.note_save).performClick();
        assertFalse(dao.getNoteById(note.id).isAlart);
        assertEquals(0L, dao.getNoteById(note.id).alartTime);
    }

    @Test
    public void editingUpdatesTheNotePinShowsItsLetterAndDeleteClearsThePin() {
        View editor = openEditor("Pinned");
        // The pin toggle shows float_hint_layout; clicking the hint and saving stores the note id
        // under alertIdKey, and the main logo shows "P".
        editor.findViewById(R.id.note_alert_float).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.float_hint_layout).getVisibility());
        editor.findViewById(R.id.float_alart_hint).performClick();
        editor.findViewById(R.id.note_save).performClick();
        NoteInfoBean note = dao.getAllNotes().get(0);
        assertEquals(note.id, PrefsHelper.getInt(App.instance, UmengEventLogger.alertIdKey, -1));
        assertEquals("P", text(manager.getMainView(), R.id.float_logo));

        NoteEditView reopened = (NoteEditView) manager.getView(2);
        reopened.setNoteInfo(note);
        // The toggle comes back selected for a pinned note, so clicking it here turns the pin off
        // and hides the hint layout.
        assertTrue(reopened.findViewById(R.id.note_alert_float).isSelected());
        ((TextView) reopened.findViewById(R.id.note_et)).setText("Unpinned");
        reopened.findViewById(R.id.note_alert_float).performClick();
        assertEquals(View.GONE, reopened.findViewById(R.id.float_hint_layout).getVisibility());
        reopened.findViewById(R.id.note_save).performClick();
        // Saving an opened note updates its row: the count stays 1 and the content changes.
        assertEquals(1, dao.getAllNotes().size());
        assertEquals("Unpinned", dao.getNoteById(note.id).content);
        // The default of 0 is passed so that only a stored -1 passes; the logo is then empty.
        assertEquals(-1, PrefsHelper.getInt(App.instance, UmengEventLogger.alertIdKey, 0));
        assertEquals("", text(manager.getMainView(), R.id.float_logo));

        reopened = (NoteEditView) manager.getView(2);
        reopened.setNoteInfo(dao.getNoteById(note.id));
        // This time the pin is set with the toggle alone, without clicking the hint, and the logo
        // shows "U".
        reopened.findViewById(R.id.note_alert_float).performClick();
        reopened.findViewById(R.id.note_save).performClick();
        assertEquals("U", text(manager.getMainView(), R.id.float_logo));
        reopened = (NoteEditView) manager.getView(2);
        reopened.setNoteInfo(dao.getNoteById(note.id));
        // Deleting removes the row and also clears the pin and the logo letter.
        reopened.findViewById(R.id.note_delete).performClick();
        assertNull(dao.getNoteById(note.id));
        assertEquals(-1, PrefsHelper.getInt(App.instance, UmengEventLogger.alertIdKey, 0));
        assertEquals("", text(manager.getMainView(), R.id.float_logo));
    }
}
