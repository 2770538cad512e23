// Stand-in for Room's entry point: builds the generated database class on the framework's SQLite.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.content.Context;

public class Room {
    public static <T extends RoomDatabase> Builder<T> databaseBuilder(Context context, Class<T> klass, String name) {
        return new Builder<>(context, klass, name);
    }

    public static class Builder<T extends RoomDatabase> {
        private final Context context;
        private final Class<T> klass;
        private final String name;
        private boolean requireMigration = true;

        Builder(Context context, Class<T> klass, String name) {
            this.context = context;
            this.klass = klass;
            this.name = name;
        }

        /**
         * Lets a version change drop and create the tables anew instead of failing.
         */
        public Builder<T> a() {
            requireMigration = false;
            return this;
        }

        /**
         * Builds the generated implementation: the class's own name with "_Impl".
         */
        @SuppressWarnings("unchecked")
        public T b() {
            try {
                T database = (T) Class.forName(klass.getName() + "_Impl", true, klass.getClassLoader())
                        .getDeclaredConstructor().newInstance();
                database.init(new DatabaseConfiguration(new SupportSQLiteOpenHelper.Factory(), context, name, requireMigration));
                return database;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create " + klass.getName() + "_Impl", e);
            }
        }
    }
}
