/*
 * A plain stand-in for PolylineOptions of Google Play services maps
 * (com.google.android.gms.maps.model), written for this project because no package registry
 * serves that library.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What a new line should look like; given to {@code GoogleMap.addPolyline}.
 */
public final class PolylineOptions {

    private final List<LatLng> mPoints = new ArrayList<>();
    private int mColor = 0xff000000;
    private float mWidth = 10f;

    /**
     * Creates options for an empty black line 10 px wide.
     */
    public PolylineOptions() {
    }

    /**
     * Appends a point.
     */
    public PolylineOptions add(LatLng point) {
        mPoints.add(point);
        return this;
    }

    /**
     * Sets the colour (ARGB).
     */
    public PolylineOptions color(int color) {
        mColor = color;
        return this;
    }

    /**
     * Sets the width in pixels.
     */
    public PolylineOptions width(float width) {
        mWidth = width;
        return this;
    }

    /** Returns the points. */
    public List<LatLng> getPoints() {
        return mPoints;
    }

    /** Returns the colour. */
    public int getColor() {
        return mColor;
    }

    /** Returns the width. */
    public float getWidth() {
        return mWidth;
    }
}
