package events;

/**
 * EventBus event of the screen-mirroring web server, e.g. "MESSAGE_ACTION_STREAMING_START".
 */
public class MessageEvent {
    public final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
