// Stand-in for Room's RoomSQLiteQuery: a query's SQL and its bound arguments.
package android.arch.persistence.room;

import java.util.Arrays;

public class RoomSQLiteQuery {
    final String sql;
    final Object[] args;

    private RoomSQLiteQuery(String sql, int argCount) {
        this.sql = sql;
        this.args = new Object[argCount];
    }

    public static RoomSQLiteQuery acquire(String sql, int argCount) {
        return new RoomSQLiteQuery(sql, argCount);
    }

    public void bindLong(int index, long value) {
        args[index - 1] = value;
    }

    /**
     * Releases the query. Room pools them; this stand-in only clears the arguments.
     */
    public void release() {
        Arrays.fill(args, null);
    }
}
