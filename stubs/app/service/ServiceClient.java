// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): a client of a remote service.
package app.service;

public interface ServiceClient {
}
