// Stand-in for the Adjust attribution SDK (not served by any registry): the log level the tree sets.
package com.adjust.sdk;

public enum LogLevel {
    /**
     * Only VERBOSE here; the public enum has more levels.
     */
    VERBOSE
}
