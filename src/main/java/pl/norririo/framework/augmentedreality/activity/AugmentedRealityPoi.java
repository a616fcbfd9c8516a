/*
 * Shows the camera preview with an augmented view of icon markers on top, with at most ten markers
 * on the radar and screen. The search radius is the fixed zoomLevel, pushed into ARData once in
 * onCreate. Tapping a marker shows its name in a custom toast, and the screen is kept on between
 * onResume and onPause. The marker-in-range callbacks are empty, and isListenerActive reports
 * false.
 */
package pl.norririo.framework.augmentedreality.activity;

import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.List;

import pl.norririo.framework.augmentedreality.camera.CameraSurface;
import pl.norririo.framework.augmentedreality.data.ARData;
import pl.norririo.framework.augmentedreality.ui.Marker;
import pl.norririo.framework.augmentedreality.widget.VerticalTextView;

public class AugmentedRealityPoi extends AbsArActivity implements View.OnTouchListener, ARData.OnMarkerInRangeListener {

    /**
     * Passed to AugmentedView and returned by getMarkersLimit, so both use the same cap.
     */
    public static final int maxMarkersOnRadarAndScreen = 10;
    private static final DecimalFormat FORMAT = new DecimalFormat("#.##");
    /**
     * Used as the radius and, cast to int, as the zoom progress: 300.3 gives radius 300.3, label
     * "300.3" and progress 300.
     */
    public static float zoomLevel = 300.3f;

    protected static PowerManager.WakeLock wakeLock = null;
    protected static CameraSurface camScreen = null;
    protected static AugmentedView augmentedView = null;
    private static Toast myToast = null;
    private static VerticalTextView text = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The camera preview is added first and fills the window, so the augmented view added next
        // draws over it.
        camScreen = new CameraSurface(this);
        ViewGroup.LayoutParams camLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(camScreen, camLayout);

        augmentedView = new AugmentedView(this, maxMarkersOnRadarAndScreen, mData);
        augmentedView.setOnTouchListener(this);
        ViewGroup.LayoutParams augLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addContentView(augmentedView, augLayout);

        augmentedView.drawIconMarkersFlag = true;

        updateDataOnZoom();

        // Screen-on wake lock, acquired in onResume and released in onPause.
        wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");

        myToast = new Toast(getApplicationContext());
        myToast.setGravity(Gravity.CENTER, 0, 0);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        text = new VerticalTextView(getApplicationContext());
        text.setLayoutParams(params);
        text.setBackgroundResource(android.R.drawable.toast_frame);
        text.setTextAppearance(getApplicationContext(), android.R.style.TextAppearance_Small);
        text.setShadowLayer(2.75f, 0, 0, Color.parseColor("#BB000000"));

        myToast.setView(text);
        // 0 is Toast.LENGTH_SHORT.
        myToast.setDuration(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        wakeLock.acquire();
    }

    @Override
    public void onPause() {
        super.onPause();
        wakeLock.release();
    }

    @Override
    public void onSensorChanged(SensorEvent evt) {
        super.onSensorChanged(evt);

        // Only accelerometer and magnetic field events trigger a redraw; postInvalidate can be
        // called from outside the UI thread.
        if (evt.sensor.getType() == Sensor.TYPE_ACCELEROMETER || evt.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            augmentedView.postInvalidate();
        }
    }

    @Override
    public int getMarkersLimit() {
        return maxMarkersOnRadarAndScreen;
    }

    protected void updateDataOnZoom() {
        ARData.setRadius(zoomLevel);
        mData.setZoomLevel(FORMAT.format(zoomLevel));
        mData.setZoomProgress((int) zoomLevel);
    }

    @Override
    public boolean onTouch(View view, MotionEvent me) {
        for (Marker marker : mData.getMarkers()) {
            if (marker.handleClick(me.getX(), me.getY())) {
                markerTouched(marker);
                return true;
            }
        }

        return super.onTouchEvent(me);
    }

    public void markerTouched(Marker marker) {
        text.setText(marker.getName());
        myToast.show();
    }

    /**
     * Empty, so markers coming into range or leaving it cause no action in this activity.
     */
    @Override
    public void onMarkerInRange(List<Marker> positionMarker) {

    }

    @Override
    public void onNoMarkersInRange() {

    }

    @Override
    public boolean isListenerActive() {
        return false;
    }
}
