/*
 * Pairs a parameter slot with a FutureTask whose callable passes worker.params to doInBackground
 * at the moment it runs. The params must therefore be assigned before the future goes to the
 * executor. A FutureTask runs at most once, so each instance serves one run.
 */
package app.task;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * A task run on the shared background executor: set worker.params, then execute future there;
 * future runs doInBackground with those params.
 */
public abstract class BackgroundTask<Params, Progress, Result> {
    /**
     * A cached pool shared by every task: idle threads are reused, and a new thread is made
     * whenever none is free.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public final Worker<Params> worker = new Worker<>();
    public final FutureTask<Result> future = new FutureTask<>(new Callable<Result>() {
        @Override
        public Result call() {
            return doInBackground(worker.params);
        }
    });

    protected abstract Result doInBackground(Params[] params);

    public static final class Worker<Params> {
        public Params[] params;
    }
}
