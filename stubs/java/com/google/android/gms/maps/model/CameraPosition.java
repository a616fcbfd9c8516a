/*
 * A plain stand-in for CameraPosition of Google Play services maps
 * (com.google.android.gms.maps.model), written for this project because no package registry
 * serves that library. Tilt and bearing are left out: the stand-in map is always flat and north-up.
 */
package com.google.android.gms.maps.model;

/**
 * An immutable camera state: the point at the centre of the map and the zoom level.
 */
public final class CameraPosition {

    /** The point at the centre of the map. */
    public final LatLng target;

    /** The zoom level, read directly by android-maps-utils. */
    public final float zoom;

    /**
     * Creates a camera position.
     */
    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /**
     * Creates a camera position; the same as the constructor.
     */
    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom);
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }
}
