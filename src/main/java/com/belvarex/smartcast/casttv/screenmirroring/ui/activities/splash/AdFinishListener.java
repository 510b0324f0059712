/*
 * Callback type that splash code subclasses to continue after the ad step.
 */
package com.belvarex.smartcast.casttv.screenmirroring.ui.activities.splash;

/**
 * Called once the splash ad flow is over, shown or not.
 */
public abstract class AdFinishListener {

    public AdFinishListener() {
    }

    public abstract void onAdFinished();
}
