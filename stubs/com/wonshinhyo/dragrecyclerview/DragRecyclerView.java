// Stand-in for the drag-to-reorder list library (com.wonshinhyo:dragrecyclerview, not served by
// any registry): a RecyclerView whose rows can be dragged to a new place (long press) and swiped
// away, both done by androidx ItemTouchHelper and both off until enabled on
// getTouchHelperCallback(). An adapter that implements DragRecyclerView.DragListener updates its
// items on each move or swipe; with any other adapter rows do not move and a swiped row comes back.
package com.wonshinhyo.dragrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class DragRecyclerView extends RecyclerView {
    private final TouchHelperCallback touchHelperCallback = new TouchHelperCallback(this);

    public DragRecyclerView(Context context) {
        this(context, null);
    }

    public DragRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new ItemTouchHelper(touchHelperCallback).attachToRecyclerView(this);
    }

    public TouchHelperCallback getTouchHelperCallback() {
        return touchHelperCallback;
    }

    /** Implemented by an adapter whose items follow the drags and swipes. */
    public interface DragListener {
        /** The item at from now belongs at to (adjacent positions, one step of a drag). */
        void onItemMoved(int from, int to);

        /** The item at position was swiped away. */
        void onItemSwiped(int position);
    }

    public static class TouchHelperCallback extends ItemTouchHelper.Callback {
        private final RecyclerView recyclerView;
        private boolean longPressDragEnabled;
        private boolean itemViewSwipeEnabled;

        TouchHelperCallback(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public void setLongPressDragEnabled(boolean enabled) {
            longPressDragEnabled = enabled;
        }

        public void setItemViewSwipeEnabled(boolean enabled) {
            itemViewSwipeEnabled = enabled;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return longPressDragEnabled;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return itemViewSwipeEnabled;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                    ItemTouchHelper.START | ItemTouchHelper.END);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                              RecyclerView.ViewHolder target) {
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            if (!(adapter instanceof DragListener)) {
                return false;
            }
            int from = viewHolder.getBindingAdapterPosition();
            int to = target.getBindingAdapterPosition();
            if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) {
                return false;
            }
            ((DragListener) adapter).onItemMoved(from, to);
            adapter.notifyItemMoved(from, to);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            int position = viewHolder.getBindingAdapterPosition();
            if (adapter == null || position == RecyclerView.NO_POSITION) {
                return;
            }
            if (adapter instanceof DragListener) {
                ((DragListener) adapter).onItemSwiped(position);
                adapter.notifyItemRemoved(position);
            } else {
                adapter.notifyItemChanged(position);
            }
        }
    }
}
