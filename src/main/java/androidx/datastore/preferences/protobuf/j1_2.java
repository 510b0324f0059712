/*
 * Classifies a ConnectableDevice by case-insensitive substring matches on its service id,
 * manufacturer, friendly name and model name, without any network call. b checks the kinds in a
 * fixed order (Roku, LG, Samsung, Sony, Fire TV), so a device that passes several tests gets the
 * first kind in that order.
 */
package androidx.datastore.preferences.protobuf;

import com.connectsdk.device.ConnectableDevice;

import java.util.Locale;

/**
 * The app's TV-kind tests (kept under the name its callers use). Each looks at the services the
 * device answered for and at the names in its description; a null device is of no kind.
 * c = Fire TV, d = LG, e = Roku, f = Samsung, g = Sony; b gives the kind as a type name.
 */
public final class j1_2 {
    private j1_2() {
    }

    /** The device's kind as a type name ("RokuTV", "LGTV", ...), or "" for another or no device. */
    public static String b(ConnectableDevice device) {
        // The order decides ties, e.g. a device with a Roku service id and manufacturer Samsung
        // reports RokuTV.
        if (e(device)) {
            return "RokuTV";
        }
        if (d(device)) {
            return "LGTV";
        }
        if (f(device)) {
            return "SamsungTV";
        }
        if (g(device)) {
            return "SonyTV";
        }
        if (c(device)) {
            return "FireTV";
        }
        return "";
    }

    /** Amazon Fire TV. */
    public static boolean c(ConnectableDevice device) {
        // Any model name containing aft matches, e.g. AFTMM, but also a name such as Craft, since
        // this is a plain substring test.
        return device != null && (has(device.getManufacturer(), "amazon")
                || has(device.getFriendlyName(), "fire tv") || has(device.getFriendlyName(), "firetv")
                || has(device.getModelName(), "fire tv") || has(device.getModelName(), "aft"));
    }

    /** LG (webOS or Netcast). */
    public static boolean d(ConnectableDevice device) {
        return device != null && (has(device.getServiceId(), "webos") || has(device.getServiceId(), "netcast")
                || has(device.getManufacturer(), "lg electronics"));
    }

    /** Roku. */
    public static boolean e(ConnectableDevice device) {
        return device != null && (has(device.getServiceId(), "roku") || has(device.getManufacturer(), "roku"));
    }

    /** Samsung. */
    public static boolean f(ConnectableDevice device) {
        return device != null && (has(device.getManufacturer(), "samsung") || has(device.getFriendlyName(), "samsung")
                || has(device.getModelName(), "samsung"));
    }

    /** Sony (BRAVIA). */
    public static boolean g(ConnectableDevice device) {
        return device != null && (has(device.getManufacturer(), "sony") || has(device.getFriendlyName(), "bravia")
                || has(device.getModelName(), "bravia"));
    }

    private static boolean has(String text, String part) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(part);
    }
}
