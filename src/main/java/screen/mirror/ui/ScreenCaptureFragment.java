/*
 * Runs the page that starts and stops local screen capture and shows the viewer address, built
 * from the device's Wi-Fi IPv4 address and port 8181. onCreate binds the ScreenRecorder service.
 * When it connects, the binder is kept in recorderBinder and a RecorderBinder is set as the
 * recorder's listener. Button taps are throttled and passed to ScreenCaptureCallback, which either
 * stops capture or asks for screen-capture consent. On API level O and up, onActivityResult then
 * starts the recorder and the service with the granted result.
 */
package screen.mirror.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.screen_mirroring.data.ScreenRecorder;
import com.jakewharton.rxbinding.view.RxView;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;


import rendering.RendererTask;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.observers.SafeSubscriber;
import rx.observers.Subscribers;
import rx.plugins.RxJavaPlugins;
import state.AppState;

/**
 * Fragment handling the actual screen capture and streaming.
 * Manages the connection to the ScreenRecorder service and UI state for recording.
 */
public class ScreenCaptureFragment extends Fragment {

    public ScreenRecorder.LocalBinder recorderBinder;
    public Button startStopButton;
    public Intent serviceIntent;
    /**
     * Static, so it is created once when the class loads and is shared by every instance of this
     * fragment.
     */
    public static final Thread rendererThread;

    static {
        RendererTask renderer = new RendererTask();
        rendererThread = new Thread(renderer);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11111) {
            ScreenRecorder recorder = recorderBinder.recorder;
            // Nothing happens if capture is already running or the user denied consent, and on API
            // levels below O the granted result is dropped.
            if (!recorder.isRecording && resultCode == Activity.RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    recorder.projectionResultCode = resultCode;
                    recorder.projectionData = data;
                    try {
                        recorder.createChannelAndStart();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        requireActivity().startForegroundService(serviceIntent);
                    } else {
                        requireActivity().startService(serviceIntent);
                    }
                    // The button shows stop even if createChannelAndStart threw, since that
                    // failure is only logged.
                    startStopButton.setText(getResources().getString(R.string.stop_mirroring));
                }
            }
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same intent is bound here and later started in onActivityResult; BIND_AUTO_CREATE
        // creates the service if it is not running.
        serviceIntent = new Intent(requireActivity(), ScreenRecorder.class);
        requireActivity().bindService(serviceIntent, recorderConnection, Context.BIND_AUTO_CREATE);
    }

    public final ServiceConnection recorderConnection = new ServiceConnection() {
        @RequiresApi(Build.VERSION_CODES.O)
        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            ScreenRecorder.LocalBinder localBinder = (ScreenRecorder.LocalBinder) iBinder;
            recorderBinder = localBinder;
            RecorderBinder listener = new RecorderBinder();
            localBinder.getClass();
            try {
                localBinder.recorder.listener = listener;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    };

    public final class RecorderBinder extends Binder {
        /** Called by the recorder once capture has stopped; resets the button on the main thread. */
        public final void onRecorderStopped() {
            AppState.mirroringStarted = false;
            Button button = startStopButton;
            if (button != null) {
                // post runs the text change on the button's UI thread, so this callback may be
                // invoked from any thread.
                button.post(() -> button.setText(R.string.start_mirroring));
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_screen_sm_web, container, false);
        startStopButton = root.findViewById(R.id.btn_start_screen_mirroring);
        TextView ipText = root.findViewById(R.id.tv_name_ip);
        // When the service already exists, its binder is taken directly so the button can show the
        // right state before onServiceConnected fires.
        if (ScreenRecorder.instance != null) {
            recorderBinder = ScreenRecorder.instance.binder;
        }
        StringBuilder sb = new StringBuilder("http://");
        WifiManager wifiManager = (WifiManager) requireContext().getSystemService(Context.WIFI_SERVICE);
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        // On little-endian devices the bytes are reversed so the highest byte becomes the first
        // octet. Example: a value of 0xC0A80105 after this step gives the bytes C0 A8 01 05, shown
        // as 192.168.1.5.
        if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)) {
            ipAddress = Integer.reverseBytes(ipAddress);
        }
        // toByteArray drops leading zero bytes, so an address whose first octet is 0 gives fewer
        // than four bytes and lands in the catch.
        byte[] ipByteArray = BigInteger.valueOf(ipAddress).toByteArray();
        String ipAddressString;
        try {
            ipAddressString = InetAddress.getByAddress(ipByteArray).getHostAddress();
        } catch (UnknownHostException ex) {
            // Without Wi-Fi the address is 0, which has too few bytes for an IPv4 address.
            ipAddressString = "0.0.0.0";
        }
        sb.append(ipAddressString).append(":8181");
        ipText.setText(sb.toString());
        if (recorderBinder != null && recorderBinder.recorder.isRecording) {
            AppState.mirroringStarted = true;
            startStopButton.setText(getResources().getString(R.string.stop_mirroring));
        } else {
            startStopButton.setText(getResources().getString(R.string.start_mirroring));
        }
        if (startStopButton == null) {
            throw new NullPointerException("view == null");
        }
        // throttleFirst passes the first tap and drops further taps for 1000 ms on the main-thread
        // scheduler, so a double tap cannot start and then stop capture.
        Observable<Void> clicks = RxView.clicks(startStopButton);
        RxJavaPlugins.getInstance().getObservableExecutionHook().getClass();
        RxAndroidPlugins.getInstance().getClass();
        Scheduler mainThread = AndroidSchedulers.mainThread();
        Observable<Void> throttledClicks = clicks.throttleFirst(1000L, TimeUnit.MILLISECONDS, mainThread);
        ScreenCaptureCallback clickCallback = new ScreenCaptureCallback(this);
        Subscriber<Void> observer = Subscribers.create(clickCallback);
        Subscriber<Void> subscriber = observer;
        // SafeSubscriber enforces the Observable contract, so after an error or completion no
        // further clicks reach the callback.
        if (!(subscriber instanceof SafeSubscriber)) {
            subscriber = new SafeSubscriber<>(observer);
        }
        try {
            // unsafeSubscribe skips the wrapping that subscribe would do, which is why the
            // subscriber was wrapped by hand above.
            throttledClicks.unsafeSubscribe(subscriber);
        } catch (Throwable throwable) {
            // Fatal errors such as OutOfMemoryError are rethrown at once. Others go to onError,
            // and if that also throws, both are reported in one RuntimeException.
            Exceptions.throwIfFatal(throwable);
            try {
                subscriber.onError(throwable);
            } catch (Throwable ex2) {
                Exceptions.throwIfFatal(ex2);
                String errorMessage = "Error occurred attempting to subscribe [" + throwable.getMessage() + "] and then again while trying to pass to onError.";
                throw new RuntimeException(errorMessage, ex2);
            }
        }
        return root;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with bindService in onCreate, so each fragment instance binds once and unbinds
        // once.
        requireActivity().unbindService(recorderConnection);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Checking isAlive prevents a second start while the shared thread runs, since starting a
        // live thread throws IllegalThreadStateException.
        if (!rendererThread.isAlive()) {
            rendererThread.start();
        }
    }
}
