/*
 * Binds a list of Album groups to media_item_row rows and loads each cover with Glide from the
 * file path of the album's first item. The adapter keeps the caller's list by reference, so
 * MediaAlbumFragment refills that list and calls notifyDataSetChanged. Taps are caught in
 * AlbumHolder, which reaches the adapter's callback because it is an inner class.
 */
package kf;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import callbacks.AlbumCallback;
import ff.MediaItem;

/**
 * Rows of albums: the newest file as cover, the folder name and the number of files. A tap reports
 * the album's position through onAlbumSelected.
 */
public final class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumHolder> {
    public final Context context;
    public final List<Album> albums;
    public final AlbumCallback callback;

    public AlbumAdapter(Context context, List<Album> albums, AlbumCallback callback) {
        this.context = context;
        this.albums = albums;
        this.callback = callback;
    }

    @Override
    public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumHolder(LayoutInflater.from(context).inflate(R.layout.media_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(AlbumHolder holder, int position) {
        Album album = albums.get(position);
        holder.title.setText(album.name);
        // The item count is the format argument of media_items_count, so an album of 12 files
        // passes 12.
        holder.subtitle.setText(context.getString(R.string.media_items_count, album.items.size()));
        // items.get(0) needs a non-empty album; centerCrop scales the picture to fill the view and
        // cuts off what overflows.
        Glide.with(context).load(Uri.fromFile(new File(album.items.get(0).path))).centerCrop().into(holder.image);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    /** The files of one folder, newest first. */
    public static final class Album {
        /**
         * Only the folder's name, not its path, so two folders with the same name show the same
         * title.
         */
        public final String name;
        public final ArrayList<MediaItem> items;

        public Album(String name, ArrayList<MediaItem> items) {
            this.name = name;
            this.items = items;
        }
    }

    /**
     * Not static, so the click listener can read callback from the enclosing adapter.
     */
    public final class AlbumHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;
        public final TextView subtitle;

        public AlbumHolder(View view) {
            super(view);
            image = view.findViewById(R.id.media_thumb);
            title = view.findViewById(R.id.media_title);
            subtitle = view.findViewById(R.id.media_subtitle);
            view.setOnClickListener(v -> {
                // Read at tap time instead of captured at bind time, so it stays correct after
                // items move; NO_POSITION, while a row is being removed or waits for layout, is
                // ignored.
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION && callback != null) {
                    callback.onAlbumSelected(position);
                }
            });
        }
    }
}
