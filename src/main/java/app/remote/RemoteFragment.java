/*
 * Hosts the remote-control screen: it inflates one layout holding five button panels, makes the
 * one matching the connected device visible and wires every panel's buttons to listener objects
 * that call back into this fragment. The public command methods follow one pattern: vibrate, check
 * the connection through TVConnectController and a j1_2 device check, send the command by a
 * device-specific route (shell command, keypress request, KeyControl, input controller or
 * ApiClient), and otherwise open SearchTVActivity. The static sharedConnection is created in
 * onCreateView and later used by SearchTask, so shell commands sent before that branch has run are
 * dropped. Exceptions are caught inside each command method.
 */
package app.remote;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.datastore.preferences.protobuf.j1_2;

import com.connectsdk.TVConnectController;
import com.connectsdk.service.capability.KeyControl;
import com.connectsdk.service.capability.PowerControl;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.utils.RokuRequestTypes;
import com.connectsdk.utils.RxRequestTask;
import com.jaku.core.JakuRequest;
import com.jaku.core.KeypressKeyValues;
import com.jaku.request.KeypressRequest;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.SearchTVActivity;

import java.util.ArrayList;
import java.util.function.Consumer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.base.BaseFragment;
import app.channels.NoOpRequestCallback;
import app.binding.RemoteBinding;
import app.dialog.ConnectFireTvDialog;
import app.input.ControllerRegistry;
import app.input.InputController;
import app.input.KeypressSender;
import app.network.ApiClient;
import app.pairing.FireTvSession;
import app.pairing.PairingRunnable;
import app.session.SessionStore;
import app.task.BackgroundTask;
import util.ActivityLauncher;

import lf.IgnoreResultConsumer;

public class RemoteFragment extends BaseFragment {

    /**
     * Static so the nested static SearchTask can reach it from a background thread without a
     * fragment reference; it outlives the fragment instance and is replaced each time onCreateView
     * takes the j1_2.c branch. While null, SearchTask sends nothing.
     */
    @SuppressLint("StaticFieldLeak")
    public static FireTvSession sharedConnection;

    /**
     * Assigned in onCreateView; the listeners and setExpanded read it, so none of them may run
     * before the view has been created.
     */
    public RemoteBinding binding;

    /**
     * Local record of the TV power state, not read from the device; since it starts true, the
     * first togglePower call sends powerOff.
     */
    public boolean powerOn = true;
    /**
     * Last volume sent, kept in the range 0 to 1; adjustVolume also writes it into
     * TVConnectController.volume and computes the next step from that shared value, not from this
     * field.
     */
    public float volume = 0;
    public boolean voiceEnabled = true;

    /**
     * Compared in onActivityResult to pick out speech recognition results; whatever starts
     * recognition must use the same request code for its text to arrive here.
     */
    private static final int SPEECH_REQUEST_CODE = 68;


