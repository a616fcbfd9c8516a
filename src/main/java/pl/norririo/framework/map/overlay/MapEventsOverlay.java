/*
 * Converts osmdroid tap gestures into map coordinates and forwards them. It draws nothing and
 * keeps no state besides the receiver. Each gesture's return value comes from the receiver, which
 * lets it decide whether the event is consumed.
 */
package pl.norririo.framework.map.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

/**
 * Invisible overlay that hands taps and long presses on the map to a MapEventsReceiver, with the
 * position under the finger. Add it below the marker overlays so that it gets only the taps that
 * no marker took.
 */
public class MapEventsOverlay extends Overlay {
    /**
     * Called without a null check in both gesture handlers, so it must be non-null.
     */
    private MapEventsReceiver mReceiver;

    public MapEventsOverlay(Context context, MapEventsReceiver receiver) {
        super(context);
        mReceiver = receiver;
    }

    @Override
    protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // Nothing to draw.
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e, MapView mapView) {
        // The receiver's boolean becomes this overlay's result, which tells osmdroid whether the
        // tap was consumed.
        return mReceiver.singleTapConfirmedHelper(toGeoPoint(e, mapView));
    }

    @Override
    public boolean onLongPress(MotionEvent e, MapView mapView) {
        return mReceiver.longPressHelper(toGeoPoint(e, mapView));
    }

    private static GeoPoint toGeoPoint(MotionEvent e, MapView mapView) {
        // The touch position is truncated from float to int pixels before projection, and the
        // projected point is cast to GeoPoint for the receiver.
        return (GeoPoint) mapView.getProjection().fromPixels((int) e.getX(), (int) e.getY());
    }
}
