// Stand-in for the Connect SDK (open-source TV client library, not served by any registry): service.capability.PlaylistControl,
// the playlist control of a launched medium. The tree only holds it.
package com.connectsdk.service.capability;

/**
 * Empty here, unlike the library's, which declares track commands.
 */
public interface PlaylistControl {
}
