/*
 * A plain stand-in for Polyline of Google Play services maps (com.google.android.gms.maps.model),
 * written for this project because no package registry serves that library. Nothing is drawn.
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

/**
 * A line on a {@link GoogleMap}, keeping a copy of the points, colour and width it was given.
 */
public final class Polyline {

    private final GoogleMap mMap;
    private final List<LatLng> mPoints;
    /**
     * Colour and width are fixed when the line is made in this stub, unlike Google Maps, whose
     * Polyline can change them later with setColor and setWidth.
     */
    private final int mColor;
    private final float mWidth;

    /**
     * Creates a line from its options; called by {@code GoogleMap.addPolyline}.
     */
    public Polyline(GoogleMap map, PolylineOptions options) {
        mMap = map;
        mPoints = new ArrayList<>(options.getPoints());
        mColor = options.getColor();
        mWidth = options.getWidth();
    }

    /** Returns a copy of the points. */
    public List<LatLng> getPoints() {
        return new ArrayList<>(mPoints);
    }

    /** Returns the colour (ARGB). */
    public int getColor() {
        return mColor;
    }

    /** Returns the width in pixels. */
    public float getWidth() {
        return mWidth;
    }

    /**
     * Takes the line off its map.
     */
    public void remove() {
        mMap.removePolyline(this);
    }
}
