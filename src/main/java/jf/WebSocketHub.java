/*
 * Process-wide singleton reached through Holder.INSTANCE; its one volatile field is read and
 * written without locking.
 */
package jf;

import org.java_websocket.WebSocket;

/**
 * The one link to the TV's web browser when the TV is reached that way (web-browser mode). client
 * is the open WebSocket to the page on the TV; the player commands are sent on it as JSON text.
 * It is null while no browser is linked.
 */
public final class WebSocketHub {
    public volatile WebSocket client;

    private WebSocketHub() {
    }

    /**
     * The JVM creates INSTANCE once, on first access to Holder, by its class initialisation rules.
     */
    public static final class Holder {
        public static final WebSocketHub INSTANCE = new WebSocketHub();

        private Holder() {
        }
    }
}
