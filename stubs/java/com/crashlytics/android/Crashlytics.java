/*
 * A plain stand-in for Crashlytics (com.crashlytics.android), written for this project because
 * no package registry serves that library. There is no crash reporting service here.
 */
package com.crashlytics.android;

import android.content.Context;

/**
 * The crash reporter's entry point; it does nothing.
 */
public final class Crashlytics {

    private Crashlytics() {
    }

    /**
     * Would start crash reporting for the app; does nothing.
     */
    public static void start(Context context) {
    }
}
