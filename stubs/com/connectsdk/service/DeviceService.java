// Stand-in for the Connect SDK (open-source TV client library, not served by any registry): service.DeviceService,
// one TV protocol of a device: discovery gives a device one service (a subclass) per protocol it answered for,
// made from that answer's description. A service names the capabilities it really offers (e.g.
// "MediaControl.Seek"; a capability interface counts as offered when one of its names is), and implements
// their interfaces. connect() reports the service ready to its device at once (the protocols here keep no
// session); a service that must open a session or pair (webOS) overrides connect/disconnect and reports to the
// device with onServiceReady, onPairingRequired or onConnectionFailed. Commands run off the main thread, one at
// a time per service; each result (from the TV's reply) or failure (no answer, an HTTP error, a protocol error,
// as a ServiceCommandError) reaches the listener on the main looper.
package com.connectsdk.service;

import android.util.Xml;

import com.connectsdk.core.Util;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeviceService {
    /** PIN_CODE: the user types a PIN the TV shows; PROMPT: the user accepts a prompt on the TV (webOS). */
    public enum PairingType {
        /**
         * This stub has only PIN_CODE and PROMPT. The Connect SDK's enum is NONE, FIRST_SCREEN,
         * PIN_CODE and MIXED, and webOS's on-screen prompt is FIRST_SCREEN.
         */
        PIN_CODE, PROMPT
    }

    protected static final int TIMEOUT = 5000;

    protected final ServiceDescription description;
    private final List<String> capabilities = new ArrayList<>();
    private ExecutorService commands;

    public DeviceService(ServiceDescription description) {
        this.description = description;
    }

    public ServiceDescription getServiceDescription() {
        return description;
    }

    public String getServiceId() {
        return description.serviceId;
    }

    protected void addCapabilities(String... names) {
        capabilities.addAll(Arrays.asList(names));
    }

    /** Whether the service offers the named capability, or (for a prefix such as "VolumeControl") one under it. */
    public boolean hasCapability(String name) {
        // A bare prefix such as "VolumeControl" matches here. The Connect SDK's method matches the
        // exact name, and matches by prefix only for a name ending in ".Any".
        for (String capability : capabilities) {
            if (capability.equals(name) || capability.startsWith(name + ".")) {
                return true;
            }
        }
        return false;
    }

    /**
     * This stub reports straight to the device passed in. The Connect SDK's connect() takes no
     * argument and reports to the DeviceServiceListener set on the service.
     */
    public void connect(ConnectableDevice device) {
        device.onServiceReady(this);
    }

    public synchronized void disconnect() {
        if (commands != null) {
            commands.shutdownNow();
            commands = null;
        }
    }

    /** Runs command off the main thread and hands its result or failure to listener (may be null) on the main looper. */
    @SuppressWarnings("unchecked")
    protected synchronized void run(ResponseListener<?> listener, Callable<?> command) {
        if (commands == null) {
            commands = Executors.newSingleThreadExecutor(task -> {
                Thread thread = new Thread(task, getServiceId() + " commands");
                thread.setDaemon(true);
                return thread;
            });
        }
        commands.execute(() -> {
            Object result;
            try {
                result = command.call();
            } catch (Exception e) {
                fail(listener, e.getMessage() != null ? e.getMessage() : e.toString());
                return;
            }
            if (listener instanceof MediaPlayer.LaunchListener && result instanceof MediaPlayer.MediaLaunchObject) {
                Util.runOnUI(() -> ((MediaPlayer.LaunchListener) listener).onSuccess((MediaPlayer.MediaLaunchObject) result));
            } else if (listener != null) {
                Util.runOnUI(() -> ((ResponseListener<Object>) listener).onSuccess(result));
            }
        });
    }

    protected static void fail(ResponseListener<?> listener, String message) {
        if (listener != null) {
            ServiceCommandError error = new ServiceCommandError(message);
            Util.runOnUI(() -> listener.onError(error));
        }
    }

    /** An HTTP status of 300 or more, with the body the TV sent. */
    protected static final class HttpError extends IOException {
        public final String body;

        HttpError(int status, String body) {
            super("HTTP " + status);
            this.body = body;
        }
    }

    /** Sends an HTTP request (headers as name, value pairs) and answers the reply's body. */
    protected static String http(String method, String url, String body, String... headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(method);
            for (int i = 0; i + 1 < headers.length; i += 2) {
                connection.setRequestProperty(headers[i], headers[i + 1]);
            }
            if (body != null || method.equals("POST")) {
                byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String reply = "";
            if (in != null) {
                try (InputStream stream = in) {
                    reply = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            if (status >= 300) {
                throw new HttpError(status, reply);
            }
            return reply;
        } finally {
            connection.disconnect();
        }
    }

    /** The text of the first element of xml whose local name is name, or null. */
    protected static String xmlValue(String xml, String name) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().substring(parser.getName().indexOf(':') + 1).equals(name)) {
                    return parser.nextText().trim();
                }
            }
        } catch (Exception e) {
            // not XML: no value
        }
        return null;
    }
}
