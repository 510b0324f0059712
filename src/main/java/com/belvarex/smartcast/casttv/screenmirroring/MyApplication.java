/*
 * Sets up the application process at startup: device discovery, shared app state objects, ad and
 * attribution SDKs, and a Play Billing connection, all inside onCreate. onCreate first records the
 * instance in a static field and builds an AppConfig. The values of that config then feed
 * NativeAdPresenter, Adjust, MobileAds, the app-open ad manager and the Facebook setup in turn.
 * The billing block at the end builds product lists in AdConfig and creates a PlayBillingClient.
 * It then either reports the client's current state to the setup listener or tries to bind the
 * Play Store billing service. getDefaultLanguage is a separate static helper that picks the
 * language entry matching the device's system locale.
 */
package com.belvarex.smartcast.casttv.screenmirroring;

import launcher.SessionFailureListener;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.os.Build;
import android.webkit.WebView;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.ads.mia.admob.AppOpenManager;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.connectsdk.DeviceConnectService;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.provider.SSDPDiscoveryProvider;
import com.connectsdk.discovery.provider.ZeroconfDiscoveryProvider;
import com.connectsdk.service.AirPlayService;
import com.connectsdk.service.DIALService;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import android.util.Log;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.feature.youtube_browser.YoutubeWebsScreenActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.language.LanguageActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.on_boarding.OnBoardingActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.permission.PermissionActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.splash.SplashActivity;
import com.belvarex.smartcast.casttv.screenmirroring.ui.activities.sub.IAPActivity;

import attribution.AttributionListener;

import tracking.EventSuccessListener;

import failures.EventFailureListener;

import sessions.SessionSuccessListener;

import facebook.FacebookSetup;

import locales.LanguageCodes;

import java.util.ArrayList;
import java.util.List;

import admanager.AdsInitListener;
import admanager.ServiceSession;

import nativeads.NativeAdPresenter;

import adapp.AdsApplication;

import screen.mirror.ui.MirrorStateModel;

import app.config.AppConfig;
import app.config.TokenHolder;

import common.AdjustState;
import com.android.billingclient.api.PendingPurchasesParams;

import config.AdConfig;

import config.TestMode;

import billing.BillingConnection;
import billing.BillingLogs;
import com.android.billingclient.api.BillingClientStateListener;
import billing.PlayBillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;

import dependencies.AppDependencies;

import factories.DependencyFactory;

import preferences.WebMirrorState;

import analytics.StreamSettings;

import models.LanguageItem;

import flags.BuildFlags;

public class MyApplication extends AdsApplication {

    /**
     * Set at the top of onCreate, so it is null before the application object is created. The
     * billing setup later reads it back as the Context for the client.
     */
    public static MyApplication              instance;
    /**
     * Built by DependencyFactory in onCreate and shared statically. It is null until that step
     * runs.
     */
    public static AppDependencies appDependencies;
    /**
     * Per-application state holders, each created in onCreate with this application as argument,
     * so they exist only once onCreate has reached that point.
     */
    public  WebMirrorState                 webMirrorState;
    public  StreamSettings                 streamSettings;
    public  MirrorStateModel                 mirrorStateModel;

