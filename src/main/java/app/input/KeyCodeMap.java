/*
 * Translates the key names the remote screens use into the key names a Samsung TV takes. The
 * static initializer fills the table once, when the class loads, and nothing here changes it
 * afterwards. The private constructor keeps the class from being instantiated, so the static map
 * is its only use.
 */
package app.input;

import java.util.HashMap;

/**
 * The remote's key names (as the remote screens send them) and the Samsung TV key each stands for.
 * A name that is not here is sent to the TV as it is.
 */
public final class KeyCodeMap {
    public static final HashMap<String, String> keyCodes = new HashMap<>();

    static {
        // Covers the ten digit keys in one loop: i = 7 stores KEYCODE_7 → KEY_7.
        for (int i = 0; i <= 9; i++) {
            keyCodes.put("KEYCODE_" + i, "KEY_" + i);
        }
        keyCodes.put("KEYCODE_HOME", "KEY_HOME");
        // Several names differ between the two sides, so each needs its own entry: back becomes
        // KEY_RETURN and escape becomes KEY_EXIT.
        keyCodes.put("KEYCODE_BACK", "KEY_RETURN");
        keyCodes.put("KEYCODE_ESCAPE", "KEY_EXIT");
        keyCodes.put("KEYCODE_POWER", "KEY_POWER");
        keyCodes.put("KEYCODE_INFO", "KEY_INFO");
        keyCodes.put("KEYCODE_MENU", "KEY_MENU");
        keyCodes.put("KEYCODE_GUIDE", "KEY_GUIDE");
        keyCodes.put("KEYCODE_ENTER", "KEY_ENTER");
        keyCodes.put("KEYCODE_DPAD_UP", "KEY_UP");
        keyCodes.put("KEYCODE_DPAD_DOWN", "KEY_DOWN");
        keyCodes.put("KEYCODE_DPAD_LEFT", "KEY_LEFT");
        keyCodes.put("KEYCODE_DPAD_RIGHT", "KEY_RIGHT");
        keyCodes.put("KEYCODE_VOLUME_UP", "KEY_VOLUP");
        keyCodes.put("KEYCODE_VOLUME_DOWN", "KEY_VOLDOWN");
        keyCodes.put("KEYCODE_VOLUME_MUTE", "KEY_MUTE");
        keyCodes.put("KEYCODE_CHANNEL_UP", "KEY_CHUP");
        keyCodes.put("KEYCODE_CHANNEL_DOWN", "KEY_CHDOWN");
        keyCodes.put("KEYCODE_PROG_RED", "KEY_RED");
        keyCodes.put("KEYCODE_PROG_GREEN", "KEY_GREEN");
        keyCodes.put("KEYCODE_PROG_YELLOW", "KEY_YELLOW");
        // Blue maps to KEY_CYAN; there is no KEY_BLUE entry.
        keyCodes.put("KEYCODE_PROG_BLUE", "KEY_CYAN");
        keyCodes.put("KEYCODE_MEDIA_RECORD", "KEY_REC");
        // The only entry whose name has no KEYCODE_ prefix.
        keyCodes.put("VTOOLS", "KEY_TOOLS");
    }

    private KeyCodeMap() {
    }
}
