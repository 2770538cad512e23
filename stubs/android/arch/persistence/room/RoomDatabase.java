// Stand-in for Room's RoomDatabase: opens the generated database lazily and runs its queries and
// transactions on the framework's SQLite.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.database.Cursor;

import java.util.List;

public abstract class RoomDatabase {
    /** The open database, set when it opens. */
    protected volatile SupportSQLiteDatabase a_3;
    /** Callbacks told of creation and opening; none are added in this app. */
    protected List<Callback> c_3;
    private SupportSQLiteOpenHelper openHelper;

    void init(DatabaseConfiguration configuration) {
        openHelper = b(configuration);
    }

    /** Makes the open helper, which creates the tables. */
    protected abstract SupportSQLiteOpenHelper b(DatabaseConfiguration configuration);

    protected abstract InvalidationTracker c();

    /**
     * Room starts its invalidation tracker on the opened database here; nothing in this app
     * observes tables, so there is nothing to start.
     */
    protected void a(SupportSQLiteDatabase db) {
    }

    private SupportSQLiteDatabase database() {
        return openHelper.getWritableDatabase();
    }

    public Cursor query(RoomSQLiteQuery query) {
        return database().query(query.sql, query.args);
    }

    SupportSQLiteStatement compileStatement(String sql) {
        return database().compileStatement(sql);
    }

    /** Begins a transaction. */
    public void f() {
        database().beginTransaction();
    }

    /** Ends the transaction: it is committed only if h() was called, else rolled back. */
    public void g() {
        database().endTransaction();
    }

    /** Marks the transaction successful. */
    public void h() {
        database().setTransactionSuccessful();
    }

    public abstract static class Callback {
        /** Called when the database is created. */
        public void a(SupportSQLiteDatabase db) {
        }

        /** Called when the database is opened. */
        public void b(SupportSQLiteDatabase db) {
        }
    }
}
