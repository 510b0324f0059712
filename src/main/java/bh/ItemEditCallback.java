package bh;

/**
 * Told after the user reorders or removes an entry of a drag list.
 */
public abstract class ItemEditCallback {
    /** The entry at from now stands at to. */
    public abstract void onItemMoved(int from, int to);

    /** The entry that stood at position was swiped away. */
    public abstract void onItemRemoved(int position);
}
