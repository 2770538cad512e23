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

        Builder(Context context, Class<T> klass, String name) {
            this.context = context;
            this.klass = klass;
            this.name = name;
        }

        /**
         * Lets the main thread query. This stand-in checks no thread, so every thread may.
         */
        public Builder<T> allowMainThreadQueries() {
            return this;
        }

        /**
         * Builds the generated implementation: the class's own name with "_Impl".
         */
        @SuppressWarnings("unchecked")
        public T build() {
            try {
                // A nested class resolves to Outer$Inner_Impl here, while Room looks for
                // Outer_Inner_Impl.
                T database = (T) Class.forName(klass.getName() + "_Impl", true, klass.getClassLoader())
                        .getDeclaredConstructor().newInstance();
                database.init(new DatabaseConfiguration(new SupportSQLiteOpenHelper.Factory(), context, name));
                return database;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create " + klass.getName() + "_Impl", e);
            }
        }
    }
}
