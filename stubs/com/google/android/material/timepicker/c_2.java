// Stand-in for a Material time-picker internal under the obfuscated name the tree uses (the served
// Material has no such class). Only the member that app/dispatch calls; it does nothing.

package com.google.android.material.timepicker;

public class c_2 {
    public void l() {
    }
}
