/*
 * RecyclerView adapter for channel tiles built from jaku Channel objects. Each tile loads its icon
 * with Glide from the device URL plus "/query/icon/" and the channel id. A tap starts the launcher
 * step, then, when online, sends a LaunchAppRequest for that channel id through a KeypressSender
 * and broadcasts a device-update intent. The click handler reads the fragment's channels list
 * rather than this adapter's list, so both must share order and length.
 */
package app.channels;

import connectivity.ConnectivityChecker;
import app.input.KeypressSender;
import app.session.SessionStore;
import util.ActivityLauncher;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.connectsdk.TVConnectController;
import com.connectsdk.utils.RokuRequestTypes;
import com.jaku.core.JakuRequest;
import com.jaku.model.Channel;
import com.jaku.request.LaunchAppRequest;
import com.belvarex.smartcast.casttv.screenmirroring.R;

import java.util.ArrayList;
import java.util.List;

public final class ChannelListAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<Channel> channels;
    /**
     * Must be a ChannelsFragment.ChannelClickCallback, because the click handler casts it to reach
     * the fragment.
     */
    public final ChannelClickListener listener;

    public ChannelListAdapter(Context context, ArrayList arrayList, ChannelsFragment.ChannelClickCallback channelClickCallback) {
        this.context = context;
        this.channels = arrayList;
        this.listener = channelClickCallback;
    }


    @Override
    public final int getItemCount() {
        return this.channels.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChannelViewHolder viewHolder = (ChannelViewHolder) holder;
        RequestManager requestManager = Glide.with(this.context);
        String id = this.channels.get(position).getId();
        // With no connected device Glide is given an empty string instead of a URL; otherwise a
        // channel with id 12 loads from the device URL followed by /query/icon/12.
        requestManager.load((TVConnectController.getInstance().getConnectableDevice() == null ? "" : SessionStore.getDeviceUrl() + "/query/icon/" + id)).into(viewHolder.icon);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChannelViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_channel_lg, parent, false));
    }

    public interface ChannelClickListener {
    }

    public final class ChannelViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            TextView nameText = itemView.findViewById(R.id.tv_name);
            this.icon = itemView.findViewById(R.id.icon_layout);
            this.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.icon.setClipToOutline(true);
            // Tiles show only the icon, so the name label is hidden.
            nameText.setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // This position indexes the fragment's channels list, not this adapter's
                    // channels.
                    int position = getLayoutPosition();
                    ChannelsFragment fragment = ((ChannelsFragment.ChannelClickCallback) ChannelListAdapter.ChannelViewHolder.this.getOuter().listener).fragment;
                    try {
                        if (fragment.getContext() != null) {
                            // The launcher step runs before the connectivity check, so it happens
                            // whether or not the device is online.
                            ActivityLauncher.perform(fragment.getContext(), 100);
                        }
                        if (ConnectivityChecker.getInstance(fragment.getContext()).isConnected()) {
                            Channel channel = fragment.channels.get(position);
                            LaunchAppRequest request = new LaunchAppRequest(SessionStore.getDeviceAddress(), channel.getId());
                            // NoOpRequestCallback ignores the request's events and its completion,
                            // so the outcome of the launch is not reported back.
                            KeypressSender keypressSender = new KeypressSender(new JakuRequest(request, null), new NoOpRequestCallback());
                            keypressSender.execute(RokuRequestTypes.launch);
                            // The broadcast is sent right after execute is called, without waiting
                            // on the callback.
                            fragment.context.sendBroadcast(new Intent("example.media.romote.UPDATE_DEVICE"));
                        }
                    } catch (Exception e) {
                        // Errors, including a position outside the fragment's list, are printed
                        // and dropped.
                        e.printStackTrace();
                    }
                }
            });
        }

        final ChannelListAdapter getOuter() {
            return ChannelListAdapter.this;
        }
    }
}
