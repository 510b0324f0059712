/*
 * RecyclerView adapter for the video list. Each row shows the item's title, its file name below it
 * and a Glide-loaded image of the file. The adapter shares the caller's item list by reference, so
 * changes take effect after the owner notifies it. A tap reports the row's current position.
 */
package offline;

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
 * List of the device's videos, each with a frame of the video and its title. A tap reports the
 * video's position through onItemClick.
 */
public final class OfflineVideoAdapter extends RecyclerView.Adapter<OfflineVideoAdapter.VideoHolder> {
    public final Context context;
    /**
     * This is the fragment's own list, held by reference.
     */
    public final List<MediaItem> items;
    public final AlbumCallback callback;

    public OfflineVideoAdapter(Context context, ArrayList<MediaItem> items, AlbumCallback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(context).inflate(R.layout.media_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        MediaItem item = items.get(position);
        // The title goes on the top line and the file name on the second. MediaAllFragment casts
        // videos under the same title.
        holder.title.setText(item.title);
        holder.subtitle.setText(item.name);
        // Glide is given the video file itself. centerCrop fills the thumbnail and trims the
        // overflowing edges.
        Glide.with(context).load(Uri.fromFile(new File(item.path))).centerCrop().into(holder.image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The view lookups and the click listener run once per holder. Binding only changes the
     * content.
     */
    public final class VideoHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;
        public final TextView subtitle;

        public VideoHolder(View view) {
            super(view);
            image = view.findViewById(R.id.media_thumb);
            title = view.findViewById(R.id.media_title);
            subtitle = view.findViewById(R.id.media_subtitle);
            view.setOnClickListener(v -> {
                // The position is read at tap time. NO_POSITION, which occurs during a pending
                // data change, drops the tap.
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION && callback != null) {
                    callback.onItemClick(position);
                }
            });
        }
    }
}
