/*
 * A small working replacement for ParallaxImageView of the motion library
 * (com.nvanbenschoten.motion), written for this project because no package registry serves that
 * library. It keeps only the members the project calls, plus the parallax intensity.
 */
package com.nvanbenschoten.motion;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that shifts against the device's tilt. While registered it scales itself up by the
 * parallax intensity, so that its edges stay hidden, and moves by up to the extra size as the
 * device tilts up to 30 degrees away from where it was when registered. It listens to the
 * rotation-vector sensor, or to the accelerometer on devices without one.
 */
public class ParallaxImageView extends ImageView implements SensorEventListener {

    /** Tilt, in radians, that moves the image by the whole extra size. */
    private static final float MAX_TILT = (float) Math.toRadians(30);

    private float mIntensity = 1.2f;
    private SensorManager mSensorManager;
    private float[] mBaseTilt;
    private final float[] mRotation = new float[9];
    private final float[] mOrientation = new float[3];

    /** Creates the view in code. */
    public ParallaxImageView(Context context) {
        super(context);
    }

    /** Creates the view from a layout. */
    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets how much larger than the view the image is drawn (at least 1; 1 turns the effect off).
     */
    public void setParallaxIntensity(float intensity) {
        // An intensity below 1 is raised to 1 in this stub, unlike the motion library, which
        // throws IllegalArgumentException.
        mIntensity = Math.max(1f, intensity);
        if (mSensorManager != null) {
            setScaleX(mIntensity);
            setScaleY(mIntensity);
        }
    }

    /**
     * Starts following the device's tilt. Does nothing when already registered or when the device
     * has neither sensor.
     */
    public void registerSensorManager() {
        if (mSensorManager != null) return;
        SensorManager manager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (manager == null) return;
        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor == null) sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) return;
        manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        mSensorManager = manager;
        mBaseTilt = null;
        setScaleX(mIntensity);
        setScaleY(mIntensity);
    }

    /**
     * Stops following the tilt; the image keeps its last position.
     */
    public void unregisterSensorManager() {
        if (mSensorManager == null) return;
        mSensorManager.unregisterListener(this);
        mSensorManager = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] tilt = new float[2];
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            SensorManager.getRotationMatrixFromVector(mRotation, event.values);
            SensorManager.getOrientation(mRotation, mOrientation);
            tilt[0] = mOrientation[2];
            tilt[1] = mOrientation[1];
        } else {
            float g = SensorManager.GRAVITY_EARTH;
            tilt[0] = (float) Math.asin(Math.max(-1f, Math.min(1f, -event.values[0] / g)));
            tilt[1] = (float) Math.asin(Math.max(-1f, Math.min(1f, event.values[1] / g)));
        }
        if (mBaseTilt == null) {
            mBaseTilt = tilt;
        }
        float maxX = (mIntensity - 1f) * getWidth() / 2f;
        float maxY = (mIntensity - 1f) * getHeight() / 2f;
        setTranslationX(-clamp((tilt[0] - mBaseTilt[0]) / MAX_TILT) * maxX);
        setTranslationY(clamp((tilt[1] - mBaseTilt[1]) / MAX_TILT) * maxY);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private static float clamp(float value) {
        return Math.max(-1f, Math.min(1f, value));
    }
}
