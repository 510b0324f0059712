// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): the handle through which a
// service is reached.
package app.devices;

public interface ServiceHandle extends app.service.ServiceHandle {
}