    // Runs the command on the connected device through a background task.
    public final void sendVoiceQuery(String query) {
        try {

            ActivityLauncher.vibrate(requireContext(),100);

            // Only devices for which j1_2.c holds take the shell route; any other device, or no
            // connection, opens the search screen instead.
            if (TVConnectController.getInstance().isConnected()
                    && j1_2.c(
                        TVConnectController.getInstance().getConnectableDevice())) {
                try {
                    SearchTask task = new SearchTask();
                    // SearchTask reads only params[1], the command; the address and "false" are
                    // carried along but not read by its doInBackground.
                    task.worker.params = new String[]{SearchTVActivity.deviceAddress, query, "false"};
                    // Submitting the future returns at once, so the result is not awaited; a
                    // failure to submit is printed and does not open search.
                    BackgroundTask.executor.execute(task.future);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                openSearch();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    public final void togglePower() {
        try {

            ActivityLauncher.vibrate(requireContext(),100);
            // Only isConnected is checked here, with no j1_2 device check, so any connected device
            // is driven through its PowerControl capability.
            if (TVConnectController.getInstance().isConnected()) {
                PowerControl powerControl =
                        TVConnectController.getInstance()
                                .getConnectableDevice()
                                .getCapability(PowerControl.class);

                // Powers off when the flag says on and on when it says off; the null listener
                // means no reply is read.
                if (powerOn)
                    powerControl.powerOff(null);
                else
                    powerControl.powerOn(null);

                // Flipped as soon as the request is issued, after the branch above, so the next
                // call sends the opposite command.
                powerOn = !powerOn;
            }
            else {
                openSearch();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /* ---------------- KEYPRESS ---------------- */

    public final void sendKeypress(KeypressKeyValues keypressRequest) {
        try {
            // Unlike the other senders, the device check runs before isConnected, and the shorter
            // 20 ms vibration fires only when a keypress is actually going to be sent.
            if (j1_2.e(
                TVConnectController.getInstance().getConnectableDevice())
                    && TVConnectController.getInstance().isConnected()) {

                ActivityLauncher.vibrate(requireContext(),20);

                Context context = requireContext();
                // The request target is read from SessionStore rather than from the connected
                // device object; it is combined with the key's value into a KeypressRequest.
                String encryptedQuery = SessionStore.getDeviceUrl();
                KeypressRequest keypressRequestParams = new KeypressRequest(encryptedQuery,keypressRequest.getValue());
                JakuRequest request = new JakuRequest(keypressRequestParams, null);
                RokuRequestTypes requestType = RokuRequestTypes.keypress;
                try {
                    // fromCallable runs RxRequestTask on the io scheduler and delivers its result
                    // on the main thread to IgnoreResultConsumer; this method returns before the
                    // request completes.
                    Observable.fromCallable(
                        new RxRequestTask(context, request, requestType)
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new IgnoreResultConsumer());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                // Without a matching connected device the keypress is dropped and the search
                // screen opens; exceptions from the outer try are swallowed with no output.
                openSearch();
            }
        } catch (Exception e) {

        }
    }
    // ---------------- SEND TEXT ----------------

    public final void sendText(String input) {

        try {

            ActivityLauncher.vibrate(requireContext(),100);

            // The input controller comes from a per-context registry and keeps its own connected
            // flag, separate from TVConnectController's.
            InputController controller = ControllerRegistry.getInstance(requireContext()).inputController;

            // Both connections must be up; if either is down, search opens and the return skips
            // sendKey, so the key is not sent later.
            if (!controller.connected || !TVConnectController.getInstance().isConnected()) {
                openSearch();
                return;
            }

            // input is a key name such as "KEYCODE_0" or "KEYCODE_HOME", as the listeners pass it.
            controller.sendKey(input);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    /* ---------------- VOLUME ---------------- */

    public final void adjustVolume(boolean up) {
        try {

            ActivityLauncher.vibrate(requireContext(),100);
            // As with power, only isConnected is checked, so every connected device is driven
            // through its VolumeControl capability.
            if (TVConnectController.getInstance().isConnected()) {
                VolumeControl volumeControl =
                        TVConnectController.getInstance()
                                .getConnectableDevice()
                                .getCapability(VolumeControl.class);

                // Steps by 0.01 from the controller's stored volume and clamps to 0..1; for
                // example 0.995 up gives min(1.005, 1) = 1.0, and 0.004 down gives max(-0.006, 0)
                // = 0.
                if (up) {
                    volume = (Math.min(TVConnectController.getInstance().volume + 0.01f, 1f));
                } else {
                    volume = (Math.max(TVConnectController.getInstance().volume - 0.01f, 0f));
                }
                // Stored back before sending so the next tap starts from this value, since the
                // device's reply is not read.
                TVConnectController.getInstance().volume = volume;
                volumeControl.setVolume(TVConnectController.getInstance().volume, null);
            }
            else {
                openSearch();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Fallback the command methods use when no suitable device is connected; requireActivity
     * throws IllegalStateException if the fragment is not attached, which those methods catch in
     * their try blocks.
     */
    public final void openSearch() {
        startActivity(new Intent(requireActivity(), SearchTVActivity.class));
        // Called right after startActivity so the slide animation applies to that transition.
        requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Sends the encoded string supplied by the listeners through ApiClient with an empty
     * ResultCallback; unlike the other senders it makes no connection check here and never opens
     * search.
     */
    public final void launchApp(String appId) {
        try {
            ActivityLauncher.vibrate(requireContext(),100);

            ApiClient.sendCommand(appId,new ResultCallback());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check if this is the one we want
        if (requestCode == SPEECH_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Only a successful result for SPEECH_REQUEST_CODE that carries data is used; anything
            // else just goes to the superclass.
            if (data != null) {
                // Get the list of transcriptions
                ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                // Only the first transcription is sent; the remaining ones are ignored.
                if (results.size()>0) {
                    // The best match is usually at index 0
                    String spokenText = results.get(0);

                    if (spokenText != null) {
                        // Sends each recognized character as a literal keypress
                        int i = 0;
                        // Each character becomes its own keypress, so "ok" sends two requests: the
                        // LIT_ value followed by "o", then followed by "k".
                        while(i< spokenText.length()) {
                            char k =spokenText.charAt(i);
                            String kk=String.valueOf(k);
                            // The try sits inside the loop so a failure on one character is
                            // printed and the rest of the text is still sent.
                            try {
                                // Read again for each character, so every request uses the device
                                // URL stored at that moment.
                                String encryptedQuery = SessionStore.getDeviceUrl();
                                new KeypressSender(new JakuRequest(new KeypressRequest(encryptedQuery, KeypressKeyValues.LIT_.getValue() + kk), null), new NoOpRequestCallback()).execute(RokuRequestTypes.keypress);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            i++;
                        }
                    }
                }
            }
        }
    }

    /** Play state of the LG media controls, flipped by the play/pause button. */
    public boolean isPlaying;

    /**
     * Alias for sendVoiceQuery; the command takes the same shell route behind the same j1_2.c
     * check.
     */
    public final void sendShellCommand(String command) {
        sendVoiceQuery(command);
    }

    /**
     * Alias for openSearch, without a try block around it.
     */
    public final void handleUnsupportedDevice() {
        openSearch();
    }

    /**
     * Alias for sendText, so keyName must be a key name the input controller accepts.
     */
    public final void sendKeyCode(String keyName) {
        sendText(keyName);
    }

    /**
     * Alias for launchApp; code is forwarded unchanged.
     */
    public final void sendEncodedCommand(String code) {
        launchApp(code);
    }

    /** Fire TV layout: shows the second button panel. */
    public final void openMenu() {
        // Same as setExpanded(true).
        setExpanded(true);
    }

    /** Fire TV layout: the second button panel (expanded) or the main one. */
    public final void setExpanded(boolean expanded) {
        // Both panels are set together so exactly one of them is visible after each call.
        binding.remoteLayout.altPanel.setVisibility(expanded ? View.VISIBLE : View.GONE);
        binding.remoteLayout.mainPanel.setVisibility(expanded ? View.GONE : View.VISIBLE);
    }

    /** Sends an LG key when an LG TV is connected, as the other LG buttons do; else opens search. */
    public final void sendLgKey(Consumer<KeyControl> key) {
        try {
            ActivityLauncher.vibrate(requireContext(), 100);
            // Uses the same connection and j1_2.d checks as RemoteButtonListener's code 2.
            if (TVConnectController.getInstance().isConnected()
                    && j1_2.d(TVConnectController.getInstance().getConnectableDevice())) {
                // key receives the KeyControl capability, so kc -> kc.yellow(null) reproduces what
                // RemoteButtonListener's code 2 does inline.
                key.accept(TVConnectController.getInstance().getConnectableDevice().getCapability(KeyControl.class));
            } else {
                openSearch();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Declares no members of its own, so it adds nothing beyond what ApiClient.ApiCallback itself
     * defines.
     */
    public static final class ResultCallback implements ApiClient.ApiCallback {
    }

    public static final class SearchTask extends BackgroundTask<String, String, Void> {
        // params: TV address, shell command, "false"; the command goes to the shared shell.
        @Override
        protected Void doInBackground(String[] params) {
            // Read once into a local so a replacement made by onCreateView cannot change it
            // between the null check and the call.
            FireTvSession connection = sharedConnection;
            if (connection != null) {
                connection.sendShellCommand(params[1]);
            }
            return null;
        }
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // Inflated with attachToRoot false; the view returned below is attached by the fragment
        // framework.
        binding = (RemoteBinding) androidx.databinding.DataBindingUtil.inflate(inflater,R.layout.fragment_remote,container,false);
        // The s view of all five panels starts hidden so that exactly one is made visible in the
        // branches below.
        binding.v.s.setVisibility(View.GONE);


        binding.t.s.setVisibility(View.GONE);

        binding.s.s.setVisibility(View.GONE);

        binding.r.s.setVisibility(View.GONE);

        binding.u.s.setVisibility(View.GONE);

        // Checks run in order and the first match wins, so a device accepted by more than one
        // check takes the earliest branch. With nothing connected, the binding.r panel is shown,
        // the same one used for j1_2.c devices.
        if(TVConnectController.getInstance().isConnected()) {
            if (j1_2.f(
            TVConnectController.getInstance().getConnectableDevice())) {
                binding.v.s.setVisibility(View.VISIBLE);
            }
            else if (j1_2.d(
                TVConnectController.getInstance().getConnectableDevice())) {
                binding.s.s.setVisibility(View.VISIBLE);
            }
            else if (j1_2.c(
                TVConnectController.getInstance().getConnectableDevice())) {

                binding.r.s.setVisibility(View.VISIBLE);
                // The pairing dialog is shown first and then wrapped in FireTvPairingCallback on
                // the new session so pairing can report into it.
                Dialog mConnectTVDialogs = new ConnectFireTvDialog(getActivity(), SearchTVActivity.deviceAddress);
                mConnectTVDialogs.show();
                // Replaces any earlier session; SearchTask and sendVoiceQuery use this one from
                // now on.
                RemoteFragment.sharedConnection = new FireTvSession(getActivity());
                // Pairing runs on a plain thread so onCreateView returns without waiting for it.
                new Thread(new PairingRunnable(sharedConnection, SearchTVActivity.deviceAddress)).start();
                RemoteFragment.sharedConnection.callback = new androidx.core.app.FireTvPairingCallback(mConnectTVDialogs);
            }
            else if (j1_2.g(
                TVConnectController.getInstance().getConnectableDevice())) {

                binding.u.s.setVisibility(View.VISIBLE);
                // Connects through ApiClient to the device's IP address; errors go to
                // ConnectionErrorCallback, which is given this fragment.
                ApiClient.instance.connect(getActivity(), null, TVConnectController.getInstance().getConnectableDevice().getIpAddress(), new ConnectionErrorCallback(this));
            }
            else {
                binding.t.s.setVisibility(View.VISIBLE);
            }
        }
        else {
            binding.r.s.setVisibility(View.VISIBLE);
        }

        // Listeners are wired on all five panels whichever one is shown; the int selects the
        // listener's case, so one class sends a different command per panel, e.g.
        // RemoteButtonListener gets 3 and 4 on binding.v, 2 on binding.s, 1 on binding.r, 5 on
        // binding.u and 0 on binding.t.
        binding.v.D.setOnClickListener(new RemoteEnterClickListener(this,3));
        binding.v.E.setOnClickListener(new PowerKeyClickListener(this,3));
        binding.v.F.setOnClickListener(new VoiceInputClickListener(this,4));
        binding.v.x.setOnClickListener(new RemoteKeyListener(this,4));
        binding.v.B.setOnClickListener(new SelectKeyClickListener(this,4));
        binding.v.S.setOnClickListener(new VolumeDownClickListener(this,4));
        binding.v.K.setOnClickListener(new PurchaseClickListener(this,4));
        binding.v.R.setOnClickListener(new HomeKeyClickListener(this,4));
        binding.v.J.setOnClickListener(new PowerKeyClickListener(this,4));
        binding.v.N.setOnClickListener(new MultiActionClickListener(this,5));
        binding.v.P.setOnClickListener(new RemoteUpClickListener(this,3));
        binding.v.Q.setOnClickListener(new RemoteDownClickListener(this,3));
        binding.v.M.setOnClickListener(new RemoteLeftClickListener(this,3));
        binding.v.O.setOnClickListener(new RemoteRightClickListener(this,3));
        // The d-pad area takes a touch listener rather than a click listener, and each of the five
        // panels uses a different touch listener class.
        binding.v.z.setOnTouchListener(new DpadKeyListener(this, requireActivity()));
        binding.v.g0.setOnClickListener(new RemoteButtonListener(this,3));
        binding.v.X.setOnClickListener(new RemoteKeyListener(this,3));
        binding.v.f0.setOnClickListener(new SelectKeyClickListener(this,3));
        binding.v.e0.setOnClickListener(new VolumeDownClickListener(this,3));
        binding.v.V.setOnClickListener(new PurchaseClickListener(this,3));
        binding.v.U.setOnClickListener(new HomeKeyClickListener(this,3));
        binding.v.d0.setOnClickListener(new MultiActionClickListener(this,4));
        binding.v.c0.setOnClickListener(new ChannelPadClickListener(this,4));
        binding.v.T.setOnClickListener(new GuideKeyClickListener(this,4));
        binding.v.W.setOnClickListener(new PlayPauseClickListener(this,4));
        binding.v.a0.setOnClickListener(new RewindKeyClickListener(this,4));
        binding.v.Z.setOnClickListener(new KeypadClickListener(this,4));
        binding.v.b0.setOnClickListener(new PlayKeyClickListener(this,4));
        binding.v.Y.setOnClickListener(new RemoteActionClickListener2(this,4));
        binding.v.I.setOnClickListener(new VolumeKeyClickListener(this,4));
        binding.v.H.setOnClickListener(new RemoteKeyClickListener(this,4));
        binding.v.y.setOnClickListener(new RemoteMenuClickListener(this,4));
        binding.v.A.setOnClickListener(new RemoteActionClickListener(this,4));
        binding.v.v.setOnClickListener(new RemoteEnterClickListener(this,4));
        binding.v.t.setOnClickListener(new RemoteUpClickListener(this,4));
        binding.v.G.setOnClickListener(new RemoteDownClickListener(this,4));
        binding.v.C.setOnClickListener(new RemoteLeftClickListener(this,4));
        binding.v.w.setOnClickListener(new RemoteRightClickListener(this,4));
        binding.v.u.setOnClickListener(new RemoteButtonListener(this,4));


        // This binding.s view is hidden even though a listener is attached to it two lines below;
        // binding.s buttons take actions 2 and 3.
        binding.s.I.setVisibility(View.GONE);
        binding.s.H.setOnClickListener(new MultiActionClickListener(this,2));
        binding.s.I.setOnClickListener(new RemoteMenuClickListener(this,2));
        binding.s.J.setOnClickListener(new PurchaseClickListener(this,2));
        binding.s.z.setOnClickListener(new PlayKeyClickListener(this,3));
        binding.s.D.setOnClickListener(new RemoteActionClickListener2(this,3));
        binding.s.P.setOnClickListener(new VolumeKeyClickListener(this,3));
        binding.s.R.setOnClickListener(new RemoteKeyClickListener(this,3));
        binding.s.S.setOnClickListener(new VoiceInputClickListener(this,3));
        binding.s.Q.setOnClickListener(new RemoteMenuClickListener(this,3));
        binding.s.O.setOnClickListener(new RemoteActionClickListener(this,3));
        binding.s.A.setOnTouchListener(new TvDpadListener(this, requireContext()));
        binding.s.g0.setOnClickListener(new ChannelPadClickListener(this,2));
        binding.s.X.setOnClickListener(new GuideKeyClickListener(this,2));
        binding.s.f0.setOnClickListener(new PlayPauseClickListener(this,2));
        binding.s.e0.setOnClickListener(new RewindKeyClickListener(this,2));
        binding.s.V.setOnClickListener(new KeypadClickListener(this,2));
        binding.s.U.setOnClickListener(new PlayKeyClickListener(this,2));
        binding.s.d0.setOnClickListener(new RemoteActionClickListener2(this,2));
        binding.s.c0.setOnClickListener(new VolumeKeyClickListener(this,2));
        binding.s.T.setOnClickListener(new RemoteKeyClickListener(this,2));
        binding.s.W.setOnClickListener(new VoiceInputClickListener(this,2));
        binding.s.y.setOnClickListener(new RemoteActionClickListener(this,2));
        binding.s.K.setOnClickListener(new RemoteEnterClickListener(this,2));
        binding.s.t.setOnClickListener(new RemoteUpClickListener(this,2));
        binding.s.x.setOnClickListener(new RemoteDownClickListener(this,2));
        binding.s.a0.setOnClickListener(new RemoteLeftClickListener(this,2));
        binding.s.Z.setOnClickListener(new RemoteRightClickListener(this,2));
        binding.s.b0.setOnClickListener(new RemoteButtonListener(this,2));
        binding.s.Y.setOnClickListener(new RemoteKeyListener(this,2));
        binding.s.M.setOnClickListener(new SelectKeyClickListener(this,2));
        binding.s.L.setOnClickListener(new VolumeDownClickListener(this,2));
        binding.s.E.setOnClickListener(new HomeKeyClickListener(this,2));
        binding.s.B.setOnClickListener(new PowerKeyClickListener(this,2));
        binding.s.w.setOnClickListener(new MultiActionClickListener(this,3));
        binding.s.F.setOnClickListener(new ChannelPadClickListener(this,3));
        binding.s.G.setOnClickListener(new GuideKeyClickListener(this,3));
        binding.s.C.setOnClickListener(new PlayPauseClickListener(this,3));
        binding.s.v.setOnClickListener(new RewindKeyClickListener(this,3));
        binding.s.u.setOnClickListener(new KeypadClickListener(this,3));

        // binding.r, shown for j1_2.c devices and when nothing is connected, gets action 1 on
        // every button.
        binding.r.H.setOnClickListener(new ChannelPadClickListener(this,1));
        binding.r.I.setOnClickListener(new RemoteActionClickListener(this,1));
        binding.r.B.setOnClickListener(new RemoteRightClickListener(this,1));
        binding.r.B.setOnClickListener(new RemoteButtonListener(this,1));
        binding.r.y.setOnClickListener(new RemoteKeyListener(this,1));
        binding.r.O.setOnClickListener(new SelectKeyClickListener(this,1));
        binding.r.K.setOnClickListener(new VolumeDownClickListener(this,1));
        binding.r.L.setOnClickListener(new PurchaseClickListener(this,1));
        binding.r.u.setOnClickListener(new HomeKeyClickListener(this,1));
        binding.r.t.setOnClickListener(new PowerKeyClickListener(this,1));
        binding.r.w.setOnClickListener(new GuideKeyClickListener(this,1));
        binding.r.D.setOnClickListener(new PlayPauseClickListener(this,1));
        binding.r.x.setOnClickListener(new RewindKeyClickListener(this,1));
        binding.r.z.setOnClickListener(new KeypadClickListener(this,1));
        binding.r.J.setOnClickListener(new PlayKeyClickListener(this,1));
        binding.r.F.setOnClickListener(new RemoteActionClickListener2(this,1));
        binding.r.v.setOnClickListener(new VolumeKeyClickListener(this,1));
        binding.r.E.setOnClickListener(new RemoteKeyClickListener(this,1));
        binding.r.G.setOnClickListener(new VoiceInputClickListener(this,1));
        binding.r.C.setOnClickListener(new RemoteMenuClickListener(this,1));
        binding.r.N.setOnClickListener(new RemoteEnterClickListener(this,1));
        binding.r.P.setOnClickListener(new RemoteUpClickListener(this,1));
        binding.r.Q.setOnClickListener(new RemoteDownClickListener(this,1));
        binding.r.M.setOnClickListener(new RemoteLeftClickListener(this,1));
        binding.r.A.setOnTouchListener(new RemoteKeyEventSender(this,requireContext()));


        // binding.u buttons take actions 5 and 6, so listeners whose switch stops at 4, as
        // RemoteButtonListener and RemoteKeyListener do, handle them in their default case.
        binding.u.E.setOnClickListener(new ChannelPadClickListener(this,5));
        binding.u.F.setOnClickListener(new RemoteActionClickListener(this,5));
        binding.u.G.setOnClickListener(new HomeKeyClickListener(this,5));
        binding.u.d0.setOnClickListener(new VolumeKeyClickListener(this,6));
        binding.u.H.setOnClickListener(new RemoteKeyClickListener(this,6));
        binding.u.y.setOnClickListener(new VoiceInputClickListener(this,6));
        binding.u.B.setOnClickListener(new RemoteMenuClickListener(this,6));
        binding.u.t.setOnClickListener(new RemoteActionClickListener(this,6));
        binding.u.D.setOnClickListener(new RemoteEnterClickListener(this,6));
        binding.u.U.setOnClickListener(new RemoteUpClickListener(this,6));
        binding.u.T.setOnClickListener(new GuideKeyClickListener(this,5));
        binding.u.C.setOnClickListener(new PlayPauseClickListener(this,5));
        binding.u.z.setOnClickListener(new RewindKeyClickListener(this,5));
        binding.u.x.setOnClickListener(new KeypadClickListener(this,5));
        binding.u.w.setOnClickListener(new PlayKeyClickListener(this,5));
        binding.u.v.setOnClickListener(new RemoteActionClickListener2(this,5));
        binding.u.u.setOnClickListener(new VolumeKeyClickListener(this,5));
        binding.u.J.setOnClickListener(new RemoteKeyClickListener(this,5));
        binding.u.I.setOnClickListener(new VoiceInputClickListener(this,5));
        binding.u.U.setOnClickListener(new RemoteMenuClickListener(this,5));
        binding.u.A.setOnTouchListener(new RemoteKeyCommandSender(this, requireContext() ));
        binding.u.M.setOnClickListener(new RemoteEnterClickListener(this,5));
        binding.u.O.setOnClickListener(new RemoteUpClickListener(this,5));
        binding.u.P.setOnClickListener(new RemoteDownClickListener(this,5));
        binding.u.L.setOnClickListener(new RemoteLeftClickListener(this,5));
        binding.u.N.setOnClickListener(new RemoteRightClickListener(this,5));
        binding.u.g0.setOnClickListener(new RemoteButtonListener(this,5));
        binding.u.W.setOnClickListener(new RemoteKeyListener(this,5));
        binding.u.f0.setOnClickListener(new SelectKeyClickListener(this,5));
        binding.u.e0.setOnClickListener(new VolumeDownClickListener(this,5));
        binding.u.S.setOnClickListener(new PurchaseClickListener(this,5));
        binding.u.R.setOnClickListener(new PowerKeyClickListener(this,5));
        binding.u.c0.setOnClickListener(new MultiActionClickListener(this,6));
        binding.u.b0.setOnClickListener(new ChannelPadClickListener(this,6));
        binding.u.Q.setOnClickListener(new GuideKeyClickListener(this,6));
        binding.u.V.setOnClickListener(new PlayPauseClickListener(this,6));
        binding.u.Z.setOnClickListener(new RewindKeyClickListener(this,6));
        binding.u.Y.setOnClickListener(new KeypadClickListener(this,6));
        binding.u.a0.setOnClickListener(new PlayKeyClickListener(this,6));
        binding.u.X.setOnClickListener(new RemoteActionClickListener2(this,6));

        // binding.t buttons get action 0, apart from t.v, which gets MultiActionClickListener with
        // 1.
        binding.t.G.setOnClickListener(new MultiActionClickListener(this,0));
        binding.t.H.setOnClickListener(new RemoteMenuClickListener(this,0));
        binding.t.I.setOnClickListener(new RemoteButtonListener(this,0));
        binding.t.z.setOnClickListener(new RemoteKeyListener(this,0));
        binding.t.K.setOnClickListener(new SelectKeyClickListener(this,0));
        binding.t.t.setOnClickListener(new VolumeDownClickListener(this,0));
        binding.t.w.setOnClickListener(new PurchaseClickListener(this,0));
        binding.t.A.setOnClickListener(new HomeKeyClickListener(this,0));
        binding.t.E.setOnClickListener(new PowerKeyClickListener(this,0));
        binding.t.v.setOnClickListener(new MultiActionClickListener(this,1));
        binding.t.u.setOnClickListener(new ChannelPadClickListener(this,0));
        binding.t.A.setOnClickListener(new GuideKeyClickListener(this,0));
        binding.t.t.setOnClickListener(new PlayPauseClickListener(this,0));
        binding.t.y.setOnClickListener(new RewindKeyClickListener(this,0));
        binding.t.x.setOnClickListener(new KeypadClickListener(this,0));
        binding.t.D.setOnClickListener(new PlayKeyClickListener(this,0));
        binding.t.L.setOnClickListener(new RemoteActionClickListener2(this,0));
        binding.t.C.setOnClickListener(new VolumeKeyClickListener(this,0));
        binding.t.M.setOnClickListener(new RemoteKeyClickListener(this,0));
        binding.t.F.setOnClickListener(new VoiceInputClickListener(this,0));
        binding.t.J.setOnClickListener(new RemoteActionClickListener(this,0));
        binding.t.Q.setOnClickListener(new RemoteEnterClickListener(this,0));
        binding.t.S.setOnClickListener(new RemoteUpClickListener(this,0));
        binding.t.O.setOnClickListener(new RemoteDownClickListener(this,0));
        binding.t.P.setOnClickListener(new RemoteLeftClickListener(this,0));
        binding.t.R.setOnClickListener(new RemoteRightClickListener(this,0));
        binding.t.B.setOnTouchListener(new RokuDpadListener(this, requireContext()));


        // The root of the inflated binding becomes the fragment's view.
        return binding.getRoot();
    }
}
