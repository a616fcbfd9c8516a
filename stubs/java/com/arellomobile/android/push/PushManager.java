/*
 * A plain stand-in for the Pushwoosh SDK's PushManager (com.arellomobile.android.push), written
 * for this project because no package registry serves that SDK. There is no push service here:
 * onStartup and registerForPushNotifications do nothing, so no push message or registration
 * broadcast ever arrives.
 */
package com.arellomobile.android.push;

import android.content.Context;

/**
 * Entry point of push registration. One instance per process.
 */
public class PushManager {

    private static PushManager sInstance;

    private PushManager() {
    }

    /**
     * Returns the process-wide instance, creating it on the first call.
     */
    public static synchronized PushManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushManager();
        }
        return sInstance;
    }

    /**
     * Would start the push service for the app; does nothing here.
     */
    public void onStartup(Context context) {
    }

    /**
     * Would register the device for push notifications; does nothing here.
     */
    public void registerForPushNotifications() {
    }
}
