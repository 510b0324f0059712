/*
 * Three Robolectric tests of the app's start. The first reads the billing setup that the
 * application's onCreate already ran, and the app-open ad exclusions. The second marks the
 * language step done with one home visit and expects the splash to go straight home. The third
 * puts the device online, so the empty remote config alone must keep every ad slot empty while
 * splash, language, onboarding and home still lead on. Helpers advance the paused main looper,
 * take started intents and scan captured logs.
 */
package com.belvarex.smartcast.casttv.screenmirroring.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import com.ads.mia.admob.AppOpenManager;
import com.belvarex.smartcast.casttv.screenmirroring.R;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.youtube_browser.YoutubeWebsScreenActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.language.LanguageActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.main.MainActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.on_boarding.OnBoardingActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.permission.PermissionActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.splash.SplashActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.sub.IAPActivity;
import com.android.billingclient.api.BillingClient;
import config.AdConfig;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Process start, the returning user's start, and the start flow with the ads off (remote config has no values). */
@RunWith(RobolectricTestRunner.class)
public class AppStartJobsTest {

    @Before
    public void deviceHasSharedStorage() {
        // Gives the simulated device an external storage directory before each test.
        ShadowEnvironment.addExternalDir("sdcard");
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * A start made through the activity is checked first, then one made through the application
     * context; the result is null when neither queue holds one.
     */
    private static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
    }

    /** A validated internet link, so only the remote config keeps the screens from requesting their ads. */
    private static void online() {
        ConnectivityManager cm = (ConnectivityManager) ApplicationProvider.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // NetworkChecker.isOnline needs exactly these two capabilities on the active network, so
        // it now returns true.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /**
     * Scans the log lines Robolectric captured under this tag. The result is false when no failure
     * for the unit was logged, which includes the case where no load was requested at all.
     */
    private static boolean failedLoad(String adUnit) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NativeAdPresenter")) {
            // The colon after the unit keeps it from matching a longer unit: for unit "ab", a line
            // "onAdFailedToLoad abc: ..." does not count.
            if (item.msg.startsWith("onAdFailedToLoad " + adUnit + ":")) return true;
        }
        return false;
    }

    @Test
    public void processStartLeavesTheAppUnpaidAndKeepsAppOpenAdsOffTheStartScreens() {
        // Robolectric has created MyApplication for this test: its onCreate ran the billing setup.
        AdConfig purchase = AdConfig.getInstance();
        // Every line under the tag is checked and |= keeps a single match, so other billing lines
        // before or after it do not matter.
        boolean unavailable = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdConfig")) {
            // The space after the code keeps it from matching a longer code that begins with the
            // same digits.
            unavailable |= item.msg.startsWith("onBillingSetupFinished: " + BillingClient.BillingResponseCode.BILLING_UNAVAILABLE + " ");
        }
        assertTrue("setup did not end in BILLING_UNAVAILABLE", unavailable);
        // After an unavailable setup the client still exists but is neither ready nor connected,
        // and no purchase or ad removal was recorded.
        assertNotNull(purchase.billingClient);
        assertFalse(purchase.billingClient.isReady());
        assertEquals(BillingClient.ConnectionState.DISCONNECTED, purchase.billingClient.getConnectionState());
        assertFalse(purchase.isPurchased);
        assertFalse(purchase.adsDisabled);
        // containsAll only requires these screens; the set may hold more, but the home screen must
        // not be in it.
        assertTrue(AppOpenManager.g().disabledActivities.containsAll(Arrays.asList(SplashActivity.class, LanguageActivity.class,
                OnBoardingActivity.class, PermissionActivity.class, IAPActivity.class, YoutubeWebsScreenActivity.class)));
        assertFalse(AppOpenManager.g().disabledActivities.contains(MainActivity.class));
    }

    @Test
    public void returningUserGoesFromSplashStraightHome() {
        // The first visit of the home screen is what marks the language step as done.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // Lets the work the home screen posted while closing run before the splash starts.
        idle(1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances thirty seconds so every delayed step of the splash has run before its started
        // intent is read.
        idle(30);
        Intent intent = next(splash);
        assertNotNull(intent);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("SplashActivity", intent.getStringExtra("key_tracking_screen_from"));
        // Finishing means the splash is not left behind the home screen in the back stack.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void adsOffByRemoteConfigLeaveTheSlotsHiddenAndTheFlowGoesOn() {
        // With a validated link the network check passes, so an empty slot can only come from the
        // ads being off.
        online();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(7);
        // Seven seconds after start, no view has been added to the banner container.
        assertEquals(0, ((ViewGroup) splash.findViewById(R.id.fr_banner)).getChildCount());
        Intent toLanguage = next(splash);
        assertEquals(LanguageActivity.class.getName(), toLanguage.getComponent().getClassName());

        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, toLanguage).setup().get();
        idle(2);
        assertEquals(0, ((ViewGroup) language.findViewById(R.id.fr_ads)).getChildCount());
        RecyclerView list = language.findViewById(R.id.rcl_language);
        // A RecyclerView creates its rows only during layout, so without measure and layout
        // getChildAt(0) would be null; 480 by 1600 pixels leaves room for the first rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // The first row is picked, and the ad slot must stay empty after the selection too.
        list.getChildAt(0).performClick();
        idle(2);
        assertEquals(0, ((ViewGroup) language.findViewById(R.id.fr_ads)).getChildCount());
        language.findViewById(R.id.btn_done).performClick();
        // On a first run, done leads to onboarding rather than home.
        assertEquals(OnBoardingActivity.class.getName(), next(language).getComponent().getClassName());

        // The home screen is built directly, with no intent from onboarding.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(2);
        // A false result means no failed request for this unit was logged during the two seconds.
        assertFalse("the home native was requested", failedLoad("YOUR_NATIVE_AD_UNIT_ID"));
        // The native slot is hidden outright, not merely left empty.
        assertEquals(View.GONE, main.findViewById(R.id.fr_ads).getVisibility());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.fr_banner)).getChildCount());
        // Tapping a tile must still start a screen while the ads are off.
        main.findViewById(R.id.rl_remote).performClick();
        idle(1);
        assertNotNull("a tile still opens its screen", next(main));
    }
}
