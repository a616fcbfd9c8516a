/*
 * Holds the markers of one screen, sorted by distance, and its zoom state. It also holds
 * process-wide statics for the radius and the rotation, which AbsArActivity writes and Marker and
 * Radar read. setCurrentLocation recomputes every marker and sorts them again, and the range
 * queries rely on that order to stop early.
 */
package pl.norririo.framework.augmentedreality.data;

import android.location.Location;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import pl.norririo.framework.augmentedreality.ui.Marker;

/**
 * The markers of one AR screen, kept closest first to the user's location, and its zoom label.
 * The radius and the device's rotation are shared by every screen.
 */
public class ARData {

    public static boolean useCollisionDetection = false;

    /**
     * Radius of the radar and of the range, in km.
     */
    private static float sRadius = 20;
    /**
     * Turns screen axes into world axes (east, north, up); the identity until the sensors report.
     */
    private static final float[] sRotationMatrix = {1, 0, 0, 0, 1, 0, 0, 0, 1};
    /**
     * Derived from the matrix in setRotationMatrix; 0 until the first reading.
     */
    private static float sAzimuth = 0;

    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private Location mCurrentLocation = null;
    private String mZoomLevel = "";
    private int mZoomProgress = 0;

    public static void setRadius(float radius) {
        sRadius = radius;
    }

    public static float getRadius() {
        return sRadius;
    }

    /**
     * Takes the rotation matrix (screen to world) and the azimuth the camera faces, which the
     * screen's back (its minus z axis) gives.
     */
    public static void setRotationMatrix(float[] rotationMatrix) {
        // Copied, because AbsArActivity passes a buffer that it reuses for the next reading.
        System.arraycopy(rotationMatrix, 0, sRotationMatrix, 0, 9);
        // Column 2 holds the screen's z axis in world terms, so -r[2] is its east part and -r[5]
        // its north part; facing east gives atan2(1, 0) = π/2.
        sAzimuth = (float) Math.atan2(-rotationMatrix[2], -rotationMatrix[5]);
    }

    public static float[] getRotationMatrix() {
        // The live array is returned: readers see the next reading and must not write into it.
        return sRotationMatrix;
    }

    /**
     * Radians clockwise from north.
     */
    public static float getAzimuth() {
        return sAzimuth;
    }

    /**
     * Adds markers, placed from the current location if there is one.
     */
    public void addMarkers(Collection<? extends Marker> markers) {
        mMarkers.addAll(markers);
        // Placing all markers again also sorts the new ones into the list.
        if (mCurrentLocation != null) {
            setCurrentLocation(mCurrentLocation);
        }
    }

    /**
     * Places every marker from this location and sorts them closest first.
     */
    public void setCurrentLocation(Location location) {
        mCurrentLocation = location;
        for (Marker marker : mMarkers) {
            marker.calcRelativePosition(location);
        }
        // compareTo orders by distance and then by id, so the order is fixed even for equal
        // distances.
        Collections.sort(mMarkers);
    }

    /**
     * All markers, closest first.
     */
    public List<Marker> getMarkers() {
        // The live list: changing it bypasses placing and sorting.
        return mMarkers;
    }

    /**
     * At most x markers, closest first.
     */
    public List<Marker> getXClosestMarkers(int x) {
        // A copy, so callers never hold a view into mMarkers; a negative x makes subList throw.
        return new ArrayList<Marker>(mMarkers.subList(0, Math.min(x, mMarkers.size())));
    }

    /**
     * At most limit markers within the radius, closest first.
     */
    public List<Marker> getMarkersInRange(int limit) {
        List<Marker> inRange = new ArrayList<Marker>();
        for (Marker marker : mMarkers) {
            // The list is sorted, so the first marker beyond the radius ends the loop; a radius of
            // 20 km means 20000 m.
            if (inRange.size() == limit || marker.getDistance() > sRadius * 1000) {
                break;
            }
            inRange.add(marker);
        }
        return inRange;
    }

    public String getZoomLevel() {
        return mZoomLevel;
    }

    public void setZoomLevel(String zoomLevel) {
        mZoomLevel = zoomLevel;
    }

    public void setZoomProgress(int zoomProgress) {
        mZoomProgress = zoomProgress;
    }

    /**
     * An AR screen that follows the markers within the radius: the screen's AbsArActivity reports
     * them, closest first, while the listener is active.
     */
    public interface OnMarkerInRangeListener {
        void onMarkerInRange(List<Marker> markers);

        void onNoMarkersInRange();

        boolean isListenerActive();
    }
}
