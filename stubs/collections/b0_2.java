// Stand-in for kotlin.collections.RingBuffer and its iterator (Kotlin stdlib internals, no public
// API): only the fields that collections/AbstractIterator.kt reads and writes.
package collections;

public class b0_2<T> {
    public Object[] buffer;
    public int capacity;

    public class a extends AbstractIterator<T> {
        public final b0_2<T> owner = b0_2.this;
        public int count;
        public int index;
    }
}
