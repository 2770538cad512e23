/*
 * Storage operations for notes in the noteinfo table, implemented by NoteDaoImpl and reached
 * through AppDataBase.getNoteDao.
 */
package com.alravik.floattool.db;

import com.alravik.floattool.bean.NoteInfoBean;

import java.util.List;

public interface NoteDao {
    public long insert(NoteInfoBean note);

    public int update(NoteInfoBean note);

    public int delete(NoteInfoBean note);

    public NoteInfoBean getNoteById(int noteId);

    public List<NoteInfoBean> getAllNotes();
}
