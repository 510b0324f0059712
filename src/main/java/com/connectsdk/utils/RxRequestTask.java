/*
 * Wraps one JakuRequest so it can run lazily, for example through Observable.fromCallable; the
 * type serves only to label the log line.
 */
package com.connectsdk.utils;

import android.content.Context;
import android.util.Log;

import com.jaku.core.JakuRequest;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Runs one Roku ECP request when called (on the caller's thread, e.g. Rx's IO scheduler). The result
 * is the TV's answer; a request that fails is logged and its exception returned as the result.
 */
public class RxRequestTask implements Callable<Object> {
    private static final String TAG = "RxRequestTask";

    private final Context context;
    private final JakuRequest request;
    private final RokuRequestTypes type;

    public RxRequestTask(Context context, JakuRequest request, RokuRequestTypes type) {
        this.context = context;
        this.request = request;
        this.type = type;
    }

    @Override
    public Object call() {
        // Returning the IOException instead of throwing keeps an Rx stream from erroring;
        // subscribers tell failure by checking for an IOException result. Unchecked exceptions
        // still propagate.
        try {
            return request.send();
        } catch (IOException e) {
            Log.w(TAG, type + " failed: " + e.getMessage());
            return e;
        }
    }
}
