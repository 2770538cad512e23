/*
 * Builds the SQLite open helper behind AppDataBase for schema version 1, which has the single
 * table noteinfo, and hands out the NoteDao implementation. Room's open helper calls the delegate
 * to create the tables in a new file, to check the live schema against the expected one, and to
 * finish setup each time the database opens. The two hashes passed with the delegate are checked
 * against the one stored in room_master_table.
 */
package com.alravik.floattool.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class AppDataBase_Impl extends AppDataBase {
  /**
   * volatile so that a DAO published by one thread under the lock is seen fully built by threads
   * that read it without the lock.
   */
  private volatile NoteDao _noteDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `noteinfo`");
      }

      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types follow the entity fields: booleans are INTEGER 0 or 1, times are INTEGER,
        // and content is the only nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `noteinfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `editTime` INTEGER NOT NULL, `content` TEXT, `isAlart` INTEGER NOT NULL, `isAlartFloat` INTEGER NOT NULL, `alartTime` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the schema identity hash in the master table, so a later open can tell whether
        // the file matches this schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"46765f0ba3c254134008c42dee7e5a71\")");
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database reference and the invalidation tracker are set before any registered
        // callback runs.
        AppDataBase_Impl.this.mDatabase = _db;
        AppDataBase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDataBase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDataBase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (AppDataBase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDataBase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected shape of noteinfo: each Column gives its name, its type, a NOT NULL flag and
        // its primary-key position, so id is key position 1 and every other column is 0.
        final HashMap<String, TableInfo.Column> _columnsNoteinfo = new HashMap<String, TableInfo.Column>(6);
        _columnsNoteinfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNoteinfo.put("editTime", new TableInfo.Column("editTime", "INTEGER", true, 0));
        _columnsNoteinfo.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsNoteinfo.put("isAlart", new TableInfo.Column("isAlart", "INTEGER", true, 0));
        _columnsNoteinfo.put("isAlartFloat", new TableInfo.Column("isAlartFloat", "INTEGER", true, 0));
        _columnsNoteinfo.put("alartTime", new TableInfo.Column("alartTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNoteinfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNoteinfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNoteinfo = new TableInfo("noteinfo", _columnsNoteinfo, _foreignKeysNoteinfo, _indicesNoteinfo);
        final TableInfo _existingNoteinfo = TableInfo.read(_db, "noteinfo");
        // Any difference from the table read off disk, whether in columns, foreign keys or
        // indices, throws, and the message carries both descriptions.
        if (! _infoNoteinfo.equals(_existingNoteinfo)) {
          throw new IllegalStateException("Migration didn't properly handle noteinfo(com.alravik.floattool.bean.NoteInfoBean).\n"
                  + " Expected:\n" + _infoNoteinfo + "\n"
                  + " Found:\n" + _existingNoteinfo);
        }
      }
    }, "46765f0ba3c254134008c42dee7e5a71", "22ea4b7a5ae802115e41797c769b86ef");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    final SupportSQLiteOpenHelper _sqliteOpenHelper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _sqliteOpenHelper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only noteinfo is watched for changes.
    return new InvalidationTracker(this, "noteinfo");
  }

  @Override
  public NoteDao getNoteDao() {
    // Double-checked locking: the outer check skips the lock once the DAO exists, and the inner
    // one stops two threads from each creating a DAO.
    if (_noteDao != null) {
      return _noteDao;
    } else {
      synchronized(this) {
        if(_noteDao == null) {
          _noteDao = new NoteDaoImpl(this);
        }
        return _noteDao;
      }
    }
  }
}
