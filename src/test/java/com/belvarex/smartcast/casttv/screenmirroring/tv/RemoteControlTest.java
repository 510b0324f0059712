/*
 * Exercises RemoteActivity and SearchTVActivity against the TVs that TvTestSupport.start brings
 * up, checking that a button press or app tap reaches the TV, as seen in the TV's recorded lines
 * or state. Most tests mark a TV as connected through TvTestSupport.connected or connectedFireTv
 * and then open the remote. The WebOs test pairs through the search screen instead, and the
 * Samsung test first opens the input controller's socket. Connection state lives in singletons and
 * static fields (TVConnectController, ControllerRegistry, ApiClient.cookie,
 * RemoteFragment.sharedConnection, SearchTVActivity.deviceAddress), so tearDown resets each of
 * them after every test.
 */
package com.belvarex.smartcast.casttv.screenmirroring.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import androidx.datastore.preferences.protobuf.j1_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import app.dialog.ConnectFireTvDialog;
import app.dialog.PairingAlertDialog;
import app.dialog.SonyPinDialog;
import app.input.ControllerRegistry;
import app.input.InputController;
import app.network.ApiClient;
import app.pairing.FireTvSession;
import app.remote.RemoteFragment;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.SearchTVActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.remote.GuideFireTVActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.remotecontrol.RemoteActivity;
import com.connectsdk.TVConnectController;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import tvstandin.FireTv;
import tvstandin.Roku;
import tvstandin.Samsung;
import tvstandin.Sony;
import tvstandin.StandInTvs;
import tvstandin.WebOs;

