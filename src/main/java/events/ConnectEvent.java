/*
 * Plain value object: key and message are fixed at construction, while time stays mutable and is 0
 * until set.
 */
package events;

/**
 * EventBus event about the TV connection. "KEY_CONNECT" is posted once a TV is connected;
 * "KEY_TIME_WEB" carries the web player's position in seconds. message is the same text as key.
 */
public class ConnectEvent {
    public final String key;
    public final String message;
    public long time;

    public ConnectEvent(String key) {
        this.key = key;
        this.message = key;
    }
}
