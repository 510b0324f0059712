/*
 * enqueueWork hands an intent to JobIntentService, which later calls onHandleWork on a background
 * thread; the intent's contents are never read, it only triggers discovery.
 */
package com.connectsdk;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.connectsdk.discovery.DiscoveryManager;

/**
 * Background work that starts TV discovery, so devices on the network are already known when the
 * search screen opens.
 */
public class DeviceConnectService extends JobIntentService {
    private static final int JOB_ID = 1001;

    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, DeviceConnectService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // init runs before getInstance() so the manager exists when start() is called; every
        // enqueue shares JOB_ID and so one job.
        DiscoveryManager.init(getApplicationContext());
        DiscoveryManager.getInstance().start();
    }
}
