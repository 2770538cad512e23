/*
 * Maps NoteInfoBean objects to and from rows of noteinfo through a RoomDatabase. Insert, update
 * and delete go through prepared adapters, and each write runs inside its own transaction. Reads
 * bind a pooled query, copy each cursor row into a new bean, then close the cursor and release the
 * query. Booleans are stored as 1 or 0 and read back as true for any non-zero value.
 */
package com.alravik.floattool.db;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.alravik.floattool.bean.NoteInfoBean;

import java.util.ArrayList;
import java.util.List;

public class NoteDaoImpl implements NoteDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter insertionAdapter;

  private final EntityDeletionOrUpdateAdapter deletionAdapter;

  private final EntityDeletionOrUpdateAdapter updateAdapter;

  /**
   * The three adapters are built once per DAO, and each takes its SQL from createQuery.
   */
  public NoteDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<NoteInfoBean>(database) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new note with id 0 gets a fresh AUTOINCREMENT
        // key, while a non-zero id replaces the row that already holds that id; for example, id 0
        // inserts a new row and id 7 overwrites row 7.
        return "INSERT OR REPLACE INTO `noteinfo`(`id`,`editTime`,`content`,`isAlart`,`isAlartFloat`,`alartTime`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoteInfoBean value) {
        // Bind indexes start at 1 and follow the column list in the query.
        stmt.bindLong(1,value.id);
        stmt.bindLong(2,value.editTime);
        // A null content binds SQL NULL, which the nullable content column accepts.
        if (value.content == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3,value.content);
        }
        final int _tmp;
        _tmp = value.isAlart ? 1 : 0;
        stmt.bindLong(4,_tmp);
        final int _tmp_1;
        _tmp_1 = value.isAlartFloat ? 1 : 0;
        stmt.bindLong(5,_tmp_1);
        stmt.bindLong(6,value.alartTime);
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<NoteInfoBean>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `noteinfo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoteInfoBean value) {
        stmt.bindLong(1,value.id);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<NoteInfoBean>(database) {
      @Override
      public String createQuery() {
        // OR ABORT rolls back this statement if it hits a constraint conflict.
        return "UPDATE OR ABORT `noteinfo` SET `id` = ?,`editTime` = ?,`content` = ?,`isAlart` = ?,`isAlartFloat` = ?,`alartTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoteInfoBean value) {
        stmt.bindLong(1,value.id);
        stmt.bindLong(2,value.editTime);
        if (value.content == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3,value.content);
        }
        final int _tmp;
        _tmp = value.isAlart ? 1 : 0;
        stmt.bindLong(4,_tmp);
        final int _tmp_1;
        _tmp_1 = value.isAlartFloat ? 1 : 0;
        stmt.bindLong(5,_tmp_1);
        stmt.bindLong(6,value.alartTime);
        // The same id is bound again for the WHERE clause, so the row changed is the one whose id
        // the bean already carries.
        stmt.bindLong(7,value.id);
      }
    };
  }

  @Override
  public long insert(NoteInfoBean note) {
    // Begin the transaction, mark it successful only after the write returns, and end it in
    // finally: an exception skips setTransactionSuccessful, so endTransaction rolls the write
    // back.
    database.beginTransaction();
    try {
      // Returns the row id that the insert reports.
      long result = insertionAdapter.insertAndReturnId(note);
      database.setTransactionSuccessful();
      return result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int update(NoteInfoBean note) {
    int total = 0;
    database.beginTransaction();
    try {
      // handle returns the number of rows changed, which is 0 when no row has the bean's id.
      total += updateAdapter.handle(note);
      database.setTransactionSuccessful();
      return total;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int delete(NoteInfoBean note) {
    int total = 0;
    database.beginTransaction();
    try {
      // Deletion matches on id alone, so the bean's other fields are ignored, and an id that is
      // not in the table gives 0.
      total += deletionAdapter.handle(note);
      database.setTransactionSuccessful();
      return total;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public NoteInfoBean getNoteById(int noteId) {
    // The query comes from a pool, sized for one bind argument, and must be released afterwards,
    // which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM noteinfo WHERE id = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, noteId);
    final Cursor _cursor = database.query(_statement);
    try {
      // getColumnIndexOrThrow throws when a column is absent, so a schema mismatch fails before
      // any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("editTime");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfIsAlart = _cursor.getColumnIndexOrThrow("isAlart");
      final int _cursorIndexOfIsAlartFloat = _cursor.getColumnIndexOrThrow("isAlartFloat");
      final int _cursorIndexOfAlartTime = _cursor.getColumnIndexOrThrow("alartTime");
      NoteInfoBean _result;
      // Only the first row is read; id is the primary key, so at most one row matches, and no
      // match returns null.
      if(_cursor.moveToFirst()) {
        final long _tmpEditTime;
        _tmpEditTime = _cursor.getLong(_cursorIndexOfEditTime);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final boolean _tmpIsAlart;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAlart);
        _tmpIsAlart = _tmp != 0;
        final boolean _tmpIsAlartFloat;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsAlartFloat);
        _tmpIsAlartFloat = _tmp_1 != 0;
        final long _tmpAlartTime;
        _tmpAlartTime = _cursor.getLong(_cursorIndexOfAlartTime);
        // The constructor takes editTime, content, isAlart, alartTime and isAlartFloat, an order
        // that differs from the table's columns; id is not a constructor argument and is set
        // afterwards.
        _result = new NoteInfoBean(_tmpEditTime,_tmpContent,_tmpIsAlart,_tmpAlartTime,_tmpIsAlartFloat);
        _result.id = _cursor.getInt(_cursorIndexOfId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NoteInfoBean> getAllNotes() {
    // Rows come back with the newest editTime first, and an empty table gives an empty list rather
    // than null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM noteinfo order by editTime desc", 0);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfEditTime = _cursor.getColumnIndexOrThrow("editTime");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfIsAlart = _cursor.getColumnIndexOrThrow("isAlart");
      final int _cursorIndexOfIsAlartFloat = _cursor.getColumnIndexOrThrow("isAlartFloat");
      final int _cursorIndexOfAlartTime = _cursor.getColumnIndexOrThrow("alartTime");
      // The list is sized to the row count up front, so adding the rows never has to grow it.
      final List<NoteInfoBean> _result = new ArrayList<NoteInfoBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NoteInfoBean _item;
        final long _tmpEditTime;
        _tmpEditTime = _cursor.getLong(_cursorIndexOfEditTime);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        final boolean _tmpIsAlart;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAlart);
        _tmpIsAlart = _tmp != 0;
        final boolean _tmpIsAlartFloat;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsAlartFloat);
        _tmpIsAlartFloat = _tmp_1 != 0;
        final long _tmpAlartTime;
        _tmpAlartTime = _cursor.getLong(_cursorIndexOfAlartTime);
        _item = new NoteInfoBean(_tmpEditTime,_tmpContent,_tmpIsAlart,_tmpAlartTime,_tmpIsAlartFloat);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
