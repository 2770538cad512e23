// Stand-in for Room's InvalidationTracker: names the tables a database would watch. Nothing in
// this app observes them, so it tracks nothing.
package android.arch.persistence.room;

public class InvalidationTracker {
    public InvalidationTracker(RoomDatabase database, String... tableNames) {
    }
}
