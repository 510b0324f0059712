/*
 * Shows Google Drive items as rounded thumbnails in a RecyclerView and outlines selected items in
 * the main color. Each bind installs a DriveMediaClickListener for that position. The click
 * listener reaches the cast screen through the holder's adapter reference and this adapter's
 * listener field. The adapter keeps the list it was given rather than a copy, so changes to an
 * item's isSelected flag appear on the next bind of that row.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.driver.GoogleDriveItem;

import java.util.ArrayList;
import java.util.List;

public final class DriveMediaAdapter extends RecyclerView.Adapter<DriveMediaAdapter.DriveMediaViewHolder> {
    /**
     * Assigned by the owner after construction. The click listener casts it to
     * CastDriveMediaListener, so it must hold that type before any item is tapped.
     */
    public DriveMediaAdapterListener listener;
    public final Context context;
    public final List<GoogleDriveItem> items;

    public DriveMediaAdapter(Context context, ArrayList<GoogleDriveItem> arrayList) {
        this.context = context;
        this.items = arrayList;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(DriveMediaViewHolder driveMediaViewHolder, int position) {
        GoogleDriveItem googleDriveItem = this.items.get(position);

        // A new listener is made on every bind and captures the current position, so a recycled
        // holder clicks through to the item it now shows.
        driveMediaViewHolder.itemView.setOnClickListener(new DriveMediaClickListener(
                driveMediaViewHolder, position));
        // The border is set in both branches because a recycled holder would otherwise keep the
        // color from its previous item.
        if (items.get(position).isSelected) {
            driveMediaViewHolder.image.setBorderColor(this.context.getResources().getColor(R.color
                    .color_main));
        } else {
            driveMediaViewHolder.image.setBorderColor(context.getResources().getColor(R.color.transparent));

        }
        // Loads the item's thumbnail link and shows the TV icon until the image arrives.
        Glide.with(context).load(googleDriveItem.getThumbnailLink()).placeholder(R.drawable.ic_icon_default_tv).into(driveMediaViewHolder.image);
    }

    @Override
    public DriveMediaViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new DriveMediaViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_image, viewGroup, false));
    }


    public final class DriveMediaViewHolder extends RecyclerView.ViewHolder {
        public final RoundedImageView image;
        // Owning adapter, read by the item click listener
        final DriveMediaAdapter adapter = DriveMediaAdapter.this;

        public DriveMediaViewHolder(View view) {
            super(view);
            this.image = view.findViewById(R.id.imv);
        }
    }

    public interface DriveMediaAdapterListener {
    }
}
