/*
 * Turns a list of Connect SDK AppInfo entries into rows of the shared item_channel_lg layout, each
 * showing the app's id and the platform's default app icon. The apps list is filled from outside:
 * ChannelsUpdateRunnable clears and refills it, then calls notifyDataSetChanged. Each bound row
 * gets an AppLaunchClickListener that carries this adapter, the row's position and its app.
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
import com.connectsdk.core.AppInfo;

import java.util.ArrayList;

/** The app list of a TV's launcher (LG and other Connect SDK TVs); a tap starts the app. */
public class ConnectedAppsFragment extends RecyclerView.Adapter<ConnectedAppsFragment.AppViewHolder> {
    /** Told of app taps; AppLaunchClickListener then starts the app. */
    public interface AppSelectionListener {
    }

    /**
     * Used only to inflate rows.
     */
    public final Context context;
    /**
     * Owned here but changed in place by callers; getItemCount and binding read it directly, so a
     * change shows only after the adapter is notified.
     */
    public final ArrayList<AppInfo> apps = new ArrayList<>();
    public final AppSelectionListener selectionListener;

    public ConnectedAppsFragment(Context context, AppSelectionListener selectionListener) {
        this.context = context;
        this.selectionListener = selectionListener;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.item_channel_lg, parent, false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        AppInfo app = apps.get(position);
        // The row's text is the app's id, not a display name.
        holder.name.setText(app.getId());
        holder.icon.setImageResource(android.R.drawable.sym_def_app_icon);
        // A new listener is made on every bind, so a recycled row always launches the app now at
        // its position.
        holder.itemView.setOnClickListener(new AppLaunchClickListener(this, position, app));
    }

    /**
     * Finds the name and icon views once per inflated row, so binding does no view lookups.
     */
    public static final class AppViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView icon;

        AppViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            icon = itemView.findViewById(R.id.icon_layout);
        }
    }
}
