// Stand-in for the Connect SDK (open-source TV client library, not served by any registry):
// service.command.ServiceCommandError, the error a command or a discovery hands to its listener's onError.
package com.connectsdk.service.command;

/**
 * Only a message here; the library's also holds a code and a payload.
 */
public class ServiceCommandError extends Error {
    public ServiceCommandError(String message) {
        super(message);
    }
}
