/*
 * Binds each PhotoItem to a grid cell by loading its thumbnail URL with Glide, center-cropped. A
 * tap is reported as an adapter position rather than an item, so the listener looks the photo up
 * in its own list. The click handler is attached once per holder, when the holder is created.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import ff.PhotoItem;

/**
 * Grid of online photos, each shown by its thumbnail. A tap reports the photo's position.
 */
public final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {
    public final Context context;
    public final List<PhotoItem> items;
    public final OnPhotoClickListener listener;

    public PhotoAdapter(Context context, ArrayList<PhotoItem> items, OnPhotoClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(context).inflate(R.layout.media_item_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        // Glide ties the request to the ImageView, so when a cell is recycled, the earlier load is
        // replaced by the new position's thumbnail.
        Glide.with(context).load(items.get(position).thumbnailUrl).centerCrop().into(holder.image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(int position);
    }

    public final class PhotoHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public PhotoHolder(View view) {
            super(view);
            image = view.findViewById(R.id.media_thumb);
            view.setOnClickListener(v -> {
                // The position is read at tap time. NO_POSITION, e.g. while the item is being
                // removed, drops the tap, and so does a null listener.
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION && listener != null) {
                    listener.onPhotoClick(position);
                }
            });
        }
    }
}
