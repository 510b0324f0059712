/*
 * Shows a list of SonyAppInfo entries as rows of the shared item_channel_lg layout, each with the
 * app's label and the default app icon. The list is the caller's own ArrayList, kept by reference,
 * so the caller's later changes show here once it notifies the adapter. Tapping a row hands that
 * app's uri to ApiClient.openApp.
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

import java.util.ArrayList;

import app.network.ApiClient;
import app.network.SonyAppInfo;

/** The app list of a Sony TV; a tap starts the app on the TV. */
public class RemoteDeviceAdapter extends RecyclerView.Adapter<RemoteDeviceAdapter.AppViewHolder> {
    /** Told of app taps. */
    public interface RemoteDeviceListener {
    }

    public final Context context;
    /**
     * Not copied: this adapter and its caller share the same list object, so neither should change
     * it without the other knowing.
     */
    public final ArrayList<SonyAppInfo> apps;
    public final RemoteDeviceListener listener;

    public RemoteDeviceAdapter(Context context, ArrayList<SonyAppInfo> apps, RemoteDeviceListener listener) {
        this.context = context;
        this.apps = apps;
        this.listener = listener;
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
        // Final so the click handler below opens the app bound to this row; a new handler replaces
        // it on each rebind.
        final SonyAppInfo app = apps.get(position);
        holder.name.setText(app.label);
        holder.icon.setImageResource(android.R.drawable.sym_def_app_icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The uri alone tells ApiClient.openApp which app to start.
                ApiClient.openApp(app.uri);
            }
        });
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
