// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): its logger (warning is warn).
package app.devices;

public class Log2 extends app.util.Log2 {
    public static void warning(String tag, String msg, Throwable t) {
        warn(tag, msg, t);
    }
}
