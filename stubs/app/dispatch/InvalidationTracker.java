// Stand-in for Room's InvalidationTracker in the form that app/dispatch reads (the served room-runtime
// has no such members): its observer map, the per-table observer counts and the database. Only the
// members that app/dispatch uses; refreshTables and notifyTables do nothing.

package app.dispatch;

import androidx.arch.core.internal.SafeIterableMap;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Iterator;
import java.util.Map;

import safemap.internal.EntryIterator;

public class InvalidationTracker {
    public final SafeIterableMap<Observer, ObserverWrapper> observers = new SafeIterableMap<Observer, ObserverWrapper>() {
        @Override
        public Iterator<Map.Entry<Observer, ObserverWrapper>> iterator() {
            return new EntryIterator<>(super.iterator());
        }
    };
    public final TableCounts tableCounts = new TableCounts();
    public RoomDatabase database;

    public void refreshTables(SupportSQLiteDatabase db) {
    }

    public abstract static class Observer {
    }

    public static class ObserverWrapper {
        public int[] tableIds = new int[0];

        public void notifyTables(String[] tables) {
        }
    }

    public static class TableCounts {
        public long[] counts = new long[0];
        public boolean changed;
    }
}
