/*
 * Ties the camera's life to the surface callbacks. surfaceCreated opens the camera and attaches
 * it, surfaceChanged picks a preview size and starts the preview, and surfaceDestroyed stops it
 * and releases it. Each callback after opening checks camera for null, so a failed open only
 * leaves the screen without a preview.
 */
package pl.norririo.framework.augmentedreality.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import pl.norririo.framework.augmentedreality.activity.AbsArActivity;

/**
 * The camera preview: opens the back camera when the surface is created, shows its preview at the
 * largest supported size that fits, turned for portrait, and releases it with the surface.
 */
public class CameraSurface extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = CameraSurface.class.getName();

    /**
     * Null while there is no surface or no camera.
     */
    public Camera camera = null;

    public CameraSurface(Context context) {
        super(context);
        // The callbacks are registered here, so the holder's surface events alone drive the
        // camera.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
        } catch (Exception e) {
            // The camera is missing or taken by another app: the screen works without a preview.
            Log.e(TAG, "No camera preview", e);
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera == null) {
            return;
        }
        // surfaceChanged can come more than once, so the preview is stopped before its parameters
        // change.
        camera.stopPreview();
        Camera.Parameters parameters = camera.getParameters();
        // Preview sizes are landscape, so a portrait surface is compared turned.
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        Camera.Size best = null;
        if (parameters.getSupportedPreviewSizes() != null) {
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                // Example: a 1080×1920 surface gives long 1920 and short 1080, so 1920×1080 fits
                // but 2560×1440 does not; among the sizes that fit, the largest area wins.
                if (size.width <= longSide && size.height <= shortSide
                        && (best == null || size.width * size.height > best.width * best.height)) {
                    best = size;
                }
            }
        }
        // When no size fits, the camera keeps its current preview size.
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            camera.setParameters(parameters);
        }
        // Reads the flag that AbsArActivity.onCreate sets, so it follows the orientation at the
        // screen's creation.
        camera.setDisplayOrientation(AbsArActivity.portrait ? 90 : 0);
        camera.startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
