/*
 * Shows local media files as rounded thumbnails in a RecyclerView and outlines selected items in
 * the main_v2 color. Each bind installs a LocalMediaClickListener for that position. The click
 * listener reaches the cast screen through the holder's adapter reference and this adapter's
 * listener field. The list passed in is kept as-is, so changes to an item's selected flag appear
 * when that row is bound again.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.belvarex.smartcast.casttv.screenmirroring.R;

import ff.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class LocalMediaAdapter extends RecyclerView.Adapter<LocalMediaAdapter.LocalMediaViewHolder> {
    /**
     * Assigned after construction. LocalMediaClickListener casts it to CastLocalMediaListener on
     * every tap, so it must be that type first.
     */
    public LocalMediaAdapterListener listener;
    public final Context context;
    public final List<MediaItem> items;

    public LocalMediaAdapter(Context context, ArrayList<MediaItem> arrayList) {
        this.context = context;
        this.items = arrayList;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(LocalMediaViewHolder localMediaViewHolder, int position) {
        MediaItem mediaItem = this.items.get(position);
        // A fresh listener per bind ties the click to the position this holder currently shows,
        // even after recycling.
        localMediaViewHolder.itemView.setOnClickListener(new LocalMediaClickListener(
                localMediaViewHolder, position));
        // Both branches set the border so a reused holder drops the previous item's highlight.
        if (items.get(position).selected) {
            localMediaViewHolder.image.setBorderColor(this.context.getResources().getColor(R.color
                    .color_main_v2));
        } else {
            localMediaViewHolder.image.setBorderColor(context.getResources().getColor(R.color.transparent));
        }
        // Thumbnails are loaded from the item's file path turned into a file Uri, with no
        // placeholder.
        Glide.with(context).load(Uri.fromFile(new File(mediaItem.path))).into(localMediaViewHolder.image);
    }

    @Override
    public LocalMediaViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new LocalMediaViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_image, viewGroup, false));
    }


    public final class LocalMediaViewHolder extends RecyclerView.ViewHolder {
        public final RoundedImageView image;
        // Owning adapter, read by the item click listener
        final LocalMediaAdapter adapter = LocalMediaAdapter.this;

        public LocalMediaViewHolder(View view) {
            super(view);
            this.image = view.findViewById(R.id.imv);
        }
    }

    public interface LocalMediaAdapterListener {
    }
}
