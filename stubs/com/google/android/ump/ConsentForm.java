// Stand-in for the User Messaging Platform SDK (not served by any registry): the consent form callbacks.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
