/*
 * Runnable that logs a load event and starts the ConsentManager consent flow with a listener bound
 * to the MainActivity. The callbacks log analytics events, and two of them write flags to the
 * "data" preferences. USER_GLOBAL is set when ad consent is not used. CONSENT_APP is set when the
 * user agrees, and then the splash screen is relaunched in a cleared task. On refusal, the stored
 * consent information is reset instead.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.main;

import consent.ConsentManager;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.ump.FormError;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.splash.SplashActivity;

import analytics.Analytics;
import listener.ConsentFormListener;

public final class MainConsentTask implements Runnable {
    /**
     * Used as the context for preferences, as the host Activity handed to ConsentManager, and as
     * the source of the splash Intent.
     */
    public final MainActivity activity;

    public MainConsentTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Analytics.getInstance().logEvent(null, "load_consent_2");

        ConsentManager.requestConsent(new ConsentFormListener() {
            @Override
            public void onConsentDialogClosed() {
            }

            @Override
            public void onNotUsingAdConsent() {
                Log.v("MainActivity", "onNotUsingAdConsent: " );
                Analytics.getInstance().logEvent(null, "not_using_display_consent_2");

                // Mode 0 is MODE_PRIVATE. apply writes the flag asynchronously, so a read right
                // after this call on another path may still see the old file.
                SharedPreferences sharedPreferences = activity.getSharedPreferences("data", 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("USER_GLOBAL", true);
                editor.apply();
            }

            @Override
            public void onConsentStatus(int consentStatus) {
                // Only logged; the status value does not drive any branch here.
                Log.v("MainActivity", "onConsentStatus: " + consentStatus);
            }

            @Override
            public void onConsentError(@NonNull FormError error) {
                Analytics.getInstance().logEvent(null, "consent_error_2");

                Log.v("MainActivity", "onConsentError: " + error.getMessage());
            }

            @Override
            public void handleClickConsent(boolean consent) {
                Log.v("MainActivity", "onConsentSuccess: " + consent);
                // Only an explicit agreement stores a flag and restarts the app; a refusal leaves
                // CONSENT_APP untouched.
                if (consent) {
                    Analytics.getInstance().logEvent(null, "agree_consent_2");

                    // The flag is written before the restart so that the fresh splash launch can
                    // find it in the "data" file.
                    SharedPreferences.Editor edit = activity.getSharedPreferences("data", 0).edit();
                    edit.putBoolean("CONSENT_APP", true);
                    edit.apply();
                    Intent intent = new Intent(activity, SplashActivity.class);
                    // The current task is cleared and the splash screen starts a fresh one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                } else {
                    Analytics.getInstance().logEvent(null, "refuse_consent_2");
                    // The static field is checked first because reset would throw on a null
                    // reference; a refusal then stores nothing further.
                    if (ConsentManager.consentInformation != null) {
                        ConsentManager.consentInformation.reset(); // Reset consent state
                    }
                }
            }

            // ConsentManager gets the host Activity from here when it needs one for the form.
            @Override
            @NonNull
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void onConsentFormDismissed() {
            }

            @Override
            public void onRequestShowDialog() {
                Log.v("MainActivity", "onRequestShowDialog: ");
                Analytics.getInstance().logEvent(null, "display_consent_2");
            }
        });
    }
}
