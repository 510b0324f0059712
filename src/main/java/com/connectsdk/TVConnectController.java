/*
 * One shared instance holds the connected TV and its media control for all screens, together with
 * the web-cast flag and the last volume sent. isConnected() treats either a device or an open web
 * link as connected. disconnect() tears down both sides: it detaches the shared WebSocket client
 * and the device from their holders before closing them, so other threads see the disconnected
 * state at once.
 */
package com.connectsdk;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.MediaControl;

import org.java_websocket.WebSocket;

import jf.WebSocketHub;

/**
 * Process-wide holder of the connected TV. A device counts as connected from the moment it is set
 * (on its ready callback) until disconnect(); a TV's web browser linked for web cast counts as
 * connected while its WebSocket is open.
 */
public class TVConnectController {
    private static TVConnectController instance;

    /** Last volume sent to the TV, 0..1; the volume buttons step from it. */
    public float volume;
    /** True while the phone is connected to a browser (web cast) rather than to a TV. */
    public volatile boolean isConnectWeb;

    private ConnectableDevice connectableDevice;
    private MediaControl mediaControl;

    public static synchronized TVConnectController getInstance() {
        if (instance == null) {
            instance = new TVConnectController();
        }
        return instance;
    }

    public ConnectableDevice getConnectableDevice() {
        return connectableDevice;
    }

    /**
     * Leaves mediaControl untouched; only disconnect() clears both together.
     */
    public void setConnectableDevice(ConnectableDevice connectableDevice) {
        this.connectableDevice = connectableDevice;
    }

    /**
     * isConnectWeb is volatile, so a write made on another thread is seen here.
     */
    public boolean isConnected() {
        return connectableDevice != null || isConnectWeb;
    }

    public MediaControl getMediaControl() {
        return mediaControl;
    }

    public void setMediaControl(MediaControl mediaControl) {
        this.mediaControl = mediaControl;
    }

    /** The connected TV's name: friendly name, else model name, else address; "" when none. */
    public String getDeviveName() {
        // Read once into a local so a concurrent disconnect() can't null the field between the
        // checks.
        ConnectableDevice device = connectableDevice;
        if (device == null) {
            return "";
        }
        if (device.getFriendlyName() != null) {
            return device.getFriendlyName();
        }
        if (device.getModelName() != null) {
            return device.getModelName();
        }
        return device.getIpAddress();
    }

    /** Drops the TV, and closes the web browser link if there is one. */
    public void disconnect() {
        // Fields are cleared before close() and disconnect() run, so isConnected() is already
        // false while they work and a second call finds nothing to close.
        WebSocket client = WebSocketHub.Holder.INSTANCE.client;
        isConnectWeb = false;
        WebSocketHub.Holder.INSTANCE.client = null;
        if (client != null) {
            client.close();
        }
        ConnectableDevice device = connectableDevice;
        connectableDevice = null;
        mediaControl = null;
        if (device != null) {
            device.disconnect();
        }
    }
}
