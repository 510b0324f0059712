/*
 * onCreateView picks one source for the grid by testing the connected device in a fixed order:
 * Samsung, Fire TV, Sony, Roku, then any device with a Launcher capability. It shows the empty
 * message when the TV is not connected or when nothing applies. Samsung answers come through the
 * shared InputController's responseListener, which onDestroyView clears only while it still
 * belongs to this fragment. Sony and Roku results touch the views only while the fragment is
 * added.
 */
package app.channels;

import android.content.Context;
import android.os.Bundle;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.datastore.preferences.protobuf.j1_2;

import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.models.ChannelsModel;
import com.connectsdk.TVConnectController;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.Launcher;
import com.jaku.model.Channel;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import app.base.BaseFragment;
import app.input.ControllerRegistry;
import app.input.InputController;
import app.network.ApiClient;
import app.network.SonyAppInfo;
import app.network.AppsListener;
import app.remote.RemoteFragment;
import app.session.SessionStore;

/**
 * The remote screen's apps tab: the apps of the connected TV, each started by a tap. Roku: its
 * channels (ECP /query/apps); Fire TV: the apps of the ADB session; Samsung: the installed apps the
 * TV lists over the remote socket; Sony: its app list; LG and other TVs: their launcher's list.
 */
public class ChannelsFragment extends BaseFragment {
    /**
     * Taken from requireContext in onCreateView and kept, so that onDestroyView and late callbacks
     * still have a context.
     */
    public Context context;
    public View progressView;
    public TextView emptyView;
    public RecyclerView recyclerView;
    /** Roku channels (com.jaku.model.Channel), in the order shown. */
    public ArrayList<Channel> channels = new ArrayList<>();
    public ArrayList<ChannelsModel> channelModels = new ArrayList<>();
    /**
     * Set only on the Samsung path, and appsAdapter only on the Launcher path; both stay null
     * otherwise.
     */
    public SamsungChannelAdapter adapter;
    public ConnectedAppsFragment appsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tv_fragment_channels, container, false);
        context = requireContext();
        progressView = view.findViewById(R.id.tv_channels_progress);
        emptyView = view.findViewById(R.id.tv_channels_empty);
        recyclerView = view.findViewById(R.id.tv_channels_list);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        ConnectableDevice device = TVConnectController.getInstance().getConnectableDevice();
        // Connection is checked first, so no device test runs while disconnected.
        if (!TVConnectController.getInstance().isConnected()) {
            showEmpty();
        } else if (j1_2.f(device)) {
            adapter = new SamsungChannelAdapter(context, new ChannelCallback(this));
            recyclerView.setAdapter(adapter);
            InputController inputController = ControllerRegistry.getInstance(context).inputController;
            // The handler goes in before requestApps so that this request's answer is not missed;
            // it replaces whatever listener the shared controller had.
            inputController.responseListener = new SamsungChannelResponseHandler(this);
            inputController.requestApps();
        } else if (j1_2.c(device)) {
            // The Fire TV list is read from memory, so no progress is shown. It needs
            // RemoteFragment.sharedConnection to be set already.
            progressView.setVisibility(View.GONE);
            if (RemoteFragment.sharedConnection != null) {
                recyclerView.setAdapter(new AppListAdapter(context, RemoteFragment.sharedConnection.installedApps,
                        new AppItemCallback(this)));
            } else {
                showEmpty();
            }
        } else if (j1_2.g(device)) {
            ApiClient.fetchApps(new AppsListener() {
                @Override
                public void onAppsFetched(ArrayList<SonyAppInfo> appInfos) {
                    // The fragment may be removed while the request runs; isAdded keeps the views
                    // and getString from being used after that.
                    if (isAdded()) {
                        progressView.setVisibility(View.GONE);
                        recyclerView.setAdapter(new RemoteDeviceAdapter(context, appInfos, new RemoteCallback(ChannelsFragment.this)));
                        // An empty list shows emptyView over the new, empty adapter without
                        // changing its text.
                        emptyView.setVisibility(appInfos.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }

                @Override
                public void onFailure() {
                    if (isAdded()) {
                        showEmpty();
                    }
                }
            });
        } else if (j1_2.e(device)) {
            loadRokuChannels();
        } else {
            Launcher launcher = device.getCapability(Launcher.class);
            if (launcher != null) {
                appsAdapter = new ConnectedAppsFragment(context, new ConnectedAppsListener(this));
                recyclerView.setAdapter(appsAdapter);
                launcher.getAppList(new AppListCallback(this));
            } else {
                showEmpty();
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        InputController inputController = ControllerRegistry.getInstance(context).inputController;
        // Only its own handler is cleared: a newer ChannelsFragment may have installed one
        // already, and nulling that would cut off its answers.
        if (inputController.responseListener instanceof SamsungChannelResponseHandler
                && ((SamsungChannelResponseHandler) inputController.responseListener).fragment == this) {
            inputController.responseListener = null;
        }
    }

    /** The Samsung TV's last installed-apps answer, or null when none came yet. */
    public String readChannelsJson() {
        return ControllerRegistry.getInstance(context).inputController.appsMessage;
    }

    public void showEmpty() {
        progressView.setVisibility(View.GONE);
        // The text is set on every call, so the view reads R.string.empty whichever branch got
        // here.
        emptyView.setText(getString(R.string.empty));
        emptyView.setVisibility(View.VISIBLE);
    }

    private void loadRokuChannels() {
        final String url = SessionStore.getDeviceUrl() + "/query/apps";
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Channel> found = new ArrayList<>();
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Five-second connect and read limits keep a TV that does not answer from
                    // holding the thread indefinitely.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    try (InputStream in = connection.getInputStream()) {
                        XmlPullParser parser = Xml.newPullParser();
                        parser.setInput(in, null);
                        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                            // Each app start tag adds a Channel made from its id attribute alone,
                            // which is null when the attribute is missing. Names and other
                            // attributes are not read.
                            if (event == XmlPullParser.START_TAG && "app".equals(parser.getName())) {
                                found.add(new Channel(parser.getAttributeValue(null, "id")));
                            }
                        }
                    } finally {
                        // Runs even when parsing throws, so the connection is always released.
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A detached fragment returns null here, and the result is dropped.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The activity can outlive the fragment; without this check,
                            // showEmpty's getString would throw once the fragment is detached.
                            if (!isAdded()) {
                                return;
                            }
                            progressView.setVisibility(View.GONE);
                            // The field is cleared and refilled in place, so it stays the same
                            // ArrayList that the new adapter receives.
                            channels.clear();
                            channels.addAll(found);
                            recyclerView.setAdapter(new ChannelListAdapter(context, channels,
                                    new ChannelClickCallback(ChannelsFragment.this)));
                            if (found.isEmpty()) {
                                showEmpty();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /** Roku channel taps: the adapter launches the channel through the fragment's list. */
    public static final class ChannelClickCallback implements ChannelListAdapter.ChannelClickListener {
        public final ChannelsFragment fragment;

        public ChannelClickCallback(ChannelsFragment fragment) {
            this.fragment = fragment;
        }
    }
}
