// Stand-in for the User Messaging Platform SDK (not served by any registry): a consent form error,
// which the app logs; consent is never required here, so none is made.
package com.google.android.ump;

public abstract class FormError {
    public abstract String getMessage();
}