    public static LanguageItem getDefaultLanguage() {
        // Reads the system-wide configuration rather than the app's own resources, so any locale
        // applied to the app's resources does not change the language read here.
        String language = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
        // An unsupported language is blanked so that the loop below matches no entry and the
        // method returns null. For example, a system language of "fr" returns the French item only
        // if LanguageCodes.supported() contains "fr".
        if (!LanguageCodes.supported().contains(language)) {
            language = "";
        }
        // A new list of new items is built on every call, each created with false as its third
        // argument, so a returned item is never the same object as one returned earlier.
        List<LanguageItem> languagesList = new ArrayList<>();
        languagesList.add(new LanguageItem("Hindi", "hi", false, R.drawable.ic_hindi));
        languagesList.add(new LanguageItem("Spanish", "es", false, R.drawable.ic_spanish));
        languagesList.add(new LanguageItem("Croatian", "hr", false, R.drawable.ic_croatia));
        languagesList.add(new LanguageItem("Czech", "cs", false, R.drawable.ic_czech_republic));
        languagesList.add(new LanguageItem("Dutch", "nl", false, R.drawable.ic_dutch));
        languagesList.add(new LanguageItem("English", "en", false, R.drawable.ic_english));
        languagesList.add(new LanguageItem("Filipino", "fil", false, R.drawable.ic_filipino));
        languagesList.add(new LanguageItem("French", "fr", false, R.drawable.ic_france));
        languagesList.add(new LanguageItem("German", "de", false, R.drawable.ic_german));
        languagesList.add(new LanguageItem("Indonesian", "in", false, R.drawable.ic_indonesian));
        languagesList.add(new LanguageItem("Italian", "it", false, R.drawable.ic_italian));
        languagesList.add(new LanguageItem("Japanese", "ja", false, R.drawable.ic_japanese));
        languagesList.add(new LanguageItem("Korean", "ko", false, R.drawable.ic_korean));
        languagesList.add(new LanguageItem("Malay", "ms", false, R.drawable.ic_malay));
        languagesList.add(new LanguageItem("Polish", "pl", false, R.drawable.ic_polish));
        languagesList.add(new LanguageItem("Portuguese", "pt", false, R.drawable.ic_portugal));
        languagesList.add(new LanguageItem("Russian", "ru", false, R.drawable.ic_russian));
        languagesList.add(new LanguageItem("Serbian", "sr", false, R.drawable.ic_serbian));
        languagesList.add(new LanguageItem("Swedish", "sv", false, R.drawable.ic_swedish));
        languagesList.add(new LanguageItem("Turkish", "tr", false, R.drawable.ic_turkish));
        languagesList.add(new LanguageItem("Vietnamese", "vi", false, R.drawable.ic_vietnamese));

        for (LanguageItem item : languagesList) {
            if (language.equals(item.code)) {
                return item;
            }
        }
        // Null also covers a supported language that has no entry in this list, so callers must
        // handle a null result.
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;

        // init runs before DiscoveryManager.getInstance is used by the unregistration calls below.
        DiscoveryManager.init(getApplicationContext());
        try {
            // never runs; keeps the ClassNotFoundException handler below valid
            if (false) {
                throw (ClassNotFoundException) null;
            }
            DiscoveryManager.getInstance().unregisterDeviceService(AirPlayService.class, ZeroconfDiscoveryProvider.class);
            DiscoveryManager.getInstance().unregisterDeviceService(DIALService.class, SSDPDiscoveryProvider.class);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        DeviceConnectService.enqueueWork(this, new Intent());

        appDependencies = DependencyFactory.create(getApplicationContext());
        webMirrorState = new WebMirrorState(this);
        mirrorStateModel = new MirrorStateModel(this);
        streamSettings = new StreamSettings(this);

        // BuildFlags.develop selects the mode string handed to AppConfig.
        String mode = BuildFlags.develop ? "develop" : "production";
        appConfig = new AppConfig(this, mode);
        appConfig.mFaceBookClientKey = getResources().getString(R.string.facebook_client_token);
        appConfig.mAdjustToken = new TokenHolder(getString(R.string.adjust_token));
        appConfig.mAdmobAppOpenId = "YOUR_APP_OPEN_AD_UNIT_ID";
        appConfig.mAppOpenAdsEnable = true;
        appConfig.mAdsConstraints = 35;
        appConfig.mAdsPrefix = "vmongg";
        appConfig.mTestDeviceIds.add("YOUR_TEST_DEVICE_ID");

        // The presenter receives the same AppConfig object, and later steps read values either
        // through it or through config, which refer to one instance.
        NativeAdPresenter presenter = NativeAdPresenter.getInstance();
        AppConfig config = appConfig;
        if (config == null) {
            throw new RuntimeException("Cant not set GamAdConfig null");
        }
        presenter.appConfig = config;
        // Follows the config's debug flag. The billing block later uses it to decide whether the
        // test product id joins the in-app list.
        TestMode.enabled = config.mDebugMode;

        // Adjust attribution tracking
        TokenHolder adjustToken = config.mAdjustToken;
        // Adjust is set up only when a token holder exists and is enabled. The environment is
        // "sandbox" in debug mode and "production" otherwise, and the Adjust lifecycle callbacks
        // are registered only in this branch.
        if (adjustToken != null && adjustToken.mEnabled) {
            AdjustState.enabled = true;
            Boolean debugMode = config.mDebugMode;
            String token = config.mAdjustToken.mToken;
            String environment = debugMode.booleanValue() ? "sandbox" : "production";
            AdjustConfig adjustConfig = new AdjustConfig(presenter.appConfig.mApplication, token, environment);
            adjustConfig.setLogLevel(LogLevel.VERBOSE);
            adjustConfig.setPreinstallTrackingEnabled(true);
            adjustConfig.setOnAttributionChangedListener(new AttributionListener());
            adjustConfig.setOnEventTrackingSucceededListener(new EventSuccessListener());
            adjustConfig.setOnEventTrackingFailedListener(new EventFailureListener());
            adjustConfig.setOnSessionTrackingSucceededListener(new SessionSuccessListener());
            adjustConfig.setOnSessionTrackingFailedListener(new SessionFailureListener());
            adjustConfig.setSendInBackground(true);
            Adjust.onCreate(adjustConfig);
            presenter.appConfig.mApplication.registerActivityLifecycleCallbacks(new NativeAdPresenter.AdjustLifecycleCallbacks());
        }

        ServiceSession session = ServiceSession.getInstance();
        List<String> testDeviceIds = config.mTestDeviceIds;
        String adsPrefix = config.mAdsPrefix;
        // WebView data of secondary processes must not share the main process directory
        if (Build.VERSION.SDK_INT >= 28) {
            // Application.getProcessName exists only from API 28, hence the version guard. The
            // main process, whose name equals the package name, keeps the default data directory.
            String processName = Application.getProcessName();
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        MobileAds.initialize(this, new AdsInitListener());
        // The test device ids are the list read from config before the WebView step, applied right
        // after initialization starts.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build());
        session.mAdsPrefix = adsPrefix;
        session.mContext = this;
        // The app-open manager is wired only when enabled. It is registered for activity callbacks
        // on the config's application and added as an observer of the process lifecycle, and the
        // app-open id from config is assigned to it.
        if (config.mAppOpenAdsEnable) {
            AppOpenManager manager = AppOpenManager.g();
            Application application = config.mApplication;
            String appOpenId = config.mAdmobAppOpenId;
            manager.m = false;
            manager.h_3 = application;
            application.registerActivityLifecycleCallbacks(manager);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(manager);
            manager.f = appOpenId;
        }
        // The client token is assigned first so it is in place when initialize runs.
        FacebookSetup.clientToken = config.mFaceBookClientKey;
        FacebookSetup.initialize(this);
        ServiceSession.getInstance().mInitialized = true;
        ServiceSession.getInstance().mConfigured = true;
        // Six activity classes are passed one by one to the same app-open manager singleton. These
        // calls run whether or not app-open ads were enabled above.
        AppOpenManager.g().c(SplashActivity.class);
        AppOpenManager.g().c(LanguageActivity.class);
        AppOpenManager.g().c(OnBoardingActivity.class);
        AppOpenManager.g().c(PermissionActivity.class);
        AppOpenManager.g().c(IAPActivity.class);
        AppOpenManager.g().c(YoutubeWebsScreenActivity.class);

        // in-app products and Play Billing connection
        ArrayList<String> inAppIds = new ArrayList<>();
        ArrayList<String> subsIds = new ArrayList<>();
        // One lifetime in-app id and one subscription id. When TestMode is on, a test purchase id
        // is appended, giving two in-app ids.
        inAppIds.add("screenmirroring.lifetime");
        subsIds.add("monthly.trial3days");
        AdConfig purchase = AdConfig.getInstance();
        MyApplication app = MyApplication.instance;
        if (TestMode.enabled) {
            inAppIds.add("android.test.purchased");
        }
        // The product lists are stored on AdConfig before the client is built, so they are set
        // even when billing setup fails below.
        purchase.subsProducts = AdConfig.createProductList("subs", subsIds);
        purchase.inAppProducts = AdConfig.createProductList("inapp", inAppIds);
        PurchasesUpdatedListener purchasesListener = purchase.purchasesListener;
        // The params enable pending purchases for one-time products and are passed to the client.
        PendingPurchasesParams options = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        if (app == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if (purchasesListener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        // The client is stored on AdConfig before the connection attempt. Every branch below
        // except a successful bind calls setupListener directly with a BillingResult.
        PlayBillingClient client = new PlayBillingClient(options, app, purchasesListener);
        purchase.billingClient = client;
        BillingClientStateListener setupListener = purchase.setupListener;
        // Three early outcomes depend on state. A ready client reports OK, connectionState 1
        // (logged as connecting) reports DEVELOPER_ERROR, and 3 (logged as closed) reports
        // SERVICE_DISCONNECTED. Each of them also logs through BillingLogs.
        if (client.isReady()) {
            Log.v("BillingClient", "Service connection is valid. No need to re-initialize.");
            client.logSuccess(BillingLogs.success(6));
            setupListener.onBillingSetupFinished(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build());
        } else if (client.connectionState == 1) {
            Log.w("BillingClient", "Client is already in the process of connecting to billing service.");
            BillingResult connecting = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.DEVELOPER_ERROR).setDebugMessage("Client is already in the process of connecting to billing service.").build();
            client.logFailure(BillingLogs.failure(37, 6, connecting));
            setupListener.onBillingSetupFinished(connecting);
        } else if (client.connectionState == 3) {
            Log.w("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            BillingResult closed = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED).setDebugMessage("Service connection is disconnected.").build();
            client.logFailure(BillingLogs.failure(38, 6, closed));
            setupListener.onBillingSetupFinished(closed);
        } else {
            // failureCode starts at 1 and stays at 1 only when a service resolves but its
            // serviceInfo is null. Otherwise it becomes 39 when binding is refused, 40 when the
            // service is outside the Play Store package or has no class name, and 41 when no
            // service resolves.
            int failureCode = 1;
            // Set to 1, the value the connecting branch above checks, before the bind is tried. It
            // is reset to 0 below when binding fails.
            client.connectionState = 1;
            Log.v("BillingClient", "Starting in-app billing setup.");
            client.serviceConnection = new BillingConnection(client, setupListener);
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            // Only the first resolved service is considered. It is accepted only when its package
            // is the Play Store package and it has a class name.
            List<ResolveInfo> services = client.context.getPackageManager().queryIntentServices(intent, 0);
            if (services != null && !services.isEmpty()) {
                ServiceInfo serviceInfo = services.get(0).serviceInfo;
                if (serviceInfo != null) {
                    String packageName = serviceInfo.packageName;
                    String className = serviceInfo.name;
                    if ("com.android.vending".equals(packageName) && className != null) {
                        ComponentName component = new ComponentName(packageName, className);
                        Intent bindIntent = new Intent(intent);
                        bindIntent.setComponent(component);
                        // The client's library version travels as an extra on the bind intent.
                        bindIntent.putExtra("playBillingLibraryVersion", client.libraryVersion);
                        if (client.context.bindService(bindIntent, client.serviceConnection, 1)) {
                            Log.v("BillingClient", "Service was bonded successfully.");
                            // Returning here ends onCreate, so anything added after this block is
                            // skipped whenever the bind succeeds.
                            return;
                        }
                        Log.w("BillingClient", "Connection to Billing service is blocked.");
                        failureCode = 39;
                    } else {
                        Log.w("BillingClient", "The device doesn't have valid Play Store.");
                        failureCode = 40;
                    }
                }
            } else {
                failureCode = 41;
            }
            // Every failed path lands here. The state goes back to 0, and the listener gets
            // BILLING_UNAVAILABLE with the failureCode chosen above.
            client.connectionState = 0;
            Log.v("BillingClient", "Billing service unavailable on device.");
            BillingResult unavailable = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE).setDebugMessage("Billing service unavailable on device.").build();
            client.logFailure(BillingLogs.failure(failureCode, 6, unavailable));
            setupListener.onBillingSetupFinished(unavailable);
        }
    }

}
