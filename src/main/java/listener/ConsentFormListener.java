/*
 * Callbacks through which the ad-consent flow reports its result. The implementer also supplies
 * the activity the flow runs in.
 */
package listener;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.ump.FormError;

/**
 * Outcome of an ad consent request (see ConsentManager).
 */
public interface ConsentFormListener {
    void onConsentDialogClosed();

    /**
     * No consent form is needed for this user.
     */
    void onNotUsingAdConsent();

    /**
     * The consent status after the update (ConsentInformation.ConsentStatus; 2 = required).
     */
    void onConsentStatus(int consentStatus);

    void onConsentError(@NonNull FormError error);

    /**
     * The user closed the form: true when ads may now be requested.
     */
    void handleClickConsent(boolean consent);

    @NonNull
    Activity getActivity();

    void onConsentFormDismissed();

    /**
     * The consent form is about to be shown.
     */
    void onRequestShowDialog();
}
