// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): runs a task on its own named
// thread.
package app.util;

import java.util.concurrent.ThreadFactory;

public class TaskRunner {
    public static void runAsync(Runnable task, String name) {
        new Thread(task, name).start();
    }

    public static class NamedThreadFactory implements ThreadFactory {
        public final String name;

        public NamedThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, name);
        }
    }
}
