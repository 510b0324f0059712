package com.belvarex.smartcast.casttv.screenmirroring.tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.SearchTVActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.remotecontrol.RemoteActivity;
import com.connectsdk.TVConnectController;
import com.connectsdk.discovery.DiscoveryManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class SearchTvTest {
    private final List<AutoCloseable> fakes = new ArrayList<>();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> screen : screens) {
            if (screen.get() instanceof SearchTVActivity) {
                DiscoveryManager.getInstance().removeListener((SearchTVActivity) screen.get());
            }
            screen.destroy();
        }
        FakeTv.resetDiscovery();
        for (AutoCloseable fake : fakes) fake.close();
        TVConnectController.getInstance().disconnect();
    }

    /** A TV on loopback: its description over HTTP and its answer to the SSDP search for searchTarget. */
    private void tvOnLoopback(String searchTarget, String friendlyName, String manufacturer, String model) throws Exception {
        String description = "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>"
                + "<deviceType>urn:schemas-upnp-org:device:tvdevice:1</deviceType><friendlyName>" + friendlyName
                + "</friendlyName><manufacturer>" + manufacturer + "</manufacturer><modelName>" + model
                + "</modelName></device></root>";
        FakeTv.Http http = new FakeTv.Http(request -> new FakeTv.Reply(200, description));
        fakes.add(http);
        FakeTv.Ssdp ssdp = new FakeTv.Ssdp(searchTarget, "http://127.0.0.1:" + http.port() + "/dd.xml");
        fakes.add(ssdp);
        ssdp.pointDiscovery();
    }

    private <T extends android.app.Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private SearchTVActivity openSearch() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SearchTVActivity.class);
        intent.putExtra("key_tracking_screen_from", "MainActivity");
        return open(SearchTVActivity.class, intent);
    }

    private static RecyclerView.ViewHolder firstRow(SearchTVActivity search) {
        RecyclerView list = search.findViewById(R.id.rcv_list_device);
        FakeTv.await("a TV in the list", () -> list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void searchScreenListsTheTvThatAnswersTheSearch() throws Exception {
        tvOnLoopback("roku:ecp", "Living Room Roku", "Roku", "3930X");

        SearchTVActivity search = openSearch();

        TextView name = firstRow(search).itemView.findViewById(R.id.tv_device_name);
        assertEquals("Living Room Roku", name.getText().toString());
        assertEquals(1, ((RecyclerView) search.findViewById(R.id.rcv_list_device)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.cl_available_device).getVisibility());
        assertEquals(search.getString(R.string.available_device, 1),
                ((TextView) search.findViewById(R.id.tv_available_device)).getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.ln_no_device).getVisibility());
    }

    @Test
    public void pickingAListedTvConnectsItAndTheRemoteShowsItsKeys() throws Exception {
        tvOnLoopback("urn:lge-com:service:webos-second-screen:1", "[LG] webOS TV OLED55C1", "LG Electronics", "OLED55C1PUB");
        RemoteActivity remote = open(RemoteActivity.class, new Intent(ApplicationProvider.getApplicationContext(), RemoteActivity.class));
        assertEquals(View.GONE, remote.findViewById(R.id.layout_remote_lg).getVisibility());

        // Not connected: the cast icon opens the search screen.
        remote.findViewById(R.id.cast_connect).performClick();
        Intent toSearch = shadowOf(remote).getNextStartedActivity();
        assertEquals(SearchTVActivity.class.getName(), toSearch.getComponent().getClassName());
        SearchTVActivity search = open(SearchTVActivity.class, toSearch);

        firstRow(search).itemView.performClick();
        FakeTv.await("the search screen to close", search::isFinishing);

        assertEquals("[LG] webOS TV OLED55C1", TVConnectController.getInstance().getConnectableDevice().getFriendlyName());
        assertEquals("127.0.0.1", SearchTVActivity.deviceAddress);
        // The remote heard KEY_CONNECT: connected icon and the LG remote in place of the default one.
        assertEquals(R.drawable.ic_cast_connected, shadowOf(((android.widget.ImageView) remote.findViewById(R.id.cast_connect)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, remote.findViewById(R.id.layout_remote_lg).getVisibility());
        assertEquals(View.GONE, remote.findViewById(R.id.layout_remote_fire_tv).getVisibility());
    }

    @Test
    public void withNoTvFoundTheScreenTellsNoDeviceFromNoNetwork() throws Exception {
        FakeTv.Ssdp silent = new FakeTv.Ssdp(null, null);
        fakes.add(silent);
        silent.pointDiscovery();
        ConnectivityManager cm = (ConnectivityManager) ApplicationProvider.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);

        SearchTVActivity onNetwork = openSearch();
        assertEquals(View.VISIBLE, onNetwork.findViewById(R.id.ln_no_device).getVisibility());
        assertEquals(View.GONE, onNetwork.findViewById(R.id.ln_no_wifi).getVisibility());
        assertEquals(View.GONE, onNetwork.findViewById(R.id.cl_available_device).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(null);
        SearchTVActivity offline = openSearch();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.ln_no_wifi).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.ln_no_device).getVisibility());
    }
}
