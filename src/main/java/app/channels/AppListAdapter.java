/*
 * RecyclerView adapter that shows installed apps as icon-only tiles and, on tap, sends a shell
 * start command through the shared connection held by RemoteFragment. Binding reads icons from
 * this adapter's own list, but the click handler indexes the shared connection's installedApps
 * list at the same position, so both lists must keep the same order and length. Apps in the
 * session's installed package set, and one hard-coded package, are started by component; any other
 * package gets a deep-link start, and the toast says it is redirecting to the app store.
 */
package app.channels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvarex.smartcast.casttv.screenmirroring.R;

import java.util.ArrayList;
import java.util.List;

import app.pairing.FireTvSession;
import data.InstalledApp;
import app.remote.RemoteFragment;

public final class AppListAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<InstalledApp> apps;
    /**
     * Must be an AppItemCallback, because the click handler casts it to reach the fragment whose
     * context shows the toasts.
     */
    public final AppItemListener listener;

    public AppListAdapter(Context context, ArrayList<InstalledApp> arrayList, AppItemCallback appItemCallback) {
        this.context = context;
        this.apps = arrayList;
        this.listener = appItemCallback;
    }


    @Override
    public final int getItemCount() {
        return this.apps.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AppViewHolder) holder).icon.setImageResource(this.apps.get(position).iconRes);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_channel_fire_tv, parent, false));
    }

    public interface AppItemListener {
    }

    public final class AppViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;

        public AppViewHolder(View itemView) {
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
                    // This position indexes RemoteFragment.sharedConnection.installedApps, not
                    // this adapter's apps list.
                    int position = getLayoutPosition();
                    Fragment fragment = ((AppItemCallback) AppViewHolder.this.getOuter().listener).fragment;
                    if (FireTvSession.installedPackages.contains(RemoteFragment.sharedConnection.installedApps.get(position).packageName)) {
                        RemoteFragment.sharedConnection.sendShellCommand("am start -n " + RemoteFragment.sharedConnection.installedApps.get(position).component);
                        Toast.makeText(fragment.getContext(), "Launching " + RemoteFragment.sharedConnection.installedApps.get(position).label, Toast.LENGTH_SHORT).show();
                    } else if (RemoteFragment.sharedConnection.installedApps.get(position).packageName.equals("com.amazon.cloud9")) {
                        // This package is started by component even when it is absent from the
                        // installed set.
                        RemoteFragment.sharedConnection.sendShellCommand("am start -n " + RemoteFragment.sharedConnection.installedApps.get(position).component);
                        Toast.makeText(fragment.getContext(), "Launching " + RemoteFragment.sharedConnection.installedApps.get(position).label, Toast.LENGTH_SHORT).show();
                    } else {
                        // For packages not installed, the deep link carries only the package name,
                        // for example p=com.example.app.
                        RemoteFragment.sharedConnection.sendShellCommand("am start -d 'amzn://apps/android?p=" + RemoteFragment.sharedConnection.installedApps.get(position).packageName + "'");
                        Toast.makeText(fragment.getContext(), "Redirecting to Appstore", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        final AppListAdapter getOuter() {
            return AppListAdapter.this;
        }
    }
}
