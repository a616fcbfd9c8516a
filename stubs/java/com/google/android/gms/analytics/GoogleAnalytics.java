/*
 * A plain stand-in for GoogleAnalytics of Google Play services analytics
 * (com.google.android.gms.analytics), written for this project because no package registry
 * serves that library. There is no analytics service here: it records nothing and sends nothing.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

/**
 * The analytics entry point; every call is accepted and ignored.
 */
public final class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    private GoogleAnalytics() {
    }

    /**
     * Returns the one shared instance.
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) sInstance = new GoogleAnalytics();
        return sInstance;
    }

    /**
     * Would start a screen session for the activity; does nothing.
     */
    public void reportActivityStart(Activity activity) {
    }

    /**
     * Would end the activity's screen session; does nothing.
     */
    public void reportActivityStop(Activity activity) {
    }

    /**
     * Returns a tracker for the configuration in an XML resource, which is not read.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
