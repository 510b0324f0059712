package data;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.AddIPTVActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.ListIPTVActivity;

import java.util.ArrayList;
import java.util.List;

import callbacks.ItemsListener;
import model.IptvLinkEntry;

/**
 * Shows the saved IPTV links in the IPTV screen's list, newest first; a tap opens the playlist of
 * that link.
 */
public final class DeviceProvider implements ItemsListener {
    public final AddIPTVActivity activity;

    public DeviceProvider(AddIPTVActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemsLoaded(ArrayList<IptvLinkEntry> items) {
        ArrayList<IptvLinkEntry> newestFirst = new ArrayList<>(items);
        java.util.Collections.reverse(newestFirst);
        if (activity.iptvRecyclerView != null) {
            activity.iptvRecyclerView.setAdapter(new LinkAdapter(newestFirst));
        }
    }

    @Override
    public void onLoadFailed() {
        onItemsLoaded(new ArrayList<>());
    }

    public final class LinkAdapter extends RecyclerView.Adapter<LinkHolder> {
        public final List<IptvLinkEntry> items;

        public LinkAdapter(List<IptvLinkEntry> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public LinkHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LinkHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_iptv_link, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull LinkHolder holder, int position) {
            IptvLinkEntry entry = items.get(position);
            holder.link.setText(entry.link);
            holder.date.setText(entry.date);
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(activity, ListIPTVActivity.class);
                intent.putExtra("data_iptv", entry.link);
                activity.startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public static final class LinkHolder extends RecyclerView.ViewHolder {
        public final TextView link;
        public final TextView date;

        public LinkHolder(View view) {
            super(view);
            link = view.findViewById(R.id.iptv_link_text);
            date = view.findViewById(R.id.iptv_link_date);
        }
    }
}
