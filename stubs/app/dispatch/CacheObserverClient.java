// Stand-in for Room's MultiInstanceInvalidationClient in the form that app/dispatch reads, under the name the
// tree uses in app/dispatch: the tracker it observes and its own observer. Only the members that
// app/dispatch uses.

package app.dispatch;

public class CacheObserverClient {
    public RegistrarCache cache;
    public RegistrarCache.Observer observer;

    public static class SelfObserver extends RegistrarCache.Observer {
    }
}
