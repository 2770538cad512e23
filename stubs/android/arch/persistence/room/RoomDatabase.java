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
    protected volatile SupportSQLiteDatabase mDatabase;
    /** Callbacks told of creation and opening; none are added in this app. */
    protected List<Callback> mCallbacks;
    private SupportSQLiteOpenHelper openHelper;

    void init(DatabaseConfiguration configuration) {
        openHelper = createOpenHelper(configuration);
    }

    /** Makes the open helper, which creates the tables. */
    protected abstract SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration);

    protected abstract InvalidationTracker createInvalidationTracker();

    /**
     * Room starts its invalidation tracker on the opened database here; nothing in this app
     * observes tables, so there is nothing to start.
     */
    protected void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
    }

    private SupportSQLiteDatabase database() {
        return openHelper.getWritableDatabase();
    }

    /**
     * Room throws when a query runs on the main thread unless main-thread queries are allowed;
     * this stub has no such check.
     */
    public Cursor query(RoomSQLiteQuery query) {
        return database().query(query.sql, query.args);
    }

    SupportSQLiteStatement compileStatement(String sql) {
        return database().compileStatement(sql);
    }

    public void beginTransaction() {
        database().beginTransaction();
    }

    /** Ends the transaction: it is committed only if it was marked successful, else rolled back. */
    public void endTransaction() {
        database().endTransaction();
    }

    public void setTransactionSuccessful() {
        database().setTransactionSuccessful();
    }

    public abstract static class Callback {
        public void onCreate(SupportSQLiteDatabase db) {
        }

        public void onOpen(SupportSQLiteDatabase db) {
        }
    }
}
