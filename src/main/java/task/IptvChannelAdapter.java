/*
 * Shows IptvChannel items in media_item_row rows, loading each logo with Glide into the thumbnail
 * slot. A tap goes through castChannel, which either sends the user to the TV search or hands the
 * channel to CastMediaActivity through the ManagerDataPlay singleton rather than intent extras.
 * The list is held by reference and indexed by adapter position at bind and tap time.
 */
package task;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.SearchTVActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.play.CastMediaActivity;
import com.bumptech.glide.Glide;
import com.connectsdk.ManagerDataPlay;
import com.connectsdk.TVConnectController;

import java.util.List;

import model.IptvChannel;

/**
 * Rows of the channels of an IPTV playlist, with logo, name and group. A tap casts the channel's
 * stream (type IPTV) when a TV is connected, and otherwise opens the TV search.
 */
public final class IptvChannelAdapter extends RecyclerView.Adapter<IptvChannelAdapter.ChannelHolder> {
    public final Activity activity;
    public final List<IptvChannel> items;

    public IptvChannelAdapter(Activity activity, List<IptvChannel> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public ChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChannelHolder(LayoutInflater.from(activity).inflate(R.layout.media_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ChannelHolder holder, int position) {
        IptvChannel channel = items.get(position);
        holder.title.setText(channel.name);
        holder.subtitle.setText(channel.group);
        // Glide ties the request to the activity's lifecycle, and a new request into a recycled
        // row's view replaces the earlier one; fitCenter scales the logo to fit inside the view.
        Glide.with(activity).load(channel.logo).fitCenter().into(holder.image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final void castChannel(int position) {
        // Checked first: with no connected TV nothing is written to ManagerDataPlay and only the
        // search screen opens.
        if (!TVConnectController.getInstance().isConnected()) {
            SearchTVActivity.launch(activity);
            return;
        }
        IptvChannel channel = items.get(position);
        // These shared fields must be filled before startActivity, since the Intent carries no
        // extras; currentPosCast is the row's adapter position, e.g. 3 for the fourth channel.
        ManagerDataPlay.getInstance().typeCast = "IPTV";
        ManagerDataPlay.getInstance().titleCast = channel.name;
        ManagerDataPlay.getInstance().pathCast = channel.url;
        ManagerDataPlay.getInstance().thumbCast = channel.logo;
        ManagerDataPlay.getInstance().currentPosCast = position;
        activity.startActivity(new Intent(activity, CastMediaActivity.class));
    }

    public final class ChannelHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;
        public final TextView subtitle;

        public ChannelHolder(View view) {
            super(view);
            image = view.findViewById(R.id.media_thumb);
            title = view.findViewById(R.id.media_title);
            subtitle = view.findViewById(R.id.media_subtitle);
            view.setOnClickListener(v -> {
                // Read at tap time so a moved row casts its own channel; NO_POSITION ignores the
                // tap.
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    castChannel(position);
                }
            });
        }
    }
}
