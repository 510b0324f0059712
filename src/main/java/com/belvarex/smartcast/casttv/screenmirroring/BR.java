/*
 * Holds only the catch-all id 0 for data-binding variables.
 */
package com.belvarex.smartcast.casttv.screenmirroring;

/** Ids of the bindable variables (normally generated); the app's layouts declare none. */
public class BR {
    public static final int _all = 0;
}
