// Stand-in for Room's SupportSQLiteDatabase: the framework's SQLiteDatabase under Room's names.
package android.arch.persistence.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class SupportSQLiteDatabase {
    final SQLiteDatabase database;

    SupportSQLiteDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    public SupportSQLiteStatement compileStatement(String sql) {
        return new SupportSQLiteStatement(database.compileStatement(sql));
    }

    /**
     * Runs a query with its arguments bound by type: null, Long, else as text.
     */
    public Cursor query(String sql, final Object[] bindArgs) {
        return database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                // Any argument that is not null or a Long, such as Integer or Boolean, is bound as
                // text here; Room binds Integer, Short, Byte and Boolean as integers.
                for (int i = 0; i < bindArgs.length; i++) {
                    if (bindArgs[i] == null) {
                        query.bindNull(i + 1);
                    } else if (bindArgs[i] instanceof Long) {
                        query.bindLong(i + 1, (Long) bindArgs[i]);
                    } else {
                        query.bindString(i + 1, bindArgs[i].toString());
                    }
                }
                return new SQLiteCursor(driver, editTable, query);
            }
        }, sql, null, null);
    }
}
