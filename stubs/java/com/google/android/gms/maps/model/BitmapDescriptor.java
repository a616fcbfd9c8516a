/*
 * A plain stand-in for BitmapDescriptor of Google Play services maps
 * (com.google.android.gms.maps.model), written for this project because no package registry
 * serves that library.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * An image for a marker. It only remembers where it came from: a drawable resource or a bitmap.
 * Two descriptors are equal when they come from the same resource or the same bitmap object.
 */
public final class BitmapDescriptor {

    private final int mResourceId;
    private final Bitmap mBitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        mResourceId = resourceId;
        mBitmap = bitmap;
    }

    /**
     * Returns the drawable resource id, or 0 when the image came from a bitmap.
     */
    public int getResourceId() {
        return mResourceId;
    }

    /**
     * Returns the bitmap, or null when the image came from a resource.
     */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BitmapDescriptor)) return false;
        BitmapDescriptor other = (BitmapDescriptor) o;
        return mResourceId == other.mResourceId && mBitmap == other.mBitmap;
    }

    @Override
    public int hashCode() {
        return 31 * mResourceId + System.identityHashCode(mBitmap);
    }

    @Override
    public String toString() {
        return mBitmap != null ? "BitmapDescriptor{bitmap=" + mBitmap + "}"
                : "BitmapDescriptor{resource=0x" + Integer.toHexString(mResourceId) + "}";
    }
}
