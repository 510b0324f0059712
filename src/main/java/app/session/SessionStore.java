/*
 * Static, app-wide state for the current TV session. The Roku ECP address is rebuilt on each call
 * from the device that TVConnectController reports. The cached image fields are written together
 * and then pushed to the web-cast server.
 */
package app.session;

import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.browser.WebCastServer;
import com.connectsdk.TVConnectController;
import com.connectsdk.device.ConnectableDevice;

/**
 * Session values of the connected TV: its Roku ECP base URL ("http://<ip>:8060") and the last image
 * sent to it with its size, which a linked web-cast page is handed at once.
 */
public final class SessionStore {
    public static String imageUrl;
    public static String imageHeight;
    public static String imageWidth;
    /** Port of the TV's Roku ECP server: 8060 on a Roku (a test points it at its fake TV). */
    public static volatile int ecpPort = 8060;

    private SessionStore() {
    }

    /** "http://<ip>:8060" (ecpPort) of the connected TV, or "" when none is connected. */
    public static String getDeviceUrl() {
        ConnectableDevice device = TVConnectController.getInstance().getConnectableDevice();
        // Read on every call, so a new connection or a changed ecpPort shows up in the next result
        // without any reset.
        return device == null ? "" : "http://" + device.getIpAddress() + ":" + ecpPort;
    }

    public static String getDeviceAddress() {
        return getDeviceUrl();
    }

    public static String getSessionId() {
        return getDeviceUrl();
    }

    public static void cacheImage(String url, String height, String width) {
        imageUrl = url;
        imageHeight = height;
        imageWidth = width;
        // Called after all three fields are set, so anything sendImage reads from here already
        // describes the new image.
        WebCastServer.sendImage();
    }
}
