// Stand-in for Room's EntityInsertionAdapter: inserts an entity with the generated SQL and binds.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteStatement;

public abstract class EntityInsertionAdapter<T> {
    private final RoomDatabase database;

    public EntityInsertionAdapter(RoomDatabase database) {
        this.database = database;
    }

    /** The insert statement. */
    public abstract String createQuery();

    public abstract void bind(SupportSQLiteStatement statement, T entity);

    /** Inserts the entity and returns its row id. */
    public final long insertAndReturnId(T entity) {
        SupportSQLiteStatement statement = database.compileStatement(createQuery());
        try {
            bind(statement, entity);
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }
}
