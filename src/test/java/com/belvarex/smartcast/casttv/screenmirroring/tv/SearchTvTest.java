package com.belvarex.smartcast.casttv.screenmirroring.tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.SearchTVActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.remotecontrol.RemoteActivity;
import com.connectsdk.TVConnectController;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.WebOSTVService;
import com.connectsdk.service.capability.Launcher;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import tvstandin.StandInTvs;
import tvstandin.WebOs;

@RunWith(RobolectricTestRunner.class)
public class SearchTvTest {
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private StandInTvs tvs;
    private DatagramSocket silent;

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> screen : screens) {
            if (screen.get() instanceof SearchTVActivity) {
                DiscoveryManager.getInstance().removeListener((SearchTVActivity) screen.get());
            }
            screen.destroy();
        }
        FakeTv.stop(tvs);
        if (silent != null) silent.close();
        TVConnectController.getInstance().disconnect();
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

    @Test
    public void searchScreenListsTheTvsThatAnswerTheSearch() throws Exception {
        tvs = FakeTv.start();

        SearchTVActivity search = openSearch();

        // Each TV under its own name; the Fire TV by its DIAL answer, though the screen leaves the plain DIAL search out.
        assertEquals(Set.of("Living Room Roku", "[LG] webOS TV OLED55C1", "[TV] Samsung Q60 Series (55)", "BRAVIA KD-55X80J",
                "Media Renderer", "Fire TV Stick 4K"), FakeTv.rows(search, 6).keySet());
        assertEquals(View.VISIBLE, search.findViewById(R.id.cl_available_device).getVisibility());
        assertEquals(search.getString(R.string.available_device, 6),
                ((TextView) search.findViewById(R.id.tv_available_device)).getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.ln_no_device).getVisibility());
    }

    @Test
    public void pickingAListedTvConnectsItAndTheRemoteShowsItsKeys() throws Exception {
        tvs = FakeTv.start();
        RemoteActivity remote = open(RemoteActivity.class, new Intent(ApplicationProvider.getApplicationContext(), RemoteActivity.class));
        assertEquals(View.GONE, remote.findViewById(R.id.layout_remote_lg).getVisibility());

        // Not connected: the cast icon opens the search screen.
        remote.findViewById(R.id.cast_connect).performClick();
        Intent toSearch = shadowOf(remote).getNextStartedActivity();
        assertEquals(SearchTVActivity.class.getName(), toSearch.getComponent().getClassName());
        SearchTVActivity search = open(SearchTVActivity.class, toSearch);

        FakeTv.await("the LG TV's webOS answer", () -> DiscoveryManager.getInstance().getCompatibleDevices().containsKey(WebOs.ADDRESS)
                && DiscoveryManager.getInstance().getCompatibleDevices().get(WebOs.ADDRESS).getServiceId().contains("webOS"));
        FakeTv.rows(search, 6).get("[LG] webOS TV OLED55C1").performClick();
        FakeTv.await("the search screen to close", search::isFinishing);

        assertEquals("[LG] webOS TV OLED55C1", TVConnectController.getInstance().getConnectableDevice().getFriendlyName());
        assertEquals(WebOs.ADDRESS, SearchTVActivity.deviceAddress);
        // The remote heard KEY_CONNECT: connected icon and the LG remote in place of the default one.
        assertEquals(R.drawable.ic_cast_connected, shadowOf(((android.widget.ImageView) remote.findViewById(R.id.cast_connect)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, remote.findViewById(R.id.layout_remote_lg).getVisibility());
        assertEquals(View.GONE, remote.findViewById(R.id.layout_remote_fire_tv).getVisibility());
    }

    @Test
    public void withNoTvFoundTheScreenTellsNoDeviceFromNoNetwork() throws Exception {
        // Nothing answers the search.
        silent = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        FakeTv.resetDiscovery();
        DiscoveryManager.getInstance().searchPort = silent.getLocalPort();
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

    /** What a device tells its listener, in order; a command's error, and whether it came on the main looper. */
    private static final class Heard implements ConnectableDeviceListener, ResponseListener<Object> {
        final List<String> events = new CopyOnWriteArrayList<>();

        @Override
        public void onDeviceReady(ConnectableDevice device) {
            events.add("ready");
        }

        @Override
        public void onDeviceDisconnected(ConnectableDevice device) {
        }

        @Override
        public void onPairingRequired(ConnectableDevice device, DeviceService service, DeviceService.PairingType type) {
            events.add("pairing " + type);
        }

        @Override
        public void onCapabilityUpdated(ConnectableDevice device, List<String> added, List<String> removed) {
        }

        @Override
        public void onConnectionFailed(ConnectableDevice device, ServiceCommandError error) {
            events.add("failed");
        }

        @Override
        public void onSuccess(Object object) {
            events.add("success");
        }

        @Override
        public void onError(ServiceCommandError error) {
            events.add("error " + error.getMessage() + (android.os.Looper.myLooper() == android.os.Looper.getMainLooper() ? " on main" : ""));
        }
    }

    @Test
    public void theLgTvPromptsOnceAndARefusalOrSilenceFailsTheConnection() throws Exception {
        tvs = FakeTv.start();
        DiscoveryManager.getInstance().start();
        FakeTv.await("the LG TV's webOS answer", () -> DiscoveryManager.getInstance().getCompatibleDevices().containsKey(WebOs.ADDRESS)
                && DiscoveryManager.getInstance().getCompatibleDevices().get(WebOs.ADDRESS).getServiceId().contains("webOS"));
        ConnectableDevice lg = DiscoveryManager.getInstance().getCompatibleDevices().get(WebOs.ADDRESS);
        Heard heard = new Heard();
        lg.addListener(heard);

        tvs.lg.acceptsPairing = false;
        lg.connect();
        FakeTv.await("the refusal", () -> heard.events.contains("failed"));
        assertEquals(List.of("pairing PROMPT", "failed"), heard.events);

        tvs.lg.acceptsPairing = true;
        heard.events.clear();
        lg.connect();
        FakeTv.await("the TV to accept", () -> heard.events.contains("ready"));
        assertEquals(List.of("pairing PROMPT", "ready"), heard.events);
        // An SSAP error answer reaches onError on the main looper.
        lg.getCapability(Launcher.class).launchApp("no.such.app", heard);
        FakeTv.await("the refused launch", () -> heard.events.size() == 3);
        assertEquals("error The TV refused: 404 no such app on main", heard.events.get(2));

        // Next time with the key the TV gave: no prompt.
        lg.disconnect();
        heard.events.clear();
        lg.connect();
        FakeTv.await("the TV to take the key", () -> heard.events.contains("ready"));
        assertEquals(List.of("ready"), heard.events);

        // No TV listening on the port.
        lg.disconnect();
        heard.events.clear();
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            WebOSTVService.port = closed.getLocalPort();
        }
        lg.connect();
        FakeTv.await("no answer", () -> heard.events.contains("failed"));
        assertEquals(List.of("failed"), heard.events);
    }
}
