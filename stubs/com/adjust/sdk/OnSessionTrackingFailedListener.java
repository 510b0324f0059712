// Stand-in for the Adjust attribution SDK (not served by any registry): the listener type the tree
// passes to AdjustConfig; the stand-in never calls it.
package com.adjust.sdk;

/**
 * Declares no callback method, unlike the public Adjust interface.
 */
public interface OnSessionTrackingFailedListener {
}
