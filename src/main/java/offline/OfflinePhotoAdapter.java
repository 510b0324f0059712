/*
 * RecyclerView adapter for the photo grid. It binds each cell to a Glide image load of the item's
 * file path. It keeps the caller's item list by reference, so the owner must call
 * notifyDataSetChanged after changing it. A tap on a cell reports its current adapter position.
 */
package offline;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import callbacks.AlbumCallback;
import ff.MediaItem;

/**
 * Grid of the device's photos. A tap reports the photo's position through onItemClick.
 */
public final class OfflinePhotoAdapter extends RecyclerView.Adapter<OfflinePhotoAdapter.PhotoHolder> {
    public final Context context;
    /**
     * This is the fragment's own list, not a copy.
     */
    public final List<MediaItem> items;
    public final AlbumCallback callback;

    public OfflinePhotoAdapter(Context context, ArrayList<MediaItem> items, AlbumCallback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(context).inflate(R.layout.media_item_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        // The path is turned into a file URI for Glide. centerCrop fills the cell and trims the
        // overflowing edges.
        Glide.with(context).load(Uri.fromFile(new File(items.get(position).path))).centerCrop().into(holder.image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The click listener is set once per holder and reads the position at click time, because
     * holders are reused for other rows.
     */
    public final class PhotoHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public PhotoHolder(View view) {
            super(view);
            image = view.findViewById(R.id.media_thumb);
            view.setOnClickListener(v -> {
                // Between notifyDataSetChanged and the next layout the position can be
                // NO_POSITION. That tap is dropped rather than reporting a stale index.
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION && callback != null) {
                    callback.onItemClick(position);
                }
            });
        }
    }
}
