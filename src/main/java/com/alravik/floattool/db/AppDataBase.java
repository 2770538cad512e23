/*
 * Room database for notes, built once over "appinfo.db" and shared process-wide. Callers take the
 * NoteDao from it directly, or use helpers that run a query or a delete on an AsyncTask thread,
 * with query results handed back on the main thread.
 */
package com.alravik.floattool.db;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.os.AsyncTask;

import com.alravik.floattool.App;
import com.alravik.floattool.bean.NoteInfoBean;
import com.orhanobut.logger.Logger;

import java.util.List;

public abstract class AppDataBase extends RoomDatabase{
    /**
     * The holder class, and so the database, is initialized only on the first getInstance call,
     * and class initialization runs once even when several threads call at the same time.
     */
    private static class InstanceHolder {
        public static final AppDataBase instance =
                Room.databaseBuilder(App.instance,AppDataBase.class,"appinfo.db")
                        .allowMainThreadQueries()
                        .build();
    }
    public static AppDataBase getInstance() {
        return InstanceHolder.instance;
    }

    public abstract NoteDao getNoteDao();

    /**
     * A plain class with an empty default, so callers override only onResult.
     */
    public static class ResultCallback<T> {
        public void onResult(T data) {}
    }

    public void queryAllNotes(ResultCallback<List<NoteInfoBean>> callback) {
        new AsyncTask<Void, Void, List<NoteInfoBean>>() {

            @Override
            protected List<NoteInfoBean> doInBackground(Void... voids) {
                return AppDataBase.this.getNoteDao().getAllNotes();
            }
            @Override
            protected void onPostExecute(List<NoteInfoBean> notes) {
                super.onPostExecute(notes);
                Logger.d("accept = "+notes);
                // A null list skips the callback, so onResult never receives null.
                if(notes!=null){
                    callback.onResult(notes);
                }
            }
        }.execute();
    }

    public void deleteNote(NoteInfoBean noteInfoBean) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                // Runs without a callback, and the count of deleted rows is dropped.
                AppDataBase.this.getNoteDao().delete(noteInfoBean);
                return null;
            }
        }.execute();
    }
}
