/*
 * A Robolectric test of the note list that the manager holds at index 3. It inserts two notes
 * before any window exists, then opens the list from the menu's note card. It checks the row
 * order, the time shown on each row and the alarm icon, then opens a row in the editor and exits
 * back to the menu.
 */
package com.alravik.floattool.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alravik.floattool.TestSupport;
import com.alravik.floattool.bean.NoteInfoBean;
import com.alravik.floattool.db.AppDataBase;
import com.alravik.floattool.util.CommonUtil;
import com.assistive.quicktouch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoteListViewTest {

    @Before
    public void setUp() throws Exception {
        // Only the reset runs here; the manager is fetched inside the test, after the notes are in
        // the table.
        TestSupport.reset();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsNotesNewestFirstOpensOneAndExitsToTheMenu() {
        // The two notes are inserted in this order, and the list is expected to show the second
        // one first.
        AppDataBase.getInstance().getNoteDao().insert(new NoteInfoBean(1000L, "plain", false, 0L, false));
        AppDataBase.getInstance().getNoteDao().insert(new NoteInfoBean(2000L, "with alarm", true, 9000L, false));
        FloatWindowManager manager = FloatWindowManager.getInstance();
        manager.getView(0);
        manager.getView(1);
        TestSupport.idle();
        manager.getView(1).findViewById(R.id.fun_note).performClick();
        TestSupport.idle();

        // The rows are read from the first child of note_list_rv.
        ViewGroup items = (ViewGroup) ((ViewGroup) manager.getView(3).findViewById(R.id.note_list_rv)).getChildAt(0);
        assertEquals(2, items.getChildCount());
        View first = items.getChildAt(0);
        View second = items.getChildAt(1);
        assertEquals("with alarm", text(first, R.id.item_note_content));
        // The row with an alarm shows its alarm time (9000L), while the plain row shows 1000L even
        // though its alarm time is 0.
        assertEquals(CommonUtil.formatDateTime(9000L), text(first, R.id.item_note_time));
        assertEquals(View.VISIBLE, first.findViewById(R.id.item_note_iv).getVisibility());
        assertEquals("plain", text(second, R.id.item_note_content));
        assertEquals(CommonUtil.formatDateTime(1000L), text(second, R.id.item_note_time));
        assertEquals(View.GONE, second.findViewById(R.id.item_note_iv).getVisibility());

        // Clicking a row closes the list and opens that note in the editor at index 2.
        second.performClick();
        assertFalse(manager.hasView(3));
        assertEquals("plain", text(manager.getView(2), R.id.note_et));

        manager.removeView(2);
        // The list window is gone after the row click, so getView(3) here yields a fresh one,
        // whose exit button closes it and leaves the menu at index 1.
        manager.getView(3).findViewById(R.id.note_list_exit).performClick();
        assertFalse(manager.hasView(3));
        assertTrue(manager.hasView(1));
    }
}
