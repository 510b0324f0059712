/*
 * Lists a Samsung TV's installed apps, each a ChannelsModel, as rows of item_channel_lg with the
 * app's name and the default icon. The channels list is created here and filled by callers, who
 * then notify the adapter. A tap goes through ControllerRegistry's single InputController, which
 * sends an ed.apps.launch message over the remote WebSocket. The remote must already be connected,
 * or the launch is dropped with a log line.
 */
package app.channels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.models.ChannelsModel;

import java.util.ArrayList;

import app.input.ControllerRegistry;

/** The installed apps of a Samsung TV; a tap starts the app on the TV. */
public class SamsungChannelAdapter extends RecyclerView.Adapter<SamsungChannelAdapter.ChannelViewHolder> {
    /** Told of app taps. */
    public interface ChannelSelectionListener {
    }

    public final Context context;
    /**
     * Starts empty and is owned by the adapter; callers add the TV's apps and then notify it.
     */
    public final ArrayList<ChannelsModel> channels = new ArrayList<>();
    public final ChannelSelectionListener listener;

    public SamsungChannelAdapter(Context context, ChannelSelectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChannelViewHolder(LayoutInflater.from(context).inflate(R.layout.item_channel_lg, parent, false));
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        final ChannelsModel channel = channels.get(position);
        holder.name.setText(channel.getName());
        holder.icon.setImageResource(android.R.drawable.sym_def_app_icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getInstance returns the one registry of the app, so this uses the same socket
                // that connect opened. The app type picks DEEP_LINK for "2" and NATIVE_LAUNCH for
                // anything else.
                ControllerRegistry.getInstance(context).inputController.launchApp(channel.getAppId(), channel.getApp_type());
            }
        });
    }

    /**
     * Finds the name and icon views once per inflated row, so binding does no view lookups.
     */
    public static final class ChannelViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView icon;

        ChannelViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            icon = itemView.findViewById(R.id.icon_layout);
        }
    }
}
