/*
 * Overlays a stored photo on the camera preview in three phases. In phase1 a large radar is
 * centred on screen. goToPhase2 shrinks the radar into a corner, stores the chosen PositionMarker
 * and turns on photo markers and a frame. In phase2, onSensorChanged watches the first photo
 * marker of that PositionMarker; once it stays inside the frame for a two second countdown, its
 * image file is loaded at screen height and goToPhase3 hides frame, radar and markers, draws the
 * photo and adds alpha and scale seek bars, which a pinch gesture also drives. Views and flags
 * live in static fields, so goToPhase2 relies on initBasicUI having run in onCreate first.
 */
package pl.norririo.framework.augmentedreality.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import java.text.DecimalFormat;

import pl.norririo.framework.augmentedreality.camera.CameraSurface;
import pl.norririo.framework.augmentedreality.data.ARData;
import pl.norririo.framework.augmentedreality.ui.Marker;
import pl.norririo.framework.augmentedreality.ui.Photo;
import pl.norririo.framework.augmentedreality.ui.PhotoMarker;
import pl.norririo.framework.augmentedreality.ui.PositionMarker;
import pl.norririo.framework.augmentedreality.widget.VerticalSeekBar;
import pl.norririo.framework.augmentedreality.widget.VerticalTextView;
import pl.norririo.framework.util.ScreenUtils;

public class AugmentedRealityOldPhotos extends AbsArActivity implements View.OnTouchListener {
    /**
     * Steps of the flow in order: onCreate sets phase1, goToPhase2 sets phase2, and goToPhase3
     * sets phase3 after the frame countdown; only phase2 gets extra handling in onSensorChanged.
     */
    public static enum Phases {
        phase1,
        phase2,
        phase3
    }

    private static final DecimalFormat FORMAT = new DecimalFormat("#.##");
    private static final int ZOOMBAR_BACKGROUND_COLOR = Color.argb(0, 0, 0, 0);
    private static final int END_TEXT_COLOR = Color.WHITE;
    public static final float MAX_ZOOM = 100.0f;
    /**
     * MAX_ZOOM is 100, so ONE_PERCENT is 1 and the ten, twenty and eighty percent constants are
     * 10, 20 and 80; calcZoomLevel builds its piecewise radius from these.
     */
    public static final float ONE_PERCENT = MAX_ZOOM / 100.0f;
    public static final float TEN_PERCENT = 10 * ONE_PERCENT;
    public static final float TWENTY_PERCENT = 20 * ONE_PERCENT;
    public static final float EIGHTY_PERCENTY = 80 * ONE_PERCENT;

    /**
     * Shared toast and its vertical text view, built in initBasicUI and reused by markerTouched to
     * show a marker's name.
     */
    private static Toast myToast = null;
    private static VerticalTextView text = null;

    /**
     * These are static so the static goToPhase2 and initPhase3UI can reach them; each onCreate
     * replaces them, so they belong to the most recently created instance.
     */
    protected static PowerManager.WakeLock wakeLock = null;
    protected static CameraSurface camScreen = null;
    protected static LinearLayout uiLayout = null;
    protected static LinearLayout scaleLayout = null;
    protected static LinearLayout alphaLayout = null;
    protected static VerticalSeekBar myAlphaBar = null;
    protected static VerticalTextView endAlphaLabel = null;
    protected static VerticalSeekBar myScaleBar = null;
    protected static VerticalTextView endScaleLabel = null;
    protected static AugmentedView augmentedView = null;

    /**
     * Set and cleared by onSensorChanged during phase2, and read by the countdown's ticks to tell
     * whether the marker has left the frame.
     */
    public static boolean isMarkerInFrame = false;
    public static boolean useCollisionDetection = false;
    public static boolean showZoomBar = true;
    /**
     * Display size in pixels, read in initBasicUI; goToPhase2 and the photo scaling in the
     * countdown use these, so both stay 0 until onCreate has run.
     */
    static float screenWidth = 0;
    static float screenHeight = 0;

