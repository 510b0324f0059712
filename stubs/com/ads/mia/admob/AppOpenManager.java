// Stand-in for the app-open ad manager of the "mia" AdMob wrapper library (not served by any
// registry), under the member names its callers use: g()/getInstance(), k (show the app-open ad on
// resume), isAdResumeDisabled, m, h_3 (application), f (ad unit id), c(Class) (no app-open ad over
// that activity). It is registered for activity and process lifecycle events and never shows an ad.
package com.ads.mia.admob;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.DefaultLifecycleObserver;

import java.util.ArrayList;
import java.util.List;

public final class AppOpenManager implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    private static AppOpenManager instance;

    public boolean k = true;
    public boolean isAdResumeDisabled;
    public boolean m;
    public Application h_3;
    public String f;
    public final List<Class<?>> disabledActivities = new ArrayList<>();

    public static synchronized AppOpenManager g() {
        if (instance == null) {
            instance = new AppOpenManager();
        }
        return instance;
    }

    public static AppOpenManager getInstance() {
        return g();
    }

    public void c(Class<?> activityClass) {
        disabledActivities.add(activityClass);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
