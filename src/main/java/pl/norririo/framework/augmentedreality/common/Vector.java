/*
 * Mutable holder of three floats. Markers keep one instance and overwrite it with set, so anyone
 * holding a reference sees the later values.
 */
package pl.norririo.framework.augmentedreality.common;

/**
 * Three floats: a marker's place relative to the user (x east, y up, z north, in metres) or its
 * point on the screen (x, y in px).
 */
public class Vector {

    private float mX;
    private float mY;
    private float mZ;

    public void set(float x, float y, float z) {
        mX = x;
        mY = y;
        mZ = z;
    }

    /**
     * Takes x, y and z from the first three values of the array.
     */
    public void set(float[] values) {
        set(values[0], values[1], values[2]);
    }

    /**
     * Copies x, y and z into the first three values of the array.
     */
    public void get(float[] values) {
        // The array needs at least three entries; a shorter one throws
        // ArrayIndexOutOfBoundsException, as in set(float[]).
        values[0] = mX;
        values[1] = mY;
        values[2] = mZ;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public float getZ() {
        return mZ;
    }
}
