/*
 * Creates one InputController for the whole process on the first getInstance call and hands out
 * the same registry afterwards, so every screen shares one Samsung socket. Only the first caller's
 * context is used, and InputController keeps its application context.
 */
package app.input;

import android.content.Context;

/** Holds the one Samsung remote connection of the app. */
public final class ControllerRegistry {
    private static ControllerRegistry instance;

    public final InputController inputController;

    private ControllerRegistry(Context context) {
        inputController = new InputController(context);
    }

    /**
     * Synchronized so two first calls at once cannot build two controllers.
     */
    public static synchronized ControllerRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new ControllerRegistry(context);
        }
        return instance;
    }

    /**
     * Same as getInstance.
     */
    public static ControllerRegistry get(Context context) {
        return getInstance(context);
    }

    /** Connects the remote to the TV at ip:port (see InputController.connect). */
    public void connect(String ip, int port, boolean secure, InputController.ConnectListener listener) {
        inputController.connect(ip, port, secure, listener);
    }
}
