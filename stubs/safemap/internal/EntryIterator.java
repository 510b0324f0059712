// Stand-in for the entry iterator of androidx.arch's SafeIterableMap, under the name the tree uses
// (the served core-common keeps it private). It walks the entries it is given.

package safemap.internal;

import java.util.Iterator;
import java.util.Map;

public class EntryIterator<K, V> implements Iterator<Map.Entry<K, V>> {
    private final Iterator<Map.Entry<K, V>> entries;

    public EntryIterator(Iterator<Map.Entry<K, V>> entries) {
        this.entries = entries;
    }

    @Override
    public boolean hasNext() {
        return entries.hasNext();
    }

    @Override
    public Map.Entry<K, V> next() {
        return entries.next();
    }
}
