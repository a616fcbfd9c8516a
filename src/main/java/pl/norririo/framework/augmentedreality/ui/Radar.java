/*
 * Draws a radar from ARData's shared radius and azimuth and from one screen's markers. The disc is
 * cached in radarPoints and rebuilt when that is null. Each draw turns every marker's east and
 * north offset into a dot, scaled from metres to px and rotated so the direction the camera faces
 * points up.
 */
package pl.norririo.framework.augmentedreality.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import pl.norririo.framework.augmentedreality.data.ARData;
import pl.norririo.framework.augmentedreality.ui.objects.PaintableObject;
import pl.norririo.framework.augmentedreality.ui.objects.PaintablePosition;

/**
 * A round radar: the markers within ARData's radius as dots around the user, turned so that the
 * direction the camera faces is up, with the field of view and the zoom label. The disc is
 * built once and again after radarPoints is set to null.
 */
public class Radar {

    /**
     * Radius in px.
     */
    public float RADIUS;
    /**
     * The radar's disc placed on the screen; null makes the next draw build it again, which a
     * change of RADIUS or of the position needs.
     */
    public PaintablePosition radarPoints = null;

    private final ARData mData;
    private float mLeft;
    private float mTop;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Radar(View view, ARData data) {
        mData = data;
        // 60 dp in px, e.g. density 2 gives 120 px.
        RADIUS = 60 * view.getResources().getDisplayMetrics().density;
        // The default corner margin is a sixth of the radius on both sides.
        mLeft = RADIUS / 6;
        mTop = RADIUS / 6;
        // The label text is a quarter of the radius in size.
        mPaint.setTextSize(RADIUS / 4);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Puts the radar's top left corner at these distances from the screen's top and left edges.
     */
    public void setRadarOnScreenCorner(float top, float left) {
        mTop = top;
        mLeft = left;
        radarPoints = null;
    }

    /**
     * Puts the radar's centre at the middle of a screen of this size.
     */
    public void setRadarOnScreenCenter(float width, float height) {
        mLeft = width / 2 - RADIUS;
        mTop = height / 2 - RADIUS;
        radarPoints = null;
    }

    /**
     * Draws the disc, a dot for each marker within the radius and the zoom label under the disc.
     */
    public void draw(Canvas canvas) {
        if (radarPoints == null) {
            // Built at the current corner; the setters null it so that a move takes effect.
            radarPoints = new PaintablePosition(new Disc(RADIUS), mLeft, mTop, 0, 1);
        }
        radarPoints.paint(canvas);

        float centerX = mLeft + RADIUS;
        float centerY = mTop + RADIUS;
        // px per metre: RADIUS 120 px over 20 km gives 0.006, so a marker 10 km north sits 60 px
        // above the centre at azimuth 0.
        float scale = RADIUS / (ARData.getRadius() * 1000);
        double azimuth = ARData.getAzimuth();
        float cos = (float) Math.cos(azimuth);
        float sin = (float) Math.sin(azimuth);
        for (Marker marker : mData.getMarkers()) {
            // The same range test as getMarkersInRange, but all markers are drawn, with no limit.
            if (marker.getDistance() > ARData.getRadius() * 1000) {
                continue;
            }
            float east = marker.getLocation().getX();
            float north = marker.getLocation().getZ();
            mPaint.setColor(marker.getColor());
            // Rotates by the azimuth: facing east (π/2), a marker due east at 1000 m gives x
            // offset 0 and y = centerY - 1000 × scale, straight up.
            canvas.drawCircle(centerX + (east * cos - north * sin) * scale,
                    centerY - (east * sin + north * cos) * scale, 4, mPaint);
        }
        mPaint.setColor(Color.WHITE);
        // The zoom string is shown as is with " km" added, one text size below the disc.
        canvas.drawText(mData.getZoomLevel() + " km", centerX, mTop + 2 * RADIUS + mPaint.getTextSize(), mPaint);
    }

    /**
     * The translucent disc with its rim and the lines of the field of view, from its top left.
     */
    private static class Disc extends PaintableObject {
        private final float mRadius;

        Disc(float radius) {
            mRadius = radius;
        }

        @Override
        public void paint(Canvas canvas) {
            // Filled translucent first, then the rim is stroked in the same circle.
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.argb(100, 0, 0, 0));
            canvas.drawCircle(mRadius, mRadius, mRadius, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.argb(200, 255, 255, 255));
            canvas.drawCircle(mRadius, mRadius, mRadius, mPaint);
            // The lines lie half the field of view either side of straight up, 30° each for 60°.
            double half = Math.toRadians(Marker.FIELD_OF_VIEW / 2);
            float dx = (float) (mRadius * Math.sin(half));
            float dy = (float) (mRadius * Math.cos(half));
            canvas.drawLine(mRadius, mRadius, mRadius - dx, mRadius - dy, mPaint);
            canvas.drawLine(mRadius, mRadius, mRadius + dx, mRadius - dy, mPaint);
        }
    }
}