@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {
    /**
     * Holds the TVs started for this test and is handed to TvTestSupport.stop in tearDown; it
     * stays null in tests that start none.
     */
    private StandInTvs tvs;
    /**
     * openRemote overwrites this field, so a test that opens the remote twice destroys the first
     * screen itself before reopening.
     */
    private ActivityController<RemoteActivity> remoteScreen;
    /**
     * Set only by the pairing test. tearDown removes the activity from DiscoveryManager's
     * listeners before destroying it, because the manager is a singleton that outlives the test.
     */
    private ActivityController<SearchTVActivity> searchScreen;

    @After
    public void tearDown() throws Exception {
        if (searchScreen != null) {
            DiscoveryManager.getInstance().removeListener(searchScreen.get());
            searchScreen.destroy();
        }
        if (remoteScreen != null) remoteScreen.destroy();
        TVConnectController.getInstance().disconnect();
        ControllerRegistry.get(ApplicationProvider.getApplicationContext()).inputController.disconnect();
        TvTestSupport.stop(tvs);
        // The refusal test asserts that the cookie is null after a wrong PIN, so a cookie left
        // over from the successful Sony test would break it if not cleared here.
        ApiClient.cookie = null;
        // The shared connection is closed before the field is dropped, so its socket does not stay
        // open into the next test.
        if (RemoteFragment.sharedConnection != null) RemoteFragment.sharedConnection.close();
        RemoteFragment.sharedConnection = null;
        SearchTVActivity.deviceAddress = "";
    }

    /** The Fire TV, connected directly: the app's search leaves out DIAL, by which it answers. */
    private static void connectedFireTv() {
        // Both the controller's device and the static SearchTVActivity.deviceAddress are pointed
        // at the FireTv address, so the remote opens already attached to that TV.
        TVConnectController.getInstance().setConnectableDevice(new ConnectableDevice(FireTv.ADDRESS, "Fire TV Stick 4K", "AFTMM", "Amazon"));
        SearchTVActivity.deviceAddress = FireTv.ADDRESS;
    }

    /**
     * Stores the controller for tearDown and idles the main looper once, so work posted during
     * setup runs; results that come back over the network are waited for separately by each test.
     */
    private RemoteActivity openRemote() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), RemoteActivity.class);
        intent.putExtra("key_tracking_screen_from", "MainActivity");
        remoteScreen = Robolectric.buildActivity(RemoteActivity.class, intent).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return remoteScreen.get();
    }

    @Test
    public void rokuRemoteKeySendsEcpKeypress() throws Exception {
        tvs = TvTestSupport.start();
        TvTestSupport.connected(Roku.ADDRESS);
        RemoteActivity remote = openRemote();

        remote.findViewById(R.id.roku_home).performClick();

        // The Home button must reach the TV as an ECP keypress line for Home.
        TvTestSupport.awaitLine(tvs, "Roku keypress Home ");
    }

    @Test
    public void rokuVoiceSearchTypesTheSpokenWordsOnTheTv() throws Exception {
        tvs = TvTestSupport.start();
        TvTestSupport.connected(Roku.ADDRESS);
        RemoteActivity remote = openRemote();

        remote.findViewById(R.id.roku_voice).performClick();
        // The voice button must start the platform speech recognizer. The test answers that intent
        // with RESULT_OK and a single heard phrase, as a recognizer would.
        Intent speech = shadowOf(remote).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("tv 2")));
        shadowOf(remote).receiveResult(speech, Activity.RESULT_OK, heard);

        // Each character a literal key, the space too.
        TvTestSupport.await("\"tv 2\" typed on the TV", () -> tvs.roku.typed.equals("tv 2"));
    }

    @Test
    public void rokuAppsTabLaunchesTheTappedChannel() throws Exception {
        tvs = TvTestSupport.start();
        TvTestSupport.connected(Roku.ADDRESS);
        RemoteActivity remote = openRemote();

        // rlChannel switches to the apps tab, and the list fills from the TV later. The wait needs
        // all four items and a bound holder at position 1, or the click below would hit a null
        // holder.
        remote.findViewById(R.id.rlChannel).performClick();
        RecyclerView channels = remote.findViewById(R.id.tv_channels_list);
        TvTestSupport.await("the TV's four channels", () -> channels.getAdapter() != null && channels.getAdapter().getItemCount() == 4
                && channels.findViewHolderForAdapterPosition(1) != null);
        // Position 1 is the second channel the TV reported, which the next wait expects to be
        // YouTube.
        channels.findViewHolderForAdapterPosition(1).itemView.performClick();

        TvTestSupport.await("YouTube (837) running on the TV", () -> tvs.roku.screen.app.equals("YouTube"));
    }

    @Test
    public void lgRemotePairsOnTheSearchScreenThenItsKeysAndAppsReachTheTv() throws Exception {
        tvs = TvTestSupport.start();
        // Building the search screen starts discovery. The wait needs the WebOs address both found
        // and carrying a service id containing webOS before its row is clicked.
        searchScreen = Robolectric.buildActivity(SearchTVActivity.class).setup();
        SearchTVActivity search = searchScreen.get();
        TvTestSupport.await("the LG TV's webOS answer", () -> DiscoveryManager.getInstance().getCompatibleDevices().containsKey(WebOs.ADDRESS)
                && DiscoveryManager.getInstance().getCompatibleDevices().get(WebOs.ADDRESS).getServiceId().contains("webOS"));
        TvTestSupport.rows(search, 6).get("[LG] webOS TV OLED55C1").performClick();
        // The TV prompts: the app's pairing dialog shows; once the TV accepts, the app holds the TV.
        TvTestSupport.await("the pairing dialog", () -> ShadowDialog.getLatestDialog() instanceof PairingAlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // The remote is opened only after the search screen has closed, so its buttons act on the
        // TV that was just paired.
        TvTestSupport.await("the search screen to close", search::isFinishing);
        RemoteActivity remote = openRemote();

        // All six keys are pressed first and then checked by effect. Volume, mute and channel
        // change TV state: volume 9 and channel 1 are expected after one press each. Home, 5 and
        // red show up as recorded button lines.
        int[] keys = {R.id.lg_home, R.id.lg_num_5, R.id.lg_red, R.id.lg_volume_up, R.id.lg_mute, R.id.lg_channel_up};
        for (int key : keys) {
            remote.findViewById(key).performClick();
        }
        TvTestSupport.await("volume up, mute and channel up", () -> tvs.lg.volume == 9 && tvs.lg.muted && tvs.lg.channel == 1);
        // Buttons go over the TV's pointer input socket.
        TvTestSupport.await("home, 5 and red pressed", () -> tvs.lines.containsAll(List.of("LG button HOME", "LG button 5", "LG button RED")));

        remote.findViewById(R.id.rlChannel).performClick();
        RecyclerView apps = remote.findViewById(R.id.tv_channels_list);
        TvTestSupport.await("the TV's four apps", () -> apps.getAdapter() != null && apps.getAdapter().getItemCount() == 4
                && apps.findViewHolderForAdapterPosition(1) != null);
        // Position 1 among the TV's four apps must launch netflix.
        apps.findViewHolderForAdapterPosition(1).itemView.performClick();
        TvTestSupport.await("Netflix running on the TV", () -> tvs.lg.app.equals("netflix"));

        // Power comes last, and the TV's power flag must turn false.
        remote.findViewById(R.id.lg_power).performClick();
        TvTestSupport.await("the TV switched off", () -> !tvs.lg.power);
    }

    @Test
    public void samsungRemoteKeysGoOverTheRemoteSocketAndMoreKeysBringsTheNumbers() throws Exception {
        tvs = TvTestSupport.start();
        // As ConnectCallback leaves it: the remote socket (wss, as the app dials port 8002) allowed by the TV, and the TV held.
        InputController socket = ControllerRegistry.get(ApplicationProvider.getApplicationContext()).inputController;
        // The controller is connected to the TV's remote port directly, and the wait on
        // socket.connected holds the test until the TV accepts.
        ControllerRegistry.get(ApplicationProvider.getApplicationContext()).connect(Samsung.ADDRESS, tvs.samsung.remotePort(), true, null);
        TvTestSupport.await("the TV to allow the remote", () -> socket.connected);
        // The TV is marked as the connected device only once the socket is up, so the remote opens
        // with both in place.
        TvTestSupport.connected(Samsung.ADDRESS);
        RemoteActivity remote = openRemote();

        remote.findViewById(R.id.samsung_home).performClick();

        TvTestSupport.awaitLine(tvs, "Samsung key Click KEY_HOME ");

        // The touch pad shows at first; "More keys" brings the number keys on screen.
        assertTrue(remote.findViewById(R.id.samsung_touchpad).isShown());
        assertFalse(remote.findViewById(R.id.samsung_num_7).isShown());
        remote.findViewById(R.id.samsung_show_alternate).performClick();
        assertTrue(remote.findViewById(R.id.samsung_num_7).isShown());
        // KEY_7 reaching the TV shows that the revealed number keys go over the same socket as
        // Home.
        remote.findViewById(R.id.samsung_num_7).performClick();
        TvTestSupport.awaitLine(tvs, "Samsung key Click KEY_7 ");
    }

    @Test
    public void sonyRemoteAsksForThePinOnceThenSendsIrccAndListsAppsWithTheSessionCookie() throws Exception {
        tvs = TvTestSupport.start();
        TvTestSupport.connected(Sony.ADDRESS);
        RemoteActivity remote = openRemote();

        // The TV refused the remote without a PIN: the PIN dialog asks for the one it shows.
        TvTestSupport.await("the PIN dialog", () -> ShadowDialog.getLatestDialog() instanceof SonyPinDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog pinDialog = ShadowDialog.getLatestDialog();
        ((EditText) pinDialog.findViewById(R.id.edt_pinCodeInput)).setText(tvs.sony.pin);
        pinDialog.findViewById(R.id.tv_pinCodeOk).performClick();
        TvTestSupport.await("the PIN accepted", () -> !pinDialog.isShowing());

        remote.findViewById(R.id.sony_power).performClick();

        // The TV takes IRCC codes only with the session cookie it gave.
        TvTestSupport.await("the TV switched off by its power code", () -> !tvs.sony.screen.power);

        // Opened again: the TV knows the phone, no PIN is asked, and the apps tab lists the TV's apps.
        remoteScreen.destroy();
        // openRemote replaces remoteScreen, which is why the first screen was destroyed just
        // before.
        remote = openRemote();
        remote.findViewById(R.id.rlChannel).performClick();
        RecyclerView apps = remote.findViewById(R.id.tv_channels_list);
        TvTestSupport.await("the TV's three apps", () -> apps.getAdapter() != null && apps.getAdapter().getItemCount() == 3
                && apps.findViewHolderForAdapterPosition(1) != null);
        apps.findViewHolderForAdapterPosition(1).itemView.performClick();
        TvTestSupport.await("YouTube running on the TV", () -> tvs.sony.screen.app.equals("YouTube"));
        // The latest dialog is still the first PIN dialog, which shows that the second opening
        // asked for no PIN.
        assertEquals(pinDialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void fireTvRemotePairsOverAdbAndSendsKeyEvents() throws Exception {
        tvs = TvTestSupport.start();
        connectedFireTv();
        RemoteActivity remote = openRemote();
        // "Connecting to <TV>" until the phone's ADB session is set up, then closed.
        Dialog connecting = ShadowDialog.getLatestDialog();
        // The failure message shows which dialog, if any, was actually latest.
        assertTrue(String.valueOf(connecting), connecting instanceof ConnectFireTvDialog);
        // hasBeenDismissed is used rather than !isShowing, because a dialog that was never shown
        // would also report not showing.
        TvTestSupport.await("the TV to let the phone in", () -> shadowOf(connecting).hasBeenDismissed());
        // Setting up the session must have filled installedPackages from the TV with
        // com.netflix.ninja in it; the list is printed on failure.
        assertTrue(FireTvSession.installedPackages.toString(), FireTvSession.installedPackages.contains("com.netflix.ninja"));
        // Paired: the guide to allowing ADB debugging is not opened.
        Intent next = shadowOf(remote).getNextStartedActivity();
        // A null next intent means the ADB guide was not opened, because the phone was let in.
        assertNull(String.valueOf(next), next);

        remote.findViewById(R.id.fire_home).performClick();

        // fire_home must arrive as a shell keyevent 3 line, the platform's Home key code.
        TvTestSupport.awaitLine(tvs, "FireTv shell input keyevent 3 ");
    }

    @Test
    public void aTvThatRefusesTheRemoteIsReportedToTheUser() throws Exception {
        tvs = TvTestSupport.start();
        // Fire TV with ADB debugging off (nothing listens): the guide to turning it on opens.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        FireTvSession.adbPort = closed.getLocalPort();
        closed.close();
        connectedFireTv();
        RemoteActivity fireRemote = openRemote();
        TvTestSupport.await("the guide to ADB debugging", () -> {
            // peekNextStartedActivity does not consume the intent, so the condition can be checked
            // many times without losing the one it is waiting for.
            Intent next = shadowOf(fireRemote).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(GuideFireTVActivity.class.getName());
        });
        // Destroyed here because the openRemote call below overwrites remoteScreen.
        remoteScreen.destroy();

        // Sony with a wrong PIN: the TV answers 401 again, the dialog closes with a toast.
        TvTestSupport.connected(Sony.ADDRESS);
        openRemote();
        TvTestSupport.await("the PIN dialog", () -> ShadowDialog.getLatestDialog() instanceof SonyPinDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog pinDialog = ShadowDialog.getLatestDialog();
        // The wrong PIN is the real one plus one, wrapped and zero-padded to four digits: 0123
        // becomes 0124, and 9999 becomes 0000.
        String wrongPin = String.format("%04d", (Integer.parseInt(tvs.sony.pin) + 1) % 10000);
        ((EditText) pinDialog.findViewById(R.id.edt_pinCodeInput)).setText(wrongPin);
        pinDialog.findViewById(R.id.tv_pinCodeOk).performClick();
        TvTestSupport.await("the PIN dialog to close", () -> !pinDialog.isShowing());
        assertEquals(pinDialog.getContext().getString(R.string.fail_connect_sony), ShadowToast.getTextOfLatestToast());
        // After the refusal, no session cookie is kept.
        assertNull(ApiClient.cookie);
    }

    @Test
    public void withoutAConnectedTvTheRemoteSendsTheUserToSearch() {
        RemoteActivity remote = openRemote();
        // With no TV connected, each of these buttons must start SearchTVActivity; the resource
        // entry name labels which button failed.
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
    public void backOnTheRemoteTabItsIconShowsSelectedAgain() {
        RemoteActivity remote = openRemote();
        remote.findViewById(R.id.rlChannel).performClick();
        remote.findViewById(R.id.clRemote).performClick();

        // After switching to the apps tab and back, the remoteIcon field's drawable must again
        // come from ic_menu_manage.
        assertEquals(android.R.drawable.ic_menu_manage, shadowOf(remote.remoteIcon.getDrawable()).getCreatedFromResId());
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
        // A null entry checks that every j1_2 method returns false for null rather than throwing,
        // since its expected string is empty.
        ConnectableDevice[] tvs = {lg, roku, samsung, sony, fire, other, null};
        String[] expected = {"d", "e", "f", "g", "c", "", ""};
        // For each device, the test builds a string of the letters c to g, in that order, whose
        // j1_2 method returns true. expected[i] therefore lists exactly the methods that must
        // hold: lg gives only d, fire gives only c, and the Kodi device and null give an empty
        // string.
        for (int i = 0; i < tvs.length; i++) {
            String kinds = (j1_2.c(tvs[i]) ? "c" : "") + (j1_2.d(tvs[i]) ? "d" : "") + (j1_2.e(tvs[i]) ? "e" : "")
                    + (j1_2.f(tvs[i]) ? "f" : "") + (j1_2.g(tvs[i]) ? "g" : "");
            assertEquals(String.valueOf(tvs[i]), expected[i], kinds);
        }
        // j1_2.b must return RokuTV for the Roku device and something else for lg.
        assertEquals("RokuTV", j1_2.b(roku));
        assertFalse("RokuTV".equals(j1_2.b(lg)));
    }
}
