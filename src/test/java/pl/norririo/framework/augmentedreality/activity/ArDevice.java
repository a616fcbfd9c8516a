/*
 * Robolectric test helper that stands in for the hardware an AR screen reads. It adds an
 * accelerometer and a magnetometer to the shadow SensorManager, sends readings for a chosen
 * compass bearing, advances the main looper to simulate holding the pose, and replays the system's
 * surface callbacks on a CameraSurface. Create it before the screen starts, then call face or hold
 * with the overlay to draw, and showSurface to bring the camera up.
 */
package pl.norririo.framework.augmentedreality.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSurfaceView;

import pl.norririo.framework.augmentedreality.camera.CameraSurface;

/**
 * The device under the AR screens in the tests: its accelerometer and magnetic field sensor, held
 * upright in portrait; the system showing the camera surface; the screen the overlay is drawn on.
 */
final class ArDevice {

    /**
     * Shadow of the application's SensorManager, through which readings are sent to every
     * registered listener.
     */
    private final ShadowSensorManager mSensors;
    private final Sensor mAccelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor mMagnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);

    /**
     * Adds the sensors; make it before the screen starts, which registers for them.
     */
    ArDevice() {
        // The sensors are added to the application's SensorManager shadow, so screen code asking
        // that service for these sensor types finds them.
        mSensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        mSensors.addSensor(mAccelerometer);
        mSensors.addSensor(mMagnetometer);
    }

    /**
     * Builds a bare Location with provider "gps" and only latitude and longitude set.
     */
    static Location location(double latitude, double longitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /**
     * One reading of each sensor with the camera facing this bearing (degrees), then the overlay
     * is drawn as the screen shows it.
     */
    void face(double bearing, View overlay) {
        double b = Math.toRadians(bearing);
        // Gravity of 9.81 along +y means the device's y axis points straight up, that is, held
        // upright in portrait.
        mSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(mAccelerometer)
                .setValues(new float[]{0, 9.81f, 0}).setTimestamp(1).build());
        // The field points north and down; the camera looks along the screen's minus z axis.
        mSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(mMagnetometer)
                .setValues(new float[]{(float) (-20 * Math.sin(b)), -40, (float) (-20 * Math.cos(b))}).setTimestamp(1).build());
        // The overlay is drawn into a fresh offscreen bitmap of its own size, so it must already
        // be laid out; createBitmap throws for a width or height of 0.
        overlay.draw(new Canvas(Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Keeps facing the bearing for this long, a reading every 100 ms.
     */
    void hold(double bearing, View overlay, long millis) {
        // For example, millis 250 gives readings at t = 0, 100 and 200, which is three readings
        // and 300 ms of main-looper time.
        for (long t = 0; t < millis; t += 100) {
            face(bearing, overlay);
            // Advancing the main looper after each reading lets delayed main-thread work run
            // between readings.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * What the system does when the preview's surface appears; returns the camera it shows.
     */
    static Camera showSurface(CameraSurface surface) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Calls surfaceCreated on every registered callback, then reports a surface change with
        // format 0 and the view's current size, in that order.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(0, surface.getWidth(), surface.getHeight());
        // The field is read after the callbacks have run, so it reflects whatever they left in it.
        return surface.camera;
    }
}
