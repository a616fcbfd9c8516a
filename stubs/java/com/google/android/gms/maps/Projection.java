/*
 * A plain stand-in for Projection of Google Play services maps (com.google.android.gms.maps),
 * written for this project because no package registry serves that library.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * A snapshot of what the map shows, taken by {@link GoogleMap#getProjection()}. It is immutable,
 * so android-maps-utils may read it on its worker thread.
 */
public final class Projection {

    private final VisibleRegion mVisibleRegion;

    Projection(CameraPosition camera, int widthPx, int heightPx, float density) {
        double worldDp = CameraUpdate.WORLD_DP * Math.pow(2, camera.zoom);
        double lngSpan = widthPx / density / worldDp * 360.0;
        double halfY = heightPx / density / worldDp * Math.PI;
        double y = CameraUpdate.mercatorY(camera.target.latitude);
        // The edges are clamped at the antimeridian instead of wrapping, so these bounds never
        // cross it, unlike the library's visible region, whose bounds can.
        double west = Math.max(-180.0, camera.target.longitude - lngSpan / 2);
        double east = Math.min(179.999999, camera.target.longitude + lngSpan / 2);
        LatLng southwest = new LatLng(CameraUpdate.latitudeOf(y - halfY), west);
        LatLng northeast = new LatLng(CameraUpdate.latitudeOf(y + halfY), east);
        mVisibleRegion = new VisibleRegion(new LatLngBounds(southwest, northeast));
    }

    /**
     * Returns the area the map shows around the camera target at the camera zoom.
     */
    public VisibleRegion getVisibleRegion() {
        return mVisibleRegion;
    }
}
