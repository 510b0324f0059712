/*
 * Shows online photos as rounded thumbnails in a RecyclerView and outlines selected items in the
 * main color. Each bind installs an OnlinePhotoClickListener for that position. The click listener
 * reaches the cast screen through the holder's adapter reference and this adapter's listener
 * field. The given list is kept by reference, so changes to an item's selected flag appear when
 * its row is bound again.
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

import ff.PhotoItem;

import java.util.ArrayList;
import java.util.List;

public final class OnlinePhotoAdapter extends RecyclerView.Adapter<OnlinePhotoAdapter.OnlinePhotoViewHolder> {
    /**
     * Assigned after construction. OnlinePhotoClickListener casts it to CastOnlinePhotoListener on
     * a tap, so it must hold that type by then.
     */
    public OnlinePhotoAdapterListener listener;
    public final Context context;
    public final List<PhotoItem> items;

    public OnlinePhotoAdapter(Context context, ArrayList<PhotoItem> arrayList) {
        this.context = context;
        this.items = arrayList;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(OnlinePhotoViewHolder onlinePhotoViewHolder, int position) {
        PhotoItem photoItem = this.items.get(position);

        // Replacing the listener on each bind keeps a recycled holder's clicks tied to its current
        // position.
        onlinePhotoViewHolder.itemView.setOnClickListener(new OnlinePhotoClickListener(
                onlinePhotoViewHolder, position));
        // Setting the border in both branches clears the highlight a reused holder carried from
        // its previous item.
        if (items.get(position).selected) {
            onlinePhotoViewHolder.image.setBorderColor(this.context.getResources().getColor(R.color
                    .color_main));
        } else {
            onlinePhotoViewHolder.image.setBorderColor(context.getResources().getColor(R.color.transparent));

        }
        // Loads the photo's thumbnail URL and shows the TV icon until the image arrives.
        Glide.with(context).load(photoItem.thumbnailUrl).placeholder(R.drawable.ic_icon_default_tv).into(onlinePhotoViewHolder.image);
    }

    @Override
    public OnlinePhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new OnlinePhotoViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_image, viewGroup, false));
    }


    public final class OnlinePhotoViewHolder extends RecyclerView.ViewHolder {
        public final RoundedImageView image;
        // Owning adapter, read by the item click listener
        final OnlinePhotoAdapter adapter = OnlinePhotoAdapter.this;

        public OnlinePhotoViewHolder(View view) {
            super(view);
            this.image = view.findViewById(R.id.imv);
        }
    }

    public interface OnlinePhotoAdapterListener {
    }
}