    public static Phases currentPhase = Phases.phase1;

    /**
     * Set by goToPhase2; onSensorChanged reads the first entry of its photo markers, so it must
     * hold at least one while in phase2.
     */
    public static PositionMarker phase2Marker;
    /**
     * Path of the photo whose marker finished the phase2 countdown, recorded just before switching
     * to phase3.
     */
    public static String phase3PhotoFilePath;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentPhase = Phases.phase1;
        initBasicUI();
        augmentedView.drawPhotoFlag = false;

        // FULL_WAKE_LOCK keeps the screen on; it is acquired in onResume and released in onPause,
        // so it is held only while the activity is in the foreground.
        wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");

        // Pinch scaling works in relative steps: span holds the finger distance of the last
        // accepted event, and each new event multiplies the scale bar's progress by the current
        // span over that baseline. Example: progress 50, baseline 200, new span 205 gives 51.25,
        // so the photo scales to 0.5125 and the bar moves to 51.
        mScaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.OnScaleGestureListener() {

            float span;

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // Reset so the first onScale of the next gesture only records a baseline instead
                // of comparing against a stale span.
                span = 0;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {

                // Before phase3 there is no photo and no scale bar, so the gesture is ignored.
                if (augmentedView.photo != null) {
                    if (span != 0) {
                        if (detector.getCurrentSpan() / span > 1) {
                            // Growth is capped at scale 1.0, which matches the bar's max of 100.
                            augmentedView.scalePhoto((float) Math.min(myScaleBar.getProgress() * detector.getCurrentSpan() / span * 0.01, 1.0));
                            int grown = Math.min((int) (myScaleBar.getProgress() * detector.getCurrentSpan() / span), 100);
                            if (grown == myScaleBar.getProgress()) {
                                // Less than one whole step, so the baseline span is kept and the
                                // ratio builds up over the following events.
                                return false;
                            }
                            myScaleBar.setProgress(grown);
                        } else {
                            // Shrinking is floored at scale 0.01 and progress 1, so the bar never
                            // reaches 0. The baseline is updated on every shrinking event.
                            // Example: progress 50 with span going from 200 to 190 gives 47.5, so
                            // scale 0.475 and progress 47.
                            augmentedView.scalePhoto((float) Math.max(myScaleBar.getProgress() * detector.getCurrentSpan() / span * 0.01, 0.01));
                            myScaleBar.setProgress(Math.max((int) (myScaleBar.getProgress() * detector.getCurrentSpan() / span), 1));
                        }
                    }
                    // Becomes the baseline for the next event; the first event after onScaleBegin
                    // only reaches this line, because span is still 0.
                    span = detector.getCurrentSpan();
                    return false;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Created in onCreate and fed every touch by onTouchEvent.
     */
    private ScaleGestureDetector mScaleDetector;

    /**
     * The pending phase2 countdown, kept so that a new entry into the frame can cancel the
     * previous one.
     */
    private CountDownTimer frameTimer;

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Let the ScaleGestureDetector inspect all events.

        mScaleDetector.onTouchEvent(motionEvent);
        // Returns true, so every touch that reaches this method counts as consumed, pinch or not.
        return true;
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

        // Runs on every sensor event. The frame turns green and a countdown starts only when the
        // marker moves into the frame, not on each event while it stays inside.
        if (currentPhase.equals(Phases.phase2)) {
            final PhotoMarker current = phase2Marker.getPhotoMarkers().get(0);

            // The marker must be both inside the drawn frame and reported as in view.
            if (augmentedView.isMarkerInFrame(current) && current.isInView()) {

                if (isMarkerInFrame == false) {
                    augmentedView.setFrameGreen(true);
                    isMarkerInFrame = true;
                    Log.v("isMarkerInFrame", String.valueOf(isMarkerInFrame));

                    // Switches to phase 3 only if the marker stays in the frame for the whole countdown
                    if (frameTimer != null) {
                        frameTimer.cancel();
                    }
                    // 2000 ms with a tick every 100 ms gives roughly twenty chances to see the
                    // marker leave; onFinish loads the photo only if no tick did.
                    frameTimer = new CountDownTimer(2000, 100) {
                        // Cleared by any tick that sees the marker out of frame. A later re-entry
                        // cancels this one and starts a fresh timer.
                        private boolean armed = true;

                        public void onTick(long millisUntilFinished) {
                            if (!isMarkerInFrame) {
                                armed = false;
                            }
                        }

                        public void onFinish() {
                            if (armed) {
                                phase3PhotoFilePath = current.filePath;

                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // inSampleSize 4 decodes at a quarter of the width and height,
                                // about one sixteenth of the pixels, before scaling to the screen.
                                options.inSampleSize = 4;
                                Bitmap b = BitmapFactory.decodeFile(current.filePath, options);
                                // Scales to the screen height and keeps the aspect ratio. Example:
                                // a decoded 600 by 800 image on a 1920 pixel high screen gives
                                // ratio 2.4 and a 1440 by 1920 bitmap.
                                float photoRatio = screenHeight / b.getHeight();

                                augmentedView.photo = new Photo(Bitmap.createScaledBitmap(b, (int) (b.getWidth() * photoRatio), (int) screenHeight, true), screenWidth, screenHeight, ONE_PERCENT);
                                goToPhase3(AugmentedRealityOldPhotos.this);
                            }
                        }
                    };
                    frameTimer.start();
                }
            } else {
                // Leaving the frame resets the green frame and the flag; a running countdown sees
                // the flag on its next tick and disarms.
                augmentedView.setFrameGreen(false);
                isMarkerInFrame = false;
            }
        }

        // Only accelerometer and magnetic field events trigger a redraw; postInvalidate can be
        // called from outside the UI thread.
        if (evt.sensor.getType() == Sensor.TYPE_ACCELEROMETER || evt.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            augmentedView.postInvalidate();
        }
    }

    /**
     * Static, so it can be called without the activity instance, but it uses the static view and
     * screen size set up in onCreate. The radar radius becomes a tenth of the smaller screen side,
     * placed 5% in from the edges, and photo markers replace position markers. Example: a 1080 by
     * 1920 portrait screen gives radius 108.
     */
    public static void goToPhase2(PositionMarker marker) {

        augmentedView.setDrawFrameFlag(true);

        if (screenWidth > screenHeight) {
            augmentedView.setRadarRadius((float) (screenHeight * 0.2 / 2.0));
        } else {
            augmentedView.setRadarRadius((float) (screenWidth * 0.2 / 2.0));
        }
        augmentedView.radar.setRadarOnScreenCorner(screenHeight * 0.05f, screenWidth * 0.05f);

        augmentedView.setDrawPositionMarkersFlag(false);
        augmentedView.setDrawPhotoMarkersFlag(true);
        augmentedView.drawFrameFlag = true;
        phase2Marker = marker;

        currentPhase = Phases.phase2;
        augmentedView.radar.radarPoints = null;
    }

    /**
     * Turns off frame, radar and photo markers, turns on photo drawing, and builds the seek bars
     * before the phase is switched.
     */
    public void goToPhase3(Activity context) {
        augmentedView.setDrawFrameFlag(false);

        augmentedView.setDrawRadarFlag(false);

        augmentedView.setDrawPhotoMarkersFlag(false);
        augmentedView.setDrawPhotoFlag(true);

        initPhase3UI(context);

        currentPhase = Phases.phase3;
    }

    /**
     * The camera preview becomes the content view and the augmented view is added on top of it,
     * and the screen size is stored for later phases. The radar starts centred with a radius of
     * 0.45 of the smaller side, for example 486 on a 1080 by 1920 screen.
     */
    private void initBasicUI() {
        camScreen = new CameraSurface(this);
        setContentView(camScreen);

        augmentedView = new AugmentedView(this, mData);
        augmentedView.setOnTouchListener(this);
        ViewGroup.LayoutParams augLayout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        augmentedView.drawFrameFlag = false;
        augmentedView.drawPhotoFlag = false;
        augmentedView.drawIconMarkersFlag = false;

        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        if (screenWidth > screenHeight) {
            augmentedView.setRadarRadius((float) (ScreenUtils.getScreenHeight(this) * 0.9 / 2.0));
        } else {
            augmentedView.setRadarRadius((float) (ScreenUtils.getScreenWidth(this) * 0.9 / 2.0));
        }
        augmentedView.radar.setRadarOnScreenCenter(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));

        addContentView(augmentedView, augLayout);

        LinearLayout.LayoutParams scaleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scaleLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        FrameLayout.LayoutParams vis_params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.RIGHT);

        // Pushes the fixed radius from calcZoomLevel into ARData before any marker is shown.
        updateDataOnZoom();

        myToast = new Toast(getApplicationContext());
        myToast.setGravity(Gravity.CENTER, 0, 0);

        text = new VerticalTextView(getApplicationContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        text.setLayoutParams(params);
        text.setBackgroundResource(android.R.drawable.toast_frame);
        text.setTextAppearance(getApplicationContext(), android.R.style.TextAppearance_Small);
        text.setShadowLayer(2.75f, 0, 0, Color.parseColor("#BB000000"));

        myToast.setView(text);
        // 0 is Toast.LENGTH_SHORT.
        myToast.setDuration(0);
    }

    /**
     * Builds two vertical columns, alpha and scale, each a label above a seek bar, side by side in
     * a horizontal layout pinned to the right edge; showZoomBar decides whether the columns are
     * visible. Children of any earlier layout are removed before it is rebuilt.
     */
    private static void initPhase3UI(Activity context) {
        if (uiLayout != null) {
            uiLayout.removeAllViews();
            uiLayout = null;
        }

        uiLayout = new LinearLayout(context);
        uiLayout.setOrientation(LinearLayout.HORIZONTAL);
        uiLayout.setPadding(5, 5, 5, 5);
        uiLayout.setBackgroundColor(ZOOMBAR_BACKGROUND_COLOR);

        //ALPHA
        alphaLayout = new LinearLayout(context);
        alphaLayout.setVisibility(showZoomBar ? View.VISIBLE : View.GONE);
        alphaLayout.setOrientation(LinearLayout.VERTICAL);
        alphaLayout.setPadding(5, 5, 5, 5);
        alphaLayout.setBackgroundColor(ZOOMBAR_BACKGROUND_COLOR);

        endAlphaLabel = new VerticalTextView(context);
        endAlphaLabel.setText("Alfa");
        endAlphaLabel.setTextColor(END_TEXT_COLOR);

        LinearLayout.LayoutParams alphaLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alphaLayoutParams.gravity = Gravity.CENTER;
        alphaLayout.addView(endAlphaLabel, alphaLayoutParams);

        myAlphaBar = new VerticalSeekBar(context);
        myAlphaBar.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        // Alpha runs from 0 to 255, and each change goes straight to setPhotoAlpha; the start
        // value 150 is set before the listener is attached.
        myAlphaBar.setMax(255);
        myAlphaBar.setProgress(150);
        myAlphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                augmentedView.setPhotoAlpha(progress);
            }
        });
        LinearLayout.LayoutParams alphaBarLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        alphaBarLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        alphaLayout.addView(myAlphaBar, alphaBarLayoutParams);

        //SCALE
        scaleLayout = new LinearLayout(context);
        scaleLayout.setVisibility(showZoomBar ? View.VISIBLE : View.GONE);
        scaleLayout.setOrientation(LinearLayout.VERTICAL);
        scaleLayout.setPadding(5, 5, 5, 5);
        scaleLayout.setBackgroundColor(ZOOMBAR_BACKGROUND_COLOR);

        endScaleLabel = new VerticalTextView(context);
        endScaleLabel.setText("Skala");
        endScaleLabel.setTextColor(END_TEXT_COLOR);

        LinearLayout.LayoutParams endScaleLabelLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        endScaleLabelLayoutParams.gravity = Gravity.CENTER;
        scaleLayout.addView(endScaleLabel, endScaleLabelLayoutParams);
        myScaleBar = new VerticalSeekBar(context);
        // Progress 1 to 100 maps to scale 0.01 to 1.0. Progress 0 is skipped, so scalePhoto never
        // gets 0, and the pinch handler keeps the bar at 1 or more.
        myScaleBar.setMax(100);
        myScaleBar.setProgress(100);
        myScaleBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress > 0) {
                    augmentedView.scalePhoto((float) (progress * 0.01));
                }
            }
        });
        LinearLayout.LayoutParams scaleBarLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scaleBarLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        scaleLayout.addView(myScaleBar, scaleBarLayoutParams);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        uiLayout.addView(alphaLayout, layoutParams);
        uiLayout.addView(scaleLayout, layoutParams);

        FrameLayout.LayoutParams layout_param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT);

        // Added over the existing content, so the bars sit above the camera and overlay views.
        context.addContentView(uiLayout, layout_param);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();

    }

    /**
     * Maps a zoom level from 0 to 100 piecewise onto a radius: each quarter is a straight line
     * that starts at 0, 1, 10 and 20 and rises by 1, 10, 20 and 80. The level is fixed at 50, so
     * the second branch runs with percent 1 and the result is always 11.
     */
    private static float calcZoomLevel() {
        int myZoomLevel = 50;
        float percent, myOut;
        if (myZoomLevel <= 25) {
            percent = myZoomLevel / 25.0f;
            myOut = ONE_PERCENT * percent;
        } else if (myZoomLevel > 25 && myZoomLevel <= 50) {
            percent = (myZoomLevel - 25.0f) / 25.0f;
            myOut = ONE_PERCENT + TEN_PERCENT * percent;
        } else if (myZoomLevel > 50 && myZoomLevel <= 75) {
            percent = (myZoomLevel - 50.0f) / 25.0f;
            myOut = TEN_PERCENT + TWENTY_PERCENT * percent;
        } else {
            percent = (myZoomLevel - 75.0f) / 25.0f;
            myOut = TWENTY_PERCENT + EIGHTY_PERCENTY * percent;
        }
        return myOut;
    }

    /**
     * Sends radius 11 to ARData and the text "11" to the data model, and sets the progress to 50.
     */
    protected void updateDataOnZoom() {
        float zoomLevel = calcZoomLevel();
        ARData.setRadius(zoomLevel);
        mData.setZoomLevel(FORMAT.format(zoomLevel));
        mData.setZoomProgress(50);
    }

    /**
     * Tests markers in the order mData returns them and stops at the first that claims the point.
     * That touch is consumed for every action, but the name toast shows only on ACTION_UP. Touches
     * that hit no marker go to the superclass's onTouchEvent.
     */
    @Override
    public boolean onTouch(View view, MotionEvent me) {
        for (Marker marker : mData.getMarkers()) {
            if (marker.handleClick(me.getX(), me.getY())) {
                if (me.getAction() == MotionEvent.ACTION_UP)
                    markerTouched(marker);

                return true;
            }
        }

        return super.onTouchEvent(me);
    }

    protected void markerTouched(Marker marker) {
        text.setText(marker.getName());
        myToast.show();
    }


    /**
     * Recomputes the zoom data and invalidates the camera surface while dragging and again on
     * release.
     */
    private SeekBar.OnSeekBarChangeListener myZoomBarOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            updateDataOnZoom();
            camScreen.invalidate();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            updateDataOnZoom();
            camScreen.invalidate();
        }

    };

    /**
     * Stops the preview and releases the camera, then clears the reference so a later pass skips
     * it; any exception is ignored so destruction continues.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (camScreen.camera != null) {
            try {
                camScreen.camera.stopPreview();
                camScreen.camera.release();
                camScreen.camera = null;
            } catch (Exception ex) {
            }
        }
    }
}
