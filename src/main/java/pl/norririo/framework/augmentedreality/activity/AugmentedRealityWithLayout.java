/*
 * Abstract augmented-reality activity that stacks a camera surface and an AugmentedView and then
 * runs a two-phase flow. In phase 1 the view shows the frame, the radar and position markers, and
 * ARData's in-range callback stores the markers through goToPhase1. Each sensor event checks
 * whether the first stored marker sits inside the frame. If it stays there for two seconds,
 * goToPhase2 hides the overlays, attaches the subclass's inflated detail layout and calls
 * prepareDetailView. Subclasses supply getLayoutResId and initView: the layout is inflated in
 * onCreate, so mDetailView exists before onStart calls initView.
 */
package pl.norririo.framework.augmentedreality.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.text.DecimalFormat;
import java.util.List;

import pl.norririo.framework.augmentedreality.camera.CameraSurface;
import pl.norririo.framework.augmentedreality.data.ARData;
import pl.norririo.framework.augmentedreality.ui.Marker;
import pl.norririo.framework.util.ScreenUtils;

public abstract class AugmentedRealityWithLayout extends AbsArActivity
        implements View.OnTouchListener, ARData.OnMarkerInRangeListener {

    private static final DecimalFormat FORMAT = new DecimalFormat("#.##");
    /**
     * The wake lock is created in onCreate, acquired in onResume and released in onPause, so the
     * screen stays on only while the activity is in the foreground.
     */
    protected static PowerManager.WakeLock wakeLock = null;
    protected static CameraSurface camScreen = null;
    /**
     * Zoom bands used by calcZoomLevel: each quarter of a 0 to 100 slider maps onto a range that
     * starts at the previous band's value.
     */
    public static final float MAX_ZOOM = 100;
    public static final float ONE_PERCENT = 1f;
    public static final float TEN_PERCENT = 10f;
    public static final float TWENTY_PERCENT = 20f;
    public static final float EIGHTY_PERCENTY = 80f;
    /**
     * Static, so the phase and the phase-1 markers are shared by every instance of any subclass;
     * onCreate resets the phase to phase1.
     */
    public static Phases currentPhase = Phases.phase1;
    public static List<Marker> phase1Markers;
    public View mDetailView;
    protected AugmentedView augmentedView = null;
    /**
     * Tracks whether the first phase-1 marker was inside the frame at the last sensor event, so
     * the countdown starts only when the marker enters the frame.
     */
    public boolean isMarkerInFrame = false;

    @Override
    public void onMarkerInRange(List<Marker> positionMarker) {
        goToPhase1(positionMarker);
    }

    @Override
    public void onNoMarkersInRange() {
        augmentedView.setDrawPositionMarkersFlag(true);
    }

    @Override
    public boolean isListenerActive() {
        return currentPhase.equals(Phases.phase1);
    }

    @Override
    public int getMarkersLimit() {
        return 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentPhase = Phases.phase1;


        // Must run before the flag below is set, because initBasicUI is what creates
        // augmentedView.
        initBasicUI();
        augmentedView.drawPhotoFlag = false;

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");

        // Inflated without a parent; it is only attached to the window by goToPhase2.
        mDetailView = getLayoutInflater().inflate(getLayoutResId(), null);
    }

    /**
     * Add view to enable specific needs of app
     */
    @Override
    public void onStart() {
        super.onStart();
        initView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // Touches on the activity are not consumed here; touches on the augmented view arrive
        // through onTouch instead.
        return false;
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

        // Frame check: the first stored marker must be both inside the frame rectangle and in
        // view. The timer starts only on the step from outside to inside.
        if (currentPhase.equals(Phases.phase1)) {
            if (phase1Markers != null && phase1Markers.size() > 0) {

                final Marker current = phase1Markers.get(0);

                if (augmentedView.isMarkerInFrame(current) && current.isInView()) {
                    if (!isMarkerInFrame) {
                        augmentedView.setFrameGreen(true);

                        isMarkerInFrame = true;
                        Log.v("isMarkerInFrame", String.valueOf(isMarkerInFrame));

                        // Counts down 2000 ms with a tick every 100 ms. If any tick sees the
                        // marker out of the frame, the timer is disarmed for good. Re-entering the
                        // frame starts a fresh timer instead.
                        new CountDownTimer(2000, 100) {
                            private boolean armed = true;

                            @Override
                            public void onTick(long millisUntilFinished) {
                                if (!isMarkerInFrame) {
                                    armed = false;
                                }
                            }

                            @Override
                            public void onFinish() {
                                // Reads phase1Markers again at finish time and moves on only if
                                // the activity is still in phase 1, so a phase change during the
                                // countdown cancels it.
                                if (armed && currentPhase.equals(Phases.phase1)) {
                                    goToPhase2(phase1Markers.get(0));
                                }
                            }
                        }.start();

                    }
                } else {
                    augmentedView.setFrameGreen(false);
                    isMarkerInFrame = false;
                }
            }
        }

        // Only magnetic and accelerometer readings trigger a redraw. postInvalidate queues the
        // redraw on the UI thread whatever thread delivered the event.
        if (evt.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD
                || evt.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            augmentedView.postInvalidate();
        }

    }

    /**
     * Swprowadzenie aplikacji do stanu początkowego tj. widok kamery i pozycyjny
     * markerów. Nie trzeba nic więcej robić, aby wrócić do trybu początkowego
     */
    public void goToPhase1(List<Marker> markers) {

        augmentedView.setDrawFrameFlag(true);

        augmentedView.setDrawPositionMarkersFlag(true);
        augmentedView.setDrawRadarFlag(true);
        // Radar radius is 10% of the larger screen side. For example, on a 1920 by 1080 screen,
        // max(1920*0.2/2, 1080*0.2/2) gives 192.
        augmentedView.setRadarRadius((float) Math.max(ScreenUtils.getScreenHeight(this) * 0.2 / 2.0, ScreenUtils.getScreenWidth(this) * 0.2 / 2.0));
        // The corner offset is 5% of the height followed by 5% of the width, for example 96 and 54
        // on a 1920 by 1080 screen.
        augmentedView.radar.setRadarOnScreenCorner(ScreenUtils.getScreenHeight(this) * 0.05f, ScreenUtils.getScreenWidth(this) * 0.05f);

        augmentedView.drawFrameFlag = true;


        phase1Markers = markers;
        currentPhase = Phases.phase1;
        // Clears the radar's point list for the new marker set.
        augmentedView.radar.radarPoints = null;
    }

    protected ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Przejście dionego marker'a do fazy drugiej, tj. wyświetlenie dodatkowy
     * informacji, wyłączenie widoku radaru, wyłączneie widoku kamery
     */
    public void goToPhase2(Marker selectedMarker) {
        augmentedView.setDrawFrameFlag(false);
        augmentedView.setDrawRadarFlag(false);
        augmentedView.setDrawPositionMarkersFlag(false);

        // The detail layout goes on top of the camera and augmented views that initBasicUI added;
        // the subclass's initView has already bound its widgets.
        addContentView(mDetailView, getLayoutParams());
        currentPhase = Phases.phase2;
        prepareDetailView(selectedMarker);
    }

    protected void prepareDetailView(Marker selectedMarker) {
        // to override
    }

    private void initBasicUI() {
        camScreen = new CameraSurface(this);
        // Added before augmentedView, so the overlay is drawn above the camera preview.
        addContentView(camScreen, getLayoutParams());

        /**
         * AugmentedView ustawia Markery na ekranie itp
         */
        augmentedView = new AugmentedView(this, getMarkersLimit(), mData);
        augmentedView.setOnTouchListener(this);
        ViewGroup.LayoutParams augLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        augmentedView.drawIconMarkersFlag = false;

        addContentView(augmentedView, augLayout);

        updateDataOnZoom();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Maps a 0 to 100 slider onto a radius through four linear bands. The level is fixed at 50,
     * which falls in the second band: (50-25)/25 = 1, giving 1 + 10*1 = 11.
     */
    private static float calcZoomLevel() {
        int myZoomLevel = 50;
        float out;
        if (myZoomLevel <= 25) {
            float percent = myZoomLevel / (float) 25;
            out = AugmentedRealityWithLayout.ONE_PERCENT * percent;
        } else if (myZoomLevel > 25 && myZoomLevel <= 50) {
            float percent = (myZoomLevel - 25f) / 25f;
            out = AugmentedRealityWithLayout.ONE_PERCENT + AugmentedRealityWithLayout.TEN_PERCENT * percent;
        } else if (myZoomLevel > 50 && myZoomLevel <= 75) {
            float percent = (myZoomLevel - 50f) / 25f;
            out = AugmentedRealityWithLayout.TEN_PERCENT + AugmentedRealityWithLayout.TWENTY_PERCENT * percent;
        } else {
            float percent = (myZoomLevel - 75f) / 25f;
            out = AugmentedRealityWithLayout.TWENTY_PERCENT + AugmentedRealityWithLayout.EIGHTY_PERCENTY * percent;
        }
        return out;
    }

    protected void updateDataOnZoom() {
        float zoomLevel = calcZoomLevel();
        ARData.setRadius(zoomLevel);
        // The "#.##" pattern keeps at most two decimals, so 11 is shown as "11".
        mData.setZoomLevel(FORMAT.format(zoomLevel));
        mData.setZoomProgress(50);
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Calls the superclass touch handler directly, skipping this class's override that always
        // returns false.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // camScreen is static and its camera is set to null after release. Any exception from
        // stopping or releasing the camera is ignored.
        if (camScreen.camera != null) {
            try {
                camScreen.camera.stopPreview();
                camScreen.camera.release();
                camScreen.camera = null;
            } catch (Exception e) {
            }
        }
    }

    public abstract int getLayoutResId();

    public abstract void initView();

    public enum Phases {
        phase1,
        phase2
    }


}
