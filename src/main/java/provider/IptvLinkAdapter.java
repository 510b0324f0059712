/*
 * Turns a list of IptvLinkEntry objects into rows of the media_item_row layout, with the link as
 * title and its date as subtitle, and opens ListIPTVActivity for the tapped row. The adapter keeps
 * the caller's list by reference and looks entries up by position both when binding and on a tap,
 * so the list must not change without the adapter being told.
 */
package provider;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.ListIPTVActivity;

import java.util.List;

import model.IptvLinkEntry;

/**
 * Rows of saved IPTV playlist links with the date each was added. A tap opens the playlist's
 * channels (ListIPTVActivity, extra data_iptv = the link).
 */
public final class IptvLinkAdapter extends RecyclerView.Adapter<IptvLinkAdapter.LinkHolder> {
    public final Activity activity;
    public final List<IptvLinkEntry> items;

    public IptvLinkAdapter(Activity activity, List<IptvLinkEntry> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public LinkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so its layout params apply, but not attached, since
        // RecyclerView attaches rows itself.
        return new LinkHolder(LayoutInflater.from(activity).inflate(R.layout.media_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(LinkHolder holder, int position) {
        IptvLinkEntry entry = items.get(position);
        holder.title.setText(entry.link);
        holder.subtitle.setText(entry.date);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class LinkHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView subtitle;

        public LinkHolder(View view) {
            super(view);
            // Link rows have no image, so the shared layout's thumbnail slot is hidden; GONE also
            // frees its space.
            view.findViewById(R.id.media_thumb).setVisibility(View.GONE);
            title = view.findViewById(R.id.media_title);
            subtitle = view.findViewById(R.id.media_subtitle);
            view.setOnClickListener(v -> {
                // Position is read at tap time rather than captured at bind, so a moved row still
                // opens its own link; NO_POSITION, during a removal or pending update, ignores the
                // tap.
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Intent intent = new Intent(activity, ListIPTVActivity.class);
                intent.putExtra("data_iptv", items.get(position).link);
                activity.startActivity(intent);
            });
        }
    }
}
