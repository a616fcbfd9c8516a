/*
 * A plain stand-in for Marker of Google Play services maps (com.google.android.gms.maps.model),
 * written for this project because no package registry serves that library. Nothing is drawn;
 * the marker keeps its state so that code and tests can read it back.
 */
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

/**
 * A marker on a {@link GoogleMap}. Equality is identity, as android-maps-utils and the app use
 * markers as map keys.
 */
public final class Marker {

    private final GoogleMap mMap;
    private LatLng mPosition;
    private String mTitle;
    private BitmapDescriptor mIcon;
    private boolean mVisible;
    private View mInfoWindowView;
    private boolean mInfoWindowShown;

    /**
     * Creates a marker from its options; called by {@code GoogleMap.addMarker}.
     */
    public Marker(GoogleMap map, MarkerOptions options) {
        mMap = map;
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mIcon = options.getIcon();
        mVisible = options.isVisible();
    }

    /** Returns the position. */
    public LatLng getPosition() {
        return mPosition;
    }

    /** Moves the marker. */
    public void setPosition(LatLng position) {
        mPosition = position;
    }

    /** Returns the title. */
    public String getTitle() {
        return mTitle;
    }

    /** Sets the title. */
    public void setTitle(String title) {
        mTitle = title;
    }

    /** Returns the icon last set; null stands for the default marker. */
    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    /** Sets the icon. */
    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }

    /** Returns whether the marker is shown. */
    public boolean isVisible() {
        return mVisible;
    }

    /** Shows or hides the marker. */
    public void setVisible(boolean visible) {
        mVisible = visible;
        if (!visible) hideInfoWindow();
    }

    /**
     * Takes the marker off its map.
     */
    public void remove() {
        hideInfoWindow();
        mMap.removeMarker(this);
    }

    /**
     * Opens the info window. Its view comes from the map's InfoWindowAdapter: getInfoWindow first,
     * then getInfoContents when that returns null. With no adapter, or when both return null, the
     * default window (the title) is shown and {@link #getInfoWindowView()} is null. Any other
     * marker's window closes, as only one is open at a time. The window counts as shown once the
     * adapter has given its view, so a re-show from inside the adapter does nothing.
     */
    public void showInfoWindow() {
        // The window opens even for a hidden marker, unlike the library, which shows a marker's
        // info window only while the marker is visible.
        for (Marker other : mMap.getMarkers()) {
            if (other != this) other.hideInfoWindow();
        }
        GoogleMap.InfoWindowAdapter adapter = mMap.getInfoWindowAdapter();
        View view = null;
        if (adapter != null) {
            view = adapter.getInfoWindow(this);
            if (view == null) view = adapter.getInfoContents(this);
        }
        mInfoWindowView = view;
        mInfoWindowShown = true;
    }

    /**
     * Closes the info window.
     */
    public void hideInfoWindow() {
        mInfoWindowShown = false;
        mInfoWindowView = null;
    }

    /**
     * Returns whether the info window is open.
     */
    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }

    /**
     * Returns the view the adapter gave for the open info window, or null. Not part of the
     * library; for tests.
     */
    public View getInfoWindowView() {
        return mInfoWindowView;
    }
}
