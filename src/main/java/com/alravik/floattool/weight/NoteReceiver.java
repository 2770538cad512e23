/*
 * Reacts to two broadcasts that both carry a note id. For the reminder action it loads the note
 * and posts a notification only when the note has a positive alert time. For the click action it
 * loads the same note into the NoteEditView fetched from the floating window manager.
 */
package com.alravik.floattool.weight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alravik.floattool.bean.NoteInfoBean;
import com.alravik.floattool.db.AppDataBase;
import com.alravik.floattool.util.NotificationHelper;
import com.alravik.floattool.window.FloatWindowManager;
import com.alravik.floattool.window.NoteEditView;
import com.orhanobut.logger.Logger;

public class NoteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Defaults to -1 when the intent carries no note extra, and both lookups below still run
        // with that id.
        int noteId = intent.getIntExtra(NotificationHelper.EXTRA_NOTE, -1);
        if (NotificationHelper.ACTION_BROAD.equals(intent.getAction())) {
            NoteInfoBean noteInfoBean = AppDataBase.getInstance().getNoteDao().getNoteById(noteId);
            Logger.d("shoudao -= " + noteInfoBean);
            if (noteInfoBean != null && noteInfoBean.alartTime > 0)
                NotificationHelper.showNoteNotification(context, noteInfoBean);
        } else if (NotificationHelper.ACTION_CLICK_NOTE.equals(intent.getAction())) {
            // The cast throws ClassCastException if the view stored under this key is not a
            // NoteEditView.
            NoteEditView editView = (NoteEditView) FloatWindowManager.getInstance().getView(2);
            editView.setNoteInfo(AppDataBase.getInstance().getNoteDao().getNoteById(noteId));
        }
    }
}
