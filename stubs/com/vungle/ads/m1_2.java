// Stand-in for an internal class of the Vungle (Liftoff) ads SDK (not served by any registry), under
// the obfuscated name the tree uses. Only the members that app/dispatch calls; they do nothing.

package com.vungle.ads;

public class m1_2 {
}
