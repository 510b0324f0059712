/*
 * Robolectric tests of SearchTVActivity against the TVs that TvTestSupport.start brings up, with
 * DiscoveryManager's search port and each TV protocol's port pointed at them. Each test opens its
 * screens through open, which records their ActivityControllers in screens. tearDown then
 * unregisters search screens from the process-wide DiscoveryManager, destroys them, stops the TVs
 * and disconnects TVConnectController. Tests that must find nothing point the search at silent, a
 * bound loopback UDP socket that the test never reads. The tests cover listing, filtering of
 * DIAL-only devices, a destroyed screen's list, connecting through the remote, and the no-device
 * versus no-network states.
 */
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
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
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
    /**
     * Every controller that open builds, in build order, so tearDown can destroy each one; a test
     * that destroys a screen itself must remove it from here first.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private StandInTvs tvs;
    /**
     * A UDP socket on a free loopback port (port 0 lets the system choose), used as a search
     * target that sends no answer; null unless a test sets it, so tearDown closes it only when
     * set.
     */
    private DatagramSocket silent;

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> screen : screens) {
            if (screen.get() instanceof SearchTVActivity) {
                // DiscoveryManager.getInstance() is one object shared by all tests, so each search
                // screen is taken off its listeners before it is destroyed.
                DiscoveryManager.getInstance().removeListener((SearchTVActivity) screen.get());
            }
            screen.destroy();
        }
        // stop accepts null, for tests that never started the TVs, and always puts the ports back
        // at their defaults.
        TvTestSupport.stop(tvs);
        if (silent != null) silent.close();
        // TVConnectController is also process-wide and keeps the device the connect test picked,
        // so it is disconnected after every test.
        TVConnectController.getInstance().disconnect();
    }

    private <T extends android.app.Activity> T open(Class<T> cls, Intent intent) {
        // setup() runs the activity through create, start and resume to visible, so its views
        // exist once open returns.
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
        // The TVs are started and the search port is repointed before the screen opens, so the
        // screen's search reaches them.
        tvs = TvTestSupport.start();

        SearchTVActivity search = openSearch();

        // Each TV under its own name; the Fire TV by its DIAL answer, though the screen leaves the plain DIAL search out.
        assertEquals(Set.of("Living Room Roku", "[LG] webOS TV OLED55C1", "[TV] Samsung Q60 Series (55)", "BRAVIA KD-55X80J",
                "Media Renderer", "Fire TV Stick 4K"), TvTestSupport.rows(search, 6).keySet());
        // rows has already waited for exactly 6 items, so the header and its count text are read
        // after the list is complete.
        assertEquals(View.VISIBLE, search.findViewById(R.id.cl_available_device).getVisibility());
        assertEquals(search.getString(R.string.available_device, 6),
                ((TextView) search.findViewById(R.id.tv_available_device)).getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.ln_no_device).getVisibility());
    }

    @Test
    public void aDeviceThatAnswersOnlyDialIsNotListed() {
        // Points the search at the default address and port with an empty found map, so only the
        // device added below is known.
        TvTestSupport.resetDiscovery();
        SearchTVActivity search = openSearch();
        ConnectableDevice stick = new ConnectableDevice("10.0.0.8", "Streaming Stick", "Stick", "Acme");
        stick.setServiceId("DIAL");
        // The device goes straight into the screen's own list without discovery, so the refresh
        // click is the only step that can drop it.
        search.getDevices().add(stick);

        // A device that answered only DIAL offers nothing that the app drives.
        search.findViewById(R.id.tv_refresh).performClick();

        // Zero rows, and the count label is hidden rather than showing 0.
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.rcv_list_device)).getAdapter().getItemCount());
        assertEquals(View.GONE, search.findViewById(R.id.tv_available_device).getVisibility());
    }

    @Test
    public void aClosedSearchScreenHearsNoMoreOfTheSearch() throws Exception {
        silent = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        TvTestSupport.resetDiscovery();
        // Aims the first screen's search at the silent socket, so it finds nothing while it is
        // alive.
        DiscoveryManager.getInstance().searchPort = silent.getLocalPort();
        SearchTVActivity closed = openSearch();
        // Removed from screens before destroy so tearDown does not destroy it a second time; its
        // listener is not removed here, so the screen must stop listening on its own.
        screens.remove(0).destroy();

        // start resets discovery and repoints it at the TVs; the second screen reaching 6 rows
        // proves answers arrived after the first screen was gone.
        tvs = TvTestSupport.start();
        TvTestSupport.rows(openSearch(), 6);

        // The TVs were found after the first screen closed: its list stays empty.
        assertEquals(0, ((RecyclerView) closed.findViewById(R.id.rcv_list_device)).getAdapter().getItemCount());
    }

    @Test
    public void pickingAListedTvConnectsItAndTheRemoteShowsItsKeys() throws Exception {
        tvs = TvTestSupport.start();
        // The remote opens with no TV connected, so the LG layout starts hidden.
        RemoteActivity remote = open(RemoteActivity.class, new Intent(ApplicationProvider.getApplicationContext(), RemoteActivity.class));
        assertEquals(View.GONE, remote.findViewById(R.id.layout_remote_lg).getVisibility());

        // Not connected: the cast icon opens the search screen.
        remote.findViewById(R.id.cast_connect).performClick();
        // Robolectric records started activities instead of launching them, so the test reads the
        // intent and opens the search screen by hand.
        Intent toSearch = shadowOf(remote).getNextStartedActivity();
        assertEquals(SearchTVActivity.class.getName(), toSearch.getComponent().getClassName());
        SearchTVActivity search = open(SearchTVActivity.class, toSearch);

        // Waits until the device at the LG address carries a service id that includes webOS, so
        // the click acts on the device after its webOS answer is in.
        TvTestSupport.await("the LG TV's webOS answer", () -> DiscoveryManager.getInstance().getCompatibleDevices().containsKey(WebOs.ADDRESS)
                && DiscoveryManager.getInstance().getCompatibleDevices().get(WebOs.ADDRESS).getServiceId().contains("webOS"));
        TvTestSupport.rows(search, 6).get("[LG] webOS TV OLED55C1").performClick();
        // The search screen finishing marks the end of the connect step it runs after the click.
        TvTestSupport.await("the search screen to close", search::isFinishing);

        assertEquals("[LG] webOS TV OLED55C1", TVConnectController.getInstance().getConnectableDevice().getFriendlyName());
        // deviceAddress is a static field of SearchTVActivity, set to the picked TV's address.
        assertEquals(WebOs.ADDRESS, SearchTVActivity.deviceAddress);
        // The remote heard KEY_CONNECT: connected icon and the LG remote in place of the default one.
        assertEquals(R.drawable.ic_cast_connected, shadowOf(((android.widget.ImageView) remote.findViewById(R.id.cast_connect)).getDrawable()).getCreatedFromResId());
        // The remote, still alive behind the search screen, switched to the LG layout and hid the
        // Fire TV one.
        assertEquals(View.VISIBLE, remote.findViewById(R.id.layout_remote_lg).getVisibility());
        assertEquals(View.GONE, remote.findViewById(R.id.layout_remote_fire_tv).getVisibility());
    }

    @Test
    public void withNoTvFoundTheScreenTellsNoDeviceFromNoNetwork() throws Exception {
        // Nothing answers the search.
        silent = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        TvTestSupport.resetDiscovery();
        // Nothing answers, so the outcome depends only on the network state set below.
        DiscoveryManager.getInstance().searchPort = silent.getLocalPort();
        ConnectivityManager cm = (ConnectivityManager) ApplicationProvider.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The active network is given internet and validated capabilities, so the screen sees a
        // working network and shows the no-device panel.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);

        SearchTVActivity onNetwork = openSearch();
        assertEquals(View.VISIBLE, onNetwork.findViewById(R.id.ln_no_device).getVisibility());
        assertEquals(View.GONE, onNetwork.findViewById(R.id.ln_no_wifi).getVisibility());
        assertEquals(View.GONE, onNetwork.findViewById(R.id.cl_available_device).getVisibility());

        // With no active network info, the next screen opened shows the no-wifi panel instead of
        // the no-device one.
        shadowOf(cm).setActiveNetworkInfo(null);
        SearchTVActivity offline = openSearch();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.ln_no_wifi).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.ln_no_device).getVisibility());
    }
}
