/*
 * A plain stand-in for MarkerOptions of Google Play services maps
 * (com.google.android.gms.maps.model), written for this project because no package registry
 * serves that library.
 */
package com.google.android.gms.maps.model;

/**
 * What a new marker should look like; given to {@code GoogleMap.addMarker}.
 */
public final class MarkerOptions {

    private LatLng mPosition;
    private String mTitle;
    private BitmapDescriptor mIcon;
    private float mAnchorU = 0.5f;
    private float mAnchorV = 1.0f;
    private boolean mVisible = true;

    /**
     * Creates options for a visible marker anchored at the middle of its bottom edge.
     */
    public MarkerOptions() {
    }

    /**
     * Sets the marker's position.
     */
    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    /**
     * Sets the title shown in the default info window.
     */
    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    /**
     * Sets the icon; null stands for the default marker.
     */
    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    /**
     * Sets the point of the icon, as fractions of its width and height, that sits on the position.
     */
    public MarkerOptions anchor(float u, float v) {
        mAnchorU = u;
        mAnchorV = v;
        return this;
    }

    /**
     * Sets whether the marker is shown.
     */
    public MarkerOptions visible(boolean visible) {
        mVisible = visible;
        return this;
    }

    /** Returns the position. */
    public LatLng getPosition() {
        return mPosition;
    }

    /** Returns the title. */
    public String getTitle() {
        return mTitle;
    }

    /** Returns the icon. */
    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    /** Returns the horizontal anchor. */
    public float getAnchorU() {
        return mAnchorU;
    }

    /** Returns the vertical anchor. */
    public float getAnchorV() {
        return mAnchorV;
    }

    /** Returns whether the marker is shown. */
    public boolean isVisible() {
        return mVisible;
    }
}
