// Stand-in for the Amazon WhisperLink SDK internals (closed, not served): the registrar session.
package app.devices;

public abstract class ServiceSessionBase {
}
