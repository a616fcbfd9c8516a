/*
 * A plain stand-in for UiSettings of Google Play services maps (com.google.android.gms.maps),
 * written for this project because no package registry serves that library. The stand-in map has
 * no controls; the flags are only kept.
 */
package com.google.android.gms.maps;

/**
 * Which built-in controls the map shows.
 */
public final class UiSettings {

    private boolean mZoomControlsEnabled = true;
    private boolean mMyLocationButtonEnabled = true;

    UiSettings() {
    }

    /** Shows or hides the zoom buttons. */
    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }

    /** Returns whether the zoom buttons are shown. */
    public boolean isZoomControlsEnabled() {
        return mZoomControlsEnabled;
    }

    /** Shows or hides the my-location button. */
    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
    }

    /** Returns whether the my-location button is shown. */
    public boolean isMyLocationButtonEnabled() {
        return mMyLocationButtonEnabled;
    }
}
