/*
 * A plain stand-in for CameraUpdateFactory of Google Play services maps
 * (com.google.android.gms.maps), written for this project because no package registry serves
 * that library. Unlike the library it needs no initialisation.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Creates camera moves for {@link GoogleMap#moveCamera} and {@link GoogleMap#animateCamera}.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * Centres the map on a point and keeps the zoom.
     */
    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, null, null, 0);
    }

    /**
     * Centres the map on a point at a zoom level (clamped to 2..21).
     */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom, null, 0);
    }

    /**
     * Centres the map on the bounds at the largest zoom that shows all of them inside the map
     * less {@code padding} pixels on every side.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(null, null, bounds, padding);
    }
}
