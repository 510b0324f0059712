// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): a channel to a service.
package app.rpc;

public interface ServiceChannel {
}
