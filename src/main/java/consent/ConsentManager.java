/*
 * Asks the User Messaging Platform for the current consent state, then either shows the consent
 * form or tells the listener that none is needed. Every outcome reaches the caller through
 * ConsentFormListener callbacks, which run asynchronously after requestConsent has returned.
 */
package consent;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import listener.ConsentFormListener;

/**
 * Ad consent through the User Messaging Platform: the consent state is updated, and when a form
 * is required it is shown; the listener learns which way it went.
 */
public final class ConsentManager {
    /**
     * Set at the start of each requestConsent call, before the update finishes, so a reader may
     * see state that has not been refreshed yet.
     */
    public static ConsentInformation consentInformation;

    private ConsentManager() {
    }

    public static void requestConsent(ConsentFormListener listener) {
        Activity activity = listener.getActivity();
        ConsentInformation information = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation = information;
        information.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(), () -> {
            int status = information.getConsentStatus();
            listener.onConsentStatus(status);
            // Any other status (obtained, not required, unknown), or a required form that is not
            // available, ends in onNotUsingAdConsent.
            if (status == ConsentInformation.ConsentStatus.REQUIRED && information.isConsentFormAvailable()) {
                listener.onRequestShowDialog();
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, error -> {
                    // Dismissed is reported first and closed last, with either the error or the
                    // canRequestAds result in between.
                    listener.onConsentFormDismissed();
                    if (error != null) {
                        listener.onConsentError(error);
                    } else {
                        listener.handleClickConsent(information.canRequestAds());
                    }
                    listener.onConsentDialogClosed();
                });
            } else {
                listener.onNotUsingAdConsent();
            }
        }, listener::onConsentError);
    }
}
