package com.belvarex.smartcast.casttv.screenmirroring.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;
import androidx.datastore.preferences.protobuf.j1_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import app.dialog.ConnectFireTvDialog;
import app.dialog.PinCodeDialog2;
import app.input.ControllerRegistry;
import app.input.InputController;
import app.network.ApiClient;
import app.pairing.DebugLog;
import app.remote.RemoteFragment;
import app.session.SessionStore;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.SearchTVActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.remote.GuideFireTVActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.remotecontrol.RemoteActivity;
import com.connectsdk.TVConnectController;
import com.connectsdk.device.ConnectableDevice;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {
    private final List<AutoCloseable> fakes = new ArrayList<>();
    private ActivityController<RemoteActivity> remoteScreen;

    @After
    public void tearDown() throws Exception {
        if (remoteScreen != null) remoteScreen.destroy();
        for (AutoCloseable fake : fakes) fake.close();
        TVConnectController.getInstance().disconnect();
        ControllerRegistry.get(ApplicationProvider.getApplicationContext()).inputController.disconnect();
        SessionStore.ecpPort = 8060;
        ApiClient.port = 80;
        ApiClient.cookie = null;
        if (RemoteFragment.sharedConnection != null) RemoteFragment.sharedConnection.close();
        RemoteFragment.sharedConnection = null;
        DebugLog.adbPort = DebugLog.ADB_PORT;
        SearchTVActivity.deviceAddress = "";
    }

    /** The TV as the search screen leaves it: held by TVConnectController (ConnectTvTask). */
    private static ConnectableDevice connected(String friendlyName, String model, String manufacturer, String serviceId) {
        ConnectableDevice tv = new ConnectableDevice("127.0.0.1", friendlyName, model, manufacturer);
        tv.setServiceId(serviceId);
        TVConnectController.getInstance().setConnectableDevice(tv);
        return tv;
    }

    private RemoteActivity openRemote() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), RemoteActivity.class);
        intent.putExtra("key_tracking_screen_from", "MainActivity");
        remoteScreen = Robolectric.buildActivity(RemoteActivity.class, intent).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return remoteScreen.get();
    }

    private FakeTv.Http rokuEcp() throws Exception {
        FakeTv.Http ecp = new FakeTv.Http(request -> request.line.equals("GET /query/apps")
                ? new FakeTv.Reply(200, "<apps><app id=\"12\" type=\"appl\" version=\"5.1\">Netflix</app>"
                        + "<app id=\"837\" type=\"appl\" version=\"2.2\">YouTube</app></apps>")
                : new FakeTv.Reply(200, ""));
        fakes.add(ecp);
        SessionStore.ecpPort = ecp.port();
        connected("Living Room Roku", "3930X", "Roku", "Roku");
        return ecp;
    }

    @Test
    public void rokuRemoteKeySendsEcpKeypress() throws Exception {
        FakeTv.Http ecp = rokuEcp();
        RemoteActivity remote = openRemote();

        remote.findViewById(R.id.roku_home).performClick();

        FakeTv.await("POST /keypress/Home at the TV", () -> ecp.find("POST /keypress/Home") != null);
    }

    @Test
    public void rokuAppsTabLaunchesTheTappedChannel() throws Exception {
        FakeTv.Http ecp = rokuEcp();
        RemoteActivity remote = openRemote();

        remote.findViewById(R.id.rlChannel).performClick();
        RecyclerView channels = remote.findViewById(R.id.tv_channels_list);
        FakeTv.await("the TV's two channels", () -> channels.getAdapter() != null && channels.getAdapter().getItemCount() == 2
                && channels.findViewHolderForAdapterPosition(1) != null);
        channels.findViewHolderForAdapterPosition(1).itemView.performClick();

        FakeTv.await("POST /launch/837 at the TV", () -> ecp.find("POST /launch/837") != null);
        assertNull(ecp.find("POST /launch/12"));
    }

    @Test
    public void samsungRemoteKeyGoesOverTheRemoteSocket() throws Exception {
        List<String> received = new CopyOnWriteArrayList<>();
        CountDownLatch started = new CountDownLatch(1);
        WebSocketServer tv = new WebSocketServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0)) {
            @Override public void onOpen(WebSocket conn, ClientHandshake handshake) {
                conn.send("{\"event\":\"ms.channel.connect\",\"data\":{\"token\":\"11\"}}");
            }
            @Override public void onMessage(WebSocket conn, String message) {
                received.add(message);
            }
            @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }
            @Override public void onError(WebSocket conn, Exception ex) {
            }
            @Override public void onStart() {
                started.countDown();
            }
        };
        tv.start();
        fakes.add(() -> tv.stop(1000));
        assertTrue(started.await(5, TimeUnit.SECONDS));
        // As ConnectCallback leaves it: the remote socket connected (the app dials port 8002) and the TV held.
        InputController socket = ControllerRegistry.get(ApplicationProvider.getApplicationContext()).inputController;
        ControllerRegistry.get(ApplicationProvider.getApplicationContext()).connect("127.0.0.1", tv.getPort(), false, null);
        FakeTv.await("the TV to accept the remote", () -> socket.connected);
        connected("[TV] Samsung Q60 Series (55)", "QN55Q60AAFXZA", "Samsung Electronics", "DLNA");
        RemoteActivity remote = openRemote();

        remote.findViewById(R.id.samsung_home).performClick();

        FakeTv.await("KEY_HOME at the TV", () -> {
            for (String m : received) if (m.contains("KEY_HOME")) return true;
            return false;
        });
        for (String m : received) {
            if (!m.contains("KEY_HOME")) continue;
            JSONObject message = new JSONObject(m);
            assertEquals("ms.remote.control", message.getString("method"));
            assertEquals("Click", message.getJSONObject("params").getString("Cmd"));
            assertEquals("SendRemoteKey", message.getJSONObject("params").getString("TypeOfRemote"));
        }
    }

    @Test
    public void sonyRemoteAsksForThePinThenSendsIrccWithTheSessionCookie() throws Exception {
        String pinAuth = "Basic " + Base64.encodeToString(":0417".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        FakeTv.Http bravia = new FakeTv.Http(request -> {
            if (request.line.equals("POST /sony/accessControl")) {
                return pinAuth.equals(request.header("Authorization"))
                        ? new FakeTv.Reply(200, "{\"result\":[],\"id\":8}", "Set-Cookie", "auth=c0ffee; Path=/sony/; Max-Age=1209600")
                        : new FakeTv.Reply(401, "{\"error\":[401,\"Unauthorized\"],\"id\":8}");
            }
            if (request.line.equals("POST /sony/appControl")) return new FakeTv.Reply(200, "{\"result\":[[]],\"id\":60}");
            return new FakeTv.Reply(200, "<s:Envelope/>");
        });
        fakes.add(bravia);
        ApiClient.port = bravia.port();
        connected("BRAVIA KD-55X80J", "KD-55X80J", "Sony Corporation", "DLNA");
        RemoteActivity remote = openRemote();

        // The TV refused the remote without a PIN: the PIN dialog asks for the one it shows.
        FakeTv.await("the PIN dialog", () -> ShadowDialog.getLatestDialog() instanceof PinCodeDialog2
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog pinDialog = ShadowDialog.getLatestDialog();
        ((EditText) pinDialog.findViewById(R.id.edt_pinCodeInput)).setText("0417");
        pinDialog.findViewById(R.id.tv_pinCodeOk).performClick();
        FakeTv.await("the PIN accepted", () -> !pinDialog.isShowing());

        remote.findViewById(R.id.sony_power).performClick();

        FakeTv.await("POST /sony/IRCC at the TV", () -> bravia.find("POST /sony/IRCC") != null);
        FakeTv.Request ircc = bravia.find("POST /sony/IRCC");
        assertEquals("auth=c0ffee", ircc.header("Cookie"));
        assertTrue(ircc.body, ircc.body.contains("<IRCCCode>AAAAAQAAAAEAAAAVAw==</IRCCCode>"));
    }

    @Test
    public void fireTvRemotePairsOverAdbAndSendsKeyEvents() throws Exception {
        FakeTv.Adb fireTv = new FakeTv.Adb("package:com.netflix.ninja\npackage:com.amazon.cloud9\n");
        fakes.add(fireTv);
        DebugLog.adbPort = fireTv.port();
        connected("Fire TV Stick", "AFTMM", "Amazon", "DLNA");
        SearchTVActivity.deviceAddress = "127.0.0.1";
        RemoteActivity remote = openRemote();
        // "Connecting to <TV>" until the phone's ADB session is set up, then closed.
        Dialog connecting = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(connecting), connecting instanceof ConnectFireTvDialog);
        FakeTv.await("the TV to let the phone in", () -> shadowOf(connecting).hasBeenDismissed());
        assertTrue(DebugLog.installedPackages.toString(), DebugLog.installedPackages.contains("com.netflix.ninja"));
        // Paired: the guide to allowing ADB debugging is not opened.
        Intent next = shadowOf(remote).getNextStartedActivity();
        assertNull(String.valueOf(next), next);

        remote.findViewById(R.id.fire_home).performClick();

        FakeTv.await("input keyevent 3 at the TV's shell", () -> fireTv.shellInput.contains("input keyevent 3\n"));
    }

    @Test
    public void aTvThatRefusesTheRemoteIsReportedToTheUser() throws Exception {
        // Fire TV with ADB debugging off (nothing listens): the guide to turning it on opens.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        DebugLog.adbPort = closed.getLocalPort();
        closed.close();
        connected("Fire TV Stick", "AFTMM", "Amazon", "DLNA");
        SearchTVActivity.deviceAddress = "127.0.0.1";
        RemoteActivity fireRemote = openRemote();
        FakeTv.await("the guide to ADB debugging", () -> {
            Intent next = shadowOf(fireRemote).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(GuideFireTVActivity.class.getName());
        });
        remoteScreen.destroy();

        // Sony with a wrong PIN: the TV answers 401 again, the dialog closes with a toast.
        FakeTv.Http bravia = new FakeTv.Http(request -> new FakeTv.Reply(401, "{\"error\":[401,\"Unauthorized\"],\"id\":8}"));
        fakes.add(bravia);
        ApiClient.port = bravia.port();
        connected("BRAVIA KD-55X80J", "KD-55X80J", "Sony Corporation", "DLNA");
        openRemote();
        FakeTv.await("the PIN dialog", () -> ShadowDialog.getLatestDialog() instanceof PinCodeDialog2
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog pinDialog = ShadowDialog.getLatestDialog();
        ((EditText) pinDialog.findViewById(R.id.edt_pinCodeInput)).setText("9999");
        pinDialog.findViewById(R.id.tv_pinCodeOk).performClick();
        FakeTv.await("the PIN dialog to close", () -> !pinDialog.isShowing());
        assertEquals(pinDialog.getContext().getString(R.string.fail_connect_sony), ShadowToast.getTextOfLatestToast());
        assertNull(ApiClient.cookie);
    }

    @Test
    public void withoutAConnectedTvTheRemoteSendsTheUserToSearch() {
        RemoteActivity remote = openRemote();
        int[] buttons = {R.id.fire_home, R.id.fire_up, R.id.fire_volume_up, R.id.cast_connect};
        for (int button : buttons) {
            remote.findViewById(button).performClick();
            Intent next = shadowOf(remote).getNextStartedActivity();
            assertNotNull(remote.getResources().getResourceEntryName(button) + " opened nothing", next);
            assertEquals(remote.getResources().getResourceEntryName(button),
                    SearchTVActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void deviceKindsAsDiscoveryDescribesThem() {
        ConnectableDevice lg = new ConnectableDevice("10.0.0.2", "[LG] webOS TV OLED55C1", "OLED55C1PUB", "LG Electronics");
        lg.setServiceId("webOS TV, DLNA");
        ConnectableDevice roku = new ConnectableDevice("10.0.0.3", "Living Room Roku", "3930X", "Roku");
        roku.setServiceId("Roku");
        ConnectableDevice samsung = new ConnectableDevice("10.0.0.4", "[TV] Samsung Q60 Series (55)", "QN55Q60AAFXZA", "Samsung Electronics");
        samsung.setServiceId("DLNA");
        ConnectableDevice sony = new ConnectableDevice("10.0.0.5", "BRAVIA KD-55X80J", "KD-55X80J", "Sony Corporation");
        sony.setServiceId("DLNA");
        ConnectableDevice fire = new ConnectableDevice("10.0.0.6", "Fire TV Stick", "AFTMM", "Amazon");
        fire.setServiceId("DLNA");
        ConnectableDevice other = new ConnectableDevice("10.0.0.7", "Kodi (htpc)", "Kodi", "XBMC Foundation");
        other.setServiceId("DLNA");
        ConnectableDevice[] tvs = {lg, roku, samsung, sony, fire, other, null};
        String[] expected = {"d", "e", "f", "g", "c", "", ""};
        for (int i = 0; i < tvs.length; i++) {
            String kinds = (j1_2.c(tvs[i]) ? "c" : "") + (j1_2.d(tvs[i]) ? "d" : "") + (j1_2.e(tvs[i]) ? "e" : "")
                    + (j1_2.f(tvs[i]) ? "f" : "") + (j1_2.g(tvs[i]) ? "g" : "");
            assertEquals(String.valueOf(tvs[i]), expected[i], kinds);
        }
        assertEquals("RokuTV", j1_2.b(roku));
        assertFalse("RokuTV".equals(j1_2.b(lg)));
    }
}
