/*
 * Tests the note DAO's insert, lookup by id, full listing, update and delete against a table
 * emptied by TestSupport.reset, and checks that queryAllNotes delivers its list to the callback on
 * the main thread.
 */
package com.alravik.floattool.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import com.alravik.floattool.TestSupport;
import com.alravik.floattool.bean.NoteInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppDataBaseTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void notesAreSavedReadUpdatedAndDeleted() {
        NoteDao dao = AppDataBase.getInstance().getNoteDao();
        NoteInfoBean older = new NoteInfoBean(1000L, "older", false, 0L, false);
        // insert returns the new row id as a long; storing it in the bean lets the later update
        // and delete find the row.
        older.id = (int) dao.insert(older);
        NoteInfoBean newer = new NoteInfoBean(2000L, "newer", true, 5000L, true);
        newer.id = (int) dao.insert(newer);

        NoteInfoBean read = dao.getNoteById(newer.id);
        assertEquals("newer", read.content);
        assertEquals(5000L, read.alartTime);
        assertEquals(true, read.isAlart);
        List<NoteInfoBean> all = dao.getAllNotes();
        assertEquals(2, all.size());
        // The test expects the list newest first by edit time: 2000 comes before 1000 here, and
        // after the update older's 3000 puts "changed" at the head.
        assertEquals("newer", all.get(0).content);

        older.content = "changed";
        older.editTime = 3000L;
        // update and delete return the number of rows affected: 1 for a row that exists, and 0
        // when the row is already deleted.
        assertEquals(1, dao.update(older));
        assertEquals("changed", dao.getAllNotes().get(0).content);

        assertEquals(1, dao.delete(older));
        assertNull(dao.getNoteById(older.id));
        assertEquals(0, dao.delete(older));
    }

    @Test
    public void queryAllNotesAnswersOnTheMainThread() {
        AppDataBase.getInstance().getNoteDao().insert(new NoteInfoBean(1L, "one", false, 0L, false));
        final List<NoteInfoBean> got = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();
        AppDataBase.getInstance().queryAllNotes(new AppDataBase.ResultCallback<List<NoteInfoBean>>() {
            @Override
            public void onResult(List<NoteInfoBean> data) {
                got.addAll(data);
                threads.add(Thread.currentThread());
            }
        });
        // The callback is held until the main looper drains, so got is empty before idle. After
        // idle the recorded thread must be the main looper's.
        TestSupport.idle();
        assertEquals(1, got.size());
        assertEquals(Looper.getMainLooper().getThread(), threads.get(0));
    }
}
