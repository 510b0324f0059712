/*
 * Wraps a connection callback so that its completion hook can be executed as a Runnable task;
 * running it only calls onComplete.
 */
package app.network;

public final class CallbackRunnable implements Runnable {
    public final ApiClient.ConnectionCallback callback;

    public CallbackRunnable(ApiClient.ConnectionCallback connectionCallback) {
        this.callback = connectionCallback;
    }

    @Override
    public final void run() {
        this.callback.onComplete();
    }
}
