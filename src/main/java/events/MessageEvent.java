/*
 * Immutable wrapper around one message string, set once in the constructor.
 */
package events;

/**
 * EventBus message between the web mirroring screen and its streaming service: an action
 * (MESSAGE_ACTION_*) or a status (MESSAGE_STATUS_*).
 */
public final class MessageEvent {
    public final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
