/*
 * Gives every screen one fixed start-up sequence plus shared services: a localized context, a
 * per-process count of started screens, navigation with transitions, and network checks. A screen
 * supplies its layout by overriding getLayoutResId or getLayoutId and fills only the hooks it
 * needs. The language recorded in onCreate is checked again in every onResume.
 */
package base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

import app.dialog.RatingDialog;
import util.ActivityUtils;
import util.LanguagePrefs;
import util.NetworkChecker;

/**
 * Base of the app's screens. onCreate sets the layout from getLayoutId and then runs the hooks
 * that a screen overrides: first the view hooks, then the adapter and listener hooks, then the
 * data hooks, then initComponents and startConnectService. Each hook is a no-op here. A screen
 * shows the language chosen on the language screen, and is recreated when the choice changed
 * while it was in the back stack.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Rating prompt of the screen, when one is shown (MainActivity uses ratingDialog,
     * SettingActivity dialog).
     */
    public RatingDialog ratingDialog;
    public RatingDialog dialog;

    /**
     * Screens of the app that are started and not yet stopped.
     */
    private static int startedScreens;

    /**
     * The chosen language this screen was created with.
     */
    private String shownLanguage;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every screen's resources come from the context that LanguagePrefs.wrap returns, set
        // before any view is inflated.
        super.attachBaseContext(LanguagePrefs.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read on each creation, so a recreated screen picks up the new language and the onResume
        // check then finds the two equal.
        shownLanguage = LanguagePrefs.getLanguage(this);
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        // The default layout id is 0, and then no content view is set, which leaves a screen free
        // to build its views in code.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        initViews();
        initView();
        setupViews();
        setupAdapter();
        initListeners();
        loadMediaFromIntent();
        loadMedia();
        initData();
        onInitData();
        restartDiscovery();
        onPrepareView();
        initComponents();
        startConnectService();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When one screen opens another, the new one starts before the old one stops, so the count
        // stays above zero across the switch.
        startedScreens++;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!Objects.equals(shownLanguage, LanguagePrefs.getLanguage(this))) {
            // Changing the language elsewhere and coming back rebuilds this screen through the
            // full onCreate sequence.
            recreate();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        startedScreens--;
    }

    public int getLayoutId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return 0;
    }

    public void initViews() {
    }

    public void initView() {
    }

    public void setupViews() {
    }

    public void setupAdapter() {
    }

    public void initListeners() {
    }

    public void loadMediaFromIntent() {
    }

    public void loadMedia() {
    }

    public void initData() {
    }

    public void onInitData() {
    }

    public void restartDiscovery() {
    }

    public void onPrepareView() {
    }

    public void initComponents() {
    }

    public void startConnectService() {
    }

    /**
     * Opens a screen with the forward slide.
     */
    public void openActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
        ActivityUtils.applyTransition(this);
    }

    /**
     * Closes the screen with the backward slide, back to the screen that opened it.
     */
    public void closeScreen() {
        finish();
        // Must come right after finish to replace the default closing animation.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public void navigateBack() {
        closeScreen();
    }

    public void goBack() {
        closeScreen();
    }

    public void handleBack() {
        closeScreen();
    }

    /**
     * Leaves the screen for the one that comes next in the flow, which is the screen that opened
     * it.
     */
    public void navigateNext() {
        closeScreen();
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkChecker.isOnline(context);
    }

    /**
     * The consent request needs the network.
     */
    public static boolean canRequestConsent(Context context) {
        return NetworkChecker.isOnline(context);
    }

    /**
     * True while one of the app's screens is started.
     */
    public static boolean isAppInForeground(Context context) {
        // The context is not used; the answer comes from the start and stop count alone.
        return startedScreens > 0;
    }
}
