/*
 * Base screen for augmented reality views. onCreate turns the items in the intent into markers
 * that share one icon, and it places them from the passed or last known location. Between onResume
 * and onPause the screen listens to the accelerometer, the magnetic field and every enabled
 * location provider. Each sensor reading is smoothed, combined into a rotation matrix, remapped
 * for the display's rotation and stored statically in ARData. After each reading and each fix, a
 * subclass that implements the listener hears which markers are in range.
 */
package pl.norririo.framework.augmentedreality.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.framework.Constants;
import pl.norririo.framework.augmentedreality.R;
import pl.norririo.framework.augmentedreality.data.ARData;
import pl.norririo.framework.augmentedreality.ui.ItemMarker;
import pl.norririo.framework.augmentedreality.ui.Marker;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.framework.util.Gps;

/**
 * Base of the AR screens. Turns the places of the "object" or "objects" extra into markers placed
 * from the "LOCATION" extra (or the last known fix), then follows the location and the
 * accelerometer and magnetic field: their low-pass filtered readings give the rotation matrix
 * kept in ARData. A screen that is an ARData.OnMarkerInRangeListener hears, while it is active,
 * of the markers within the radius after each reading.
 */
public abstract class AbsArActivity extends Activity implements SensorEventListener, LocationListener {

    /**
     * Weight of a new reading in the low-pass filter.
     */
    private static final float FILTER_ALPHA = 0.25f;

    /**
     * Set again by every onCreate from the current configuration; CameraSurface reads it to turn
     * the preview by 90 degrees.
     */
    public static boolean portrait = false;
    /**
     * Every ItemMarker made in onCreate gets this colour, so a change takes effect only for
     * screens created afterwards.
     */
    public static int mainColor = Color.WHITE;
    public static int secondaryColor = Color.rgb(0x33, 0xb5, 0xe5);

    /**
     * Holds this screen's markers and location, while the rotation and radius live in ARData's
     * statics and are shared by all screens.
     */
    protected ARData mData;

    private SensorManager mSensorManager;
    private LocationManager mLocationManager;
    /**
     * Null until the first reading of its sensor; lowPass then keeps filtering into the same
     * array.
     */
    private float[] mGravity = null;
    private float[] mGeomagnetic = null;
    /**
     * Buffers reused on every reading: mRotation is in device axes and mScreenRotation is in the
     * axes of the screen as displayed.
     */
    private final float[] mRotation = new float[9];
    private final float[] mScreenRotation = new float[9];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        mData = new ARData();
        List<Item> items = new ArrayList<Item>();
        // Both extras may be present; the single object comes first, then the list.
        if (getIntent().hasExtra("object")) {
            items.add((Item) getIntent().getParcelableExtra("object"));
        }
        if (getIntent().hasExtra("objects")) {
            items.addAll(getIntent().<Item>getParcelableArrayListExtra("objects"));
        }
        // One decoded bitmap is shared by all markers of the screen.
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.marker_default);
        List<Marker> markers = new ArrayList<Marker>();
        for (Item item : items) {
            ItemMarker marker = new ItemMarker(item, mainColor, icon);
            marker.setItem(item);
            markers.add(marker);
        }
        // The new ARData has no location yet, so addMarkers only stores the markers;
        // setCurrentLocation below places and sorts them.
        mData.addMarkers(markers);

        // A location passed in the intent wins over the last known fix; with neither, every marker
        // keeps distance 0 until the first onLocationChanged.
        Location location = getIntent().getParcelableExtra(Constants.Arguments.LOCATION);
        if (location == null) {
            location = Gps.getLastKnownLocation(this);
        }
        if (location != null) {
            mData.setCurrentLocation(location);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both sensors are registered on resume, and the single unregisterListener(this) in
        // onPause removes both.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_GAME);
        // Only providers enabled at resume are asked for updates (at most one per 1000 ms and 1
        // m); onProviderEnabled is empty, so a provider enabled later waits for the next resume.
        for (String provider : mLocationManager.getProviders(true)) {
            mLocationManager.requestLocationUpdates(provider, 1000, 1, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
        mLocationManager.removeUpdates(this);
    }

    /**
     * Filters the accelerometer and magnetic field readings, keeps the rotation matrix for the
     * screen's rotation in ARData, and reports the markers in range.
     */
    @Override
    public void onSensorChanged(SensorEvent evt) {
        if (evt.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            mGravity = lowPass(evt.values, mGravity);
        } else if (evt.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            mGeomagnetic = lowPass(evt.values, mGeomagnetic);
        } else {
            // Other sensors neither update the matrix nor notify the listener.
            return;
        }
        // When getRotationMatrix fails, the previous matrix in ARData stays in place, but the
        // markers are still reported below.
        if (mGravity != null && mGeomagnetic != null
                && SensorManager.getRotationMatrix(mRotation, null, mGravity, mGeomagnetic)) {
            // Remapped so the matrix refers to the screen's axes: at ROTATION_90 the screen's x
            // axis is the device's y axis.
            switch (getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    SensorManager.remapCoordinateSystem(mRotation, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, mScreenRotation);
                    break;
                case Surface.ROTATION_180:
                    SensorManager.remapCoordinateSystem(mRotation, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_MINUS_Y, mScreenRotation);
                    break;
                case Surface.ROTATION_270:
                    SensorManager.remapCoordinateSystem(mRotation, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, mScreenRotation);
                    break;
                default:
                    System.arraycopy(mRotation, 0, mScreenRotation, 0, 9);
            }
            ARData.setRotationMatrix(mScreenRotation);
        }
        // Runs for every reading of either sensor at SENSOR_DELAY_GAME, so the listener hears many
        // times per second even when nothing has moved.
        notifyMarkersInRange();
    }

    /**
     * The first reading is taken as it is; each later one moves the filtered values by
     * FILTER_ALPHA of the difference.
     */
    private static float[] lowPass(float[] input, float[] output) {
        if (output == null) {
            // The first reading is cloned so the filter state never shares the event's array.
            return input.clone();
        }
        for (int i = 0; i < output.length; i++) {
            // Example: filtered value 10 and reading 14 give 10 + 0.25 × 4 = 11.
            output[i] += FILTER_ALPHA * (input[i] - output[i]);
        }
        return output;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Places the markers from the new fix and reports the markers in range.
     */
    @Override
    public void onLocationChanged(Location location) {
        // Every fix recomputes and sorts all markers again before they are reported.
        mData.setCurrentLocation(location);
        notifyMarkersInRange();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private void notifyMarkersInRange() {
        // Only a subclass that implements the listener is told, and only while it reports itself
        // active.
        if (this instanceof ARData.OnMarkerInRangeListener && ((ARData.OnMarkerInRangeListener) this).isListenerActive()) {
            // The result stops at the first marker beyond the radius or at the limit, whichever
            // comes first; a limit of 0 always gives onNoMarkersInRange.
            List<Marker> markers = mData.getMarkersInRange(getMarkersLimit());
            if (markers.isEmpty()) {
                ((ARData.OnMarkerInRangeListener) this).onNoMarkersInRange();
            } else {
                ((ARData.OnMarkerInRangeListener) this).onMarkerInRange(markers);
            }
        }
    }

    /**
     * How many markers, closest first, the screen shows and hears of.
     */
    public int getMarkersLimit() {
        // Subclasses override this to show and hear of more or fewer markers.
        return 10;
    }
}
