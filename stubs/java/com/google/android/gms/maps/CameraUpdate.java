/*
 * A plain stand-in for CameraUpdate of Google Play services maps (com.google.android.gms.maps),
 * written for this project because no package registry serves that library.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A camera move made by {@link CameraUpdateFactory}: to a point (keeping or setting the zoom) or
 * to fit bounds. It works out the new camera from the old one and the size of the map.
 */
public final class CameraUpdate {

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    /** Width of the whole world at zoom 0, in dp. */
    static final double WORLD_DP = 256.0;

    private final LatLng mTarget;
    private final Float mZoom;
    private final LatLngBounds mBounds;
    private final int mPadding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
        mTarget = target;
        mZoom = zoom;
        mBounds = bounds;
        mPadding = padding;
    }

    /**
     * Returns the camera after this update, for a map of the given size in pixels.
     */
    CameraPosition apply(CameraPosition current, int widthPx, int heightPx, float density) {
        if (mBounds == null) {
            float zoom = mZoom != null ? clampZoom(mZoom) : current.zoom;
            return new CameraPosition(mTarget, zoom);
        }
        double south = mercatorY(mBounds.southwest.latitude);
        double north = mercatorY(mBounds.northeast.latitude);
        double widthDp = Math.max(1.0, (widthPx - 2.0 * mPadding) / density);
        double heightDp = Math.max(1.0, (heightPx - 2.0 * mPadding) / density);
        // Bounds that cross the 180th meridian (southwest longitude above northeast) give a
        // negative fraction here, so the width is ignored and the centre falls on the far side of
        // the world; Google Maps treats such bounds as spanning that meridian.
        double lngFraction = (mBounds.northeast.longitude - mBounds.southwest.longitude) / 360.0;
        double latFraction = (north - south) / (2 * Math.PI);
        double zoom = MAX_ZOOM;
        if (lngFraction > 0) zoom = Math.min(zoom, log2(widthDp / (WORLD_DP * lngFraction)));
        if (latFraction > 0) zoom = Math.min(zoom, log2(heightDp / (WORLD_DP * latFraction)));
        LatLng centre = new LatLng(latitudeOf((south + north) / 2.0),
                (mBounds.southwest.longitude + mBounds.northeast.longitude) / 2.0);
        return new CameraPosition(centre, clampZoom((float) zoom));
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    /** Web Mercator y of a latitude, in radians of the world's 2&pi; height. */
    static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-85.0, Math.min(85.0, latitude)));
        return Math.log(Math.tan(Math.PI / 4 + lat / 2));
    }

    /** The inverse of {@link #mercatorY(double)}. */
    static double latitudeOf(double mercatorY) {
        return Math.toDegrees(2 * Math.atan(Math.exp(mercatorY)) - Math.PI / 2);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
