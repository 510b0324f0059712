// Stand-in for Room's MultiInstanceInvalidationClient in the form that app/dispatch reads (the served
// room-runtime has no such members): the tracker it observes and its own observer. Only the members that
// app/dispatch uses.

package app.dispatch;

public class MultiInstanceInvalidationClient {
    public InvalidationTracker invalidationTracker;
    public InvalidationTracker.Observer observer;

    public static class SelfObserver extends InvalidationTracker.Observer {
    }
}
