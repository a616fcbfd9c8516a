/*
 * A plain stand-in for OnMapReadyCallback of Google Play services maps
 * (com.google.android.gms.maps), written for this project because no package registry serves
 * that library.
 */
package com.google.android.gms.maps;

/**
 * Receives the map from {@link SupportMapFragment#getMapAsync(OnMapReadyCallback)}.
 */
public interface OnMapReadyCallback {

    /**
     * Called on the main thread once the map can be used.
     */
    void onMapReady(GoogleMap map);
}
