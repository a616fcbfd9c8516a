/*
 * A plain stand-in for Tracker of Google Play services analytics
 * (com.google.android.gms.analytics), written for this project because no package registry
 * serves that library. The project only holds on to it.
 */
package com.google.android.gms.analytics;

/**
 * A tracker made by {@link GoogleAnalytics#newTracker(int)}; it sends nothing.
 */
public final class Tracker {

    Tracker() {
    }
}
