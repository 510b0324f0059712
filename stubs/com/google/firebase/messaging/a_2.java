// Stand-in for Firebase Cloud Messaging (not served by any registry): the token store (obfuscated a_2).
// Only the members that app/dispatch uses, under their obfuscated names; messaging only logs.

package com.google.firebase.messaging;

public class a_2 {
}
