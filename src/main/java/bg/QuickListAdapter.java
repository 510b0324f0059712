/*
 * Binds a raw list of MediaItem objects to rows and edits that same list in place. The list passed
 * in is kept, not copied, so reorders and removals here change the caller's list. Drag callbacks
 * from DragRecyclerView and taps on each row become calls on the two listeners the caller sets
 * after construction.
 */
package bg;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.bumptech.glide.Glide;
import com.wonshinhyo.dragrecyclerview.DragRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import bh.ItemEditCallback;
import ff.MediaItem;

/**
 * The play queue of the cast screen: the videos in play order, the one titled currentTitle
 * highlighted. Once the list's touch helper allows it (the caller then sets dragEnabled), an entry
 * can be dragged to a new place or swiped away; each change is applied to items and told to
 * refreshListener. A tap goes to actionListener.
 */
public final class QuickListAdapter extends RecyclerView.Adapter<QuickListAdapter.QueueHolder>
        implements DragRecyclerView.DragListener {
    public final Context context;
    /**
     * Unchecked list: every entry must be a MediaItem, or binding throws ClassCastException.
     */
    public final ArrayList items;
    public final String currentTitle;
    public boolean dragEnabled;
    /**
     * Set only when the adapter is attached to a DragRecyclerView; it stays null under a plain
     * RecyclerView.
     */
    public DragRecyclerView recyclerView;
    public ActionSheet.Listener actionListener;
    public ItemEditCallback refreshListener;

    public QuickListAdapter(Context context, ArrayList mediaList, String currentTitle) {
        this.context = context;
        this.items = mediaList;
        this.currentTitle = currentTitle;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView view) {
        super.onAttachedToRecyclerView(view);
        if (view instanceof DragRecyclerView) {
            recyclerView = (DragRecyclerView) view;
        }
    }

    @Override
    public QueueHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new QueueHolder(LayoutInflater.from(context).inflate(R.layout.media_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(QueueHolder holder, int position) {
        MediaItem item = (MediaItem) items.get(position);
        holder.title.setText(item.title);
        holder.subtitle.setText(item.name);
        // Matched by title, ignoring case. A current title of "Clip.mp4" highlights an entry
        // titled "clip.MP4", and an entry with a null title is never highlighted.
        boolean playing = item.title != null && item.title.equalsIgnoreCase(currentTitle);
        holder.itemView.setBackgroundColor(playing
                ? ContextCompat.getColor(context, R.color.media_row_highlight) : Color.TRANSPARENT);
        // The thumbnail is loaded from the entry's file path, so item.path must be non-null, since
        // File rejects null.
        Glide.with(context).load(Uri.fromFile(new File(item.path))).centerCrop().into(holder.image);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onItemMoved(int from, int to) {
        // The two positions swap places. The adapter sends no notify call itself, and the listener
        // is told the same from and to.
        Collections.swap(items, from, to);
        if (refreshListener != null) {
            refreshListener.onItemMoved(from, to);
        }
    }

    @Override
    public void onItemSwiped(int position) {
        // ArrayList.remove shifts later entries down by one, so the position given to the listener
        // refers to the list as it was before removal.
        items.remove(position);
        if (refreshListener != null) {
            refreshListener.onItemRemoved(position);
        }
    }

    public final class QueueHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;
        public final TextView subtitle;

        public QueueHolder(View view) {
            super(view);
            image = view.findViewById(R.id.media_thumb);
            title = view.findViewById(R.id.media_title);
            subtitle = view.findViewById(R.id.media_subtitle);
            view.setOnClickListener(v -> {
                // NO_POSITION while the row is being removed or rebound; such taps are dropped.
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION && actionListener != null) {
                    actionListener.onItemClick(v, position);
                }
            });
        }
    }
}
