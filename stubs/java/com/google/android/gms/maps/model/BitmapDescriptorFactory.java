/*
 * A plain stand-in for BitmapDescriptorFactory of Google Play services maps
 * (com.google.android.gms.maps.model), written for this project because no package registry
 * serves that library. Nothing is decoded; the descriptors only remember their source.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Creates marker images.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * Returns a descriptor for a drawable resource.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        // This needs no initialisation, unlike the library, which throws until the maps module is
        // initialised.
        return new BitmapDescriptor(resourceId, null);
    }

    /**
     * Returns a descriptor for a bitmap.
     */
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(0, image);
    }
}
