/*
 * Shows each DeviceGroup as one row labelled with the group name, and turns a tap on a row into
 * one callback that carries the group's first device and that row's own icon and progress views.
 * The whole group list is swapped through setGroups, which redraws every row.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.connectsdk.device.ConnectableDevice;

import java.util.ArrayList;

import model.DeviceGroup;

/** The TV list of the search screen: one row per group; a tap picks the group's first device. */
public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.GroupViewHolder> {
    public interface DeviceClickListener {
        void onDeviceClick(ConnectableDevice device, ImageView icon, ProgressBar progress);
    }

    /**
     * Not final and not copied: setGroups replaces the reference, and a list changed in place
     * shows its changes only after a notify.
     */
    private ArrayList<DeviceGroup> groups;
    private final Context context;
    private final DeviceClickListener listener;

    public DeviceAdapter(ArrayList<DeviceGroup> groups, Context context, DeviceClickListener listener) {
        this.groups = groups;
        this.context = context;
        this.listener = listener;
    }

    public void setGroups(ArrayList<DeviceGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.tv_item_device_group, parent, false));
    }

    @Override
    public void onBindViewHolder(final GroupViewHolder holder, int position) {
        final DeviceGroup group = groups.get(position);
        holder.name.setText(group.name);
        // A new listener is made on every bind and captures this group and holder, so a recycled
        // row never reports the group it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A group with no devices ignores the tap; otherwise only the first device counts,
                // e.g. a group holding devices [A, B] reports A.
                if (!group.devices.isEmpty()) {
                    listener.onDeviceClick(group.devices.get(0), holder.icon, holder.progress);
                }
            }
        });
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final ProgressBar progress;

        GroupViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.tv_device_icon);
            name = itemView.findViewById(R.id.tv_device_name);
            progress = itemView.findViewById(R.id.tv_device_progress);
        }
    }
}
