/*
 * Helpers shared by the TV tests. await drives Robolectric's paused main looper while letting real
 * threads that talk to the TVs run between turns; rows, connected and awaitLine build on it. start
 * and stop move static port fields on the app classes and on DiscoveryManager between the TVs'
 * ports and the defaults. resetDiscovery clears the process-wide DiscoveryManager between tests.
 * start must run before a screen opens, and stop belongs in tearDown.
 */
package com.belvarex.smartcast.casttv.screenmirroring.tv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.network.ApiClient;
import app.pairing.FireTvSession;
import app.session.SessionStore;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.SearchTVActivity;
import com.connectsdk.TVConnectController;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.WebOSTVService;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import tvstandin.StandInTvs;

/** The stand-in TVs (tvstandin) as the tests start them, and the waiting the tests share. */
final class TvTestSupport {
    private TvTestSupport() {
    }

    /** Idles the main looper until cond holds; fails after 5 s. */
    static void await(String what, BooleanSupplier cond) {
        // Wall-clock deadline of 5000 ms; the condition is checked before every turn, so one that
        // already holds returns without waiting.
        long end = System.currentTimeMillis() + 5000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Advances the main looper clock 50 ms and runs the tasks due, then sleeps 20 ms of
            // real time so socket threads can deliver answers that post back to the main thread.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs the tasks already posted at the current clock, so views reflect the state that made
        // the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the stand-in TVs printed a line that starts with start. */
    static void awaitLine(StandInTvs tvs, String start) {
        // Matches any line the TVs have printed so far whose text starts with start.
        await("\"" + start + "\" at the TV", () -> tvs.lines.stream().anyMatch(line -> line.startsWith(start)));
    }

    /** Starts the stand-in TVs on free ports and points the app's search and TV ports at them. */
    static StandInTvs start() throws Exception {
        // Returns the TVs with their ports already chosen; the fields below copy those ports into
        // the app.
        StandInTvs tvs = StandInTvs.start(true);
        // Must come before setting searchPort, since resetDiscovery puts searchPort back to 1900.
        resetDiscovery();
        DiscoveryManager.getInstance().searchPort = tvs.ssdpPort();
        SessionStore.ecpPort = tvs.roku.port();
        ApiClient.port = tvs.sony.port();
        FireTvSession.adbPort = tvs.fireTv.adbPort();
        WebOSTVService.port = tvs.lg.port();
        return tvs;
    }

    /** Stops them and points the app's settings back at their defaults. */
    static void stop(StandInTvs tvs) {
        resetDiscovery();
        // tvs is null when a test never started them; discovery and the ports are reset either
        // way.
        if (tvs != null) tvs.close();
        // The values these static port fields are restored to between tests.
        SessionStore.ecpPort = 8060;
        ApiClient.port = 80;
        FireTvSession.adbPort = FireTvSession.ADB_PORT;
        WebOSTVService.port = 3000;
    }

    /** The TV at address as the search screen leaves it (ConnectTvTask): found by the search, held by TVConnectController. */
    static ConnectableDevice connected(String address) {
        // Starts discovery directly, with no screen open, for tests that need a TV found without
        // going through the search screen.
        DiscoveryManager.getInstance().start();
        await("the TV at " + address, () -> DiscoveryManager.getInstance().getCompatibleDevices().containsKey(address));
        ConnectableDevice tv = DiscoveryManager.getInstance().getCompatibleDevices().get(address);
        // The device is handed to TVConnectController as the search screen would after a pick; the
        // method returns once the device is set.
        TVConnectController.getInstance().setConnectableDevice(tv);
        return tv;
    }

    /** The search screen's rows by the name shown, once it lists count TVs. */
    static Map<String, View> rows(SearchTVActivity search, int count) {
        RecyclerView list = search.findViewById(R.id.rcv_list_device);
        // Waits for exactly count items, so a list that settles at a different count times out and
        // fails.
        TvTestSupport.await(count + " TVs in the list", () -> list.getAdapter().getItemCount() == count);
        // Keyed by displayed name and sorted; two rows with the same name keep only the later one,
        // so 6 rows could give fewer keys.
        Map<String, View> rows = new TreeMap<>();
        for (int i = 0; i < count; i++) {
            int position = i;
            // A RecyclerView binds only rows it has laid out, so each position is scrolled into
            // view and awaited before its holder is read.
            list.scrollToPosition(position);
            TvTestSupport.await("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            rows.put(((TextView) row.findViewById(R.id.tv_device_name)).getText().toString(), row);
        }
        return rows;
    }

    /** Stops the (process-wide) discovery, forgets what it found and points it back at the SSDP group. */
    static void resetDiscovery() {
        DiscoveryManager manager = DiscoveryManager.getInstance();
        manager.stop();
        try {
            // Reads the private found map through reflection, since DiscoveryManager offers no way
            // to clear it.
            Field found = DiscoveryManager.class.getDeclaredField("found");
            found.setAccessible(true);
            Map<?, ?> map = (Map<?, ?>) found.get(manager);
            // Clears inside synchronized(map) so the clear cannot interleave with other code that
            // locks the same map.
            synchronized (map) {
                map.clear();
            }
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test with an AssertionError instead of leaving
            // stale devices behind.
            throw new AssertionError(e);
        }
        manager.searchAddress = System.getProperty("ssdp.searchAddress", "127.0.0.1");
        manager.searchPort = 1900;
    }
}
