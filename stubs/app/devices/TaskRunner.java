// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): runs a task on its own named
// thread.
package app.devices;

public class TaskRunner extends app.util.TaskRunner {
    public static void execute(Runnable task, String name) {
        runAsync(task, name);
    }
}
