/*
 * A located point that is placed relative to the user and then projected onto the canvas.
 * calcRelativePosition, called by ARData on each location, fills the distance and the east, up and
 * north vector. update, called per frame, turns that vector into screen axes with ARData's static
 * matrix and projects it, which sets the flags that draw and handleClick read. update must follow
 * calcRelativePosition and come before draw or handleClick, or these use stale values.
 */
package pl.norririo.framework.augmentedreality.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;

import pl.norririo.framework.augmentedreality.common.Vector;
import pl.norririo.framework.augmentedreality.data.ARData;
import pl.norririo.framework.augmentedreality.ui.objects.PaintableObject;
import pl.norririo.framework.augmentedreality.ui.objects.PaintablePosition;

/**
 * A place shown over the camera view. Its place relative to the user comes from the bearing and
 * distance to the user's location; update projects it onto the canvas through the device's
 * rotation. The screen position is the bottom middle of the icon. Markers sort closest first.
 */
public class Marker implements Comparable<Marker> {

    /**
     * Angle of view across the longer side of the canvas, in degrees.
     */
    static final double FIELD_OF_VIEW = 60;
    private static final float TEXT_SIZE = 20;

    protected long id;
    protected String name;
    protected int color;
    /**
     * The icon's size in px, used to centre it and for the click and overlap tests.
     */
    protected float width;
    protected float height;
    /**
     * Drawn by drawIcon with its top left corner at the icon's corner; none by default.
     */
    protected PaintableObject gpsSymbol = null;

    private final double mLatitude;
    private final double mLongitude;
    private final double mAltitude;
    private double mDistance;
    /**
     * Both Vectors are reused; getLocation and getScreenPosition hand out these live instances.
     */
    private final Vector mLocation = new Vector();
    private final Vector mScreenPosition = new Vector();
    /**
     * Output of Location.distanceBetween: [0] is the distance in metres, [1] the initial bearing
     * in degrees.
     */
    private final float[] mBearing = new float[2];
    /**
     * Stays false until the first update, so a new marker is neither drawn nor clickable.
     */
    private boolean mInView = false;
    private boolean mOnRadar = false;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Marker(long id, String name, double latitude, double longitude, double altitude, int color, float width, float height) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.width = width;
        this.height = height;
        mLatitude = latitude;
        mLongitude = longitude;
        mAltitude = altitude;
        mTextPaint.setColor(color);
        mTextPaint.setTextSize(TEXT_SIZE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Sets the distance and the place relative to the user from the bearing and distance to this
     * location. An altitude of 0 means unknown, so such a marker stands at the user's height.
     */
    public void calcRelativePosition(Location location) {
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), mLatitude, mLongitude, mBearing);
        mDistance = mBearing[0];
        double bearing = Math.toRadians(mBearing[1]);
        // Example: a marker at 150 m and a user with a fix at 120 m give up = 30; without a user
        // altitude the marker is level.
        double up = mAltitude != 0 && location.hasAltitude() ? mAltitude - location.getAltitude() : 0;
        // The bearing runs clockwise from north, so sin gives east and cos gives north; 100 m at
        // 90° gives (100, up, 0).
        mLocation.set((float) (mDistance * Math.sin(bearing)), (float) up, (float) (mDistance * Math.cos(bearing)));
    }

    /**
     * Projects the relative place (as it is now, not recomputed from the coordinates) onto the
     * canvas through ARData's rotation matrix, moved by addX and addY, and sets whether the marker
     * is in view (in front of the camera and on the canvas) and on the radar (within its radius).
     */
    public void update(Canvas canvas, float addX, float addY) {
        float[] r = ARData.getRotationMatrix();
        float east = mLocation.getX();
        float up = mLocation.getY();
        float north = mLocation.getZ();
        // The rotation matrix turns screen axes into world axes (east, north, up); its transpose
        // turns the world back into screen axes: right, up and towards the user.
        float x = r[0] * east + r[3] * north + r[6] * up;
        // Row and column are swapped against the usual product, which applies the transpose.
        float y = r[1] * east + r[4] * north + r[7] * up;
        float z = r[2] * east + r[5] * north + r[8] * up;
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        // The camera looks along the screen's minus z axis, so only z < 0 is in front; behind it
        // the old screen position stays, but the marker is out of view.
        if (z < 0) {
            // Example: a 1080×1920 canvas gives focal = 960 / tan 30° ≈ 1663 px.
            double focal = Math.max(w, h) / 2.0 / Math.tan(Math.toRadians(FIELD_OF_VIEW / 2));
            float screenX = (float) (w / 2f + focal * x / -z) + addX;
            // Divided by the depth -z; y is subtracted because canvas y grows downward.
            float screenY = (float) (h / 2f - focal * y / -z) + addY;
            mScreenPosition.set(screenX, screenY, 0);
            // Only the anchor point is tested, so an icon partly off the canvas still counts as in
            // view.
            mInView = screenX >= 0 && screenX <= w && screenY >= 0 && screenY <= h;
        } else {
            mInView = false;
        }
        // The radar flag does not depend on view: a marker behind the user can still be on the
        // radar.
        mOnRadar = mDistance <= ARData.getRadius() * 1000;
    }

    /**
     * Draws the icon and the name under it when the marker is in view.
     */
    public void draw(Canvas canvas) {
        if (!mInView) {
            return;
        }
        drawIcon(canvas);
        if (name != null) {
            // The name is centred on the anchor, with its baseline TEXT_SIZE below the icon's
            // bottom.
            canvas.drawText(name, mScreenPosition.getX(), mScreenPosition.getY() + TEXT_SIZE, mTextPaint);
        }
    }

    /**
     * Paints gpsSymbol above the screen position, if there is one.
     */
    public void drawIcon(Canvas canvas) {
        if (gpsSymbol != null) {
            // Corner (x - width/2, y - height) puts the icon's bottom middle on the screen
            // position.
            new PaintablePosition(gpsSymbol, mScreenPosition.getX() - width / 2, mScreenPosition.getY() - height, 0, 1).paint(canvas);
        }
    }

    /**
     * Whether the icons of the two markers overlap on the screen.
     */
    public boolean isMarkerOnMarker(Marker marker) {
        Vector other = marker.getScreenPosition();
        // The horizontal gap between the anchors must be under half the summed widths, and the
        // vertical spans [y - height, y] must overlap.
        return Math.abs(mScreenPosition.getX() - other.getX()) < (width + marker.width) / 2
                && mScreenPosition.getY() - height < other.getY() && other.getY() - marker.height < mScreenPosition.getY();
    }

    /**
     * Whether a touch at (x, y) falls on the icon of this marker while it is in view.
     */
    public boolean handleClick(float x, float y) {
        // The edges count as hits; a marker that is out of view is never hit.
        return mInView && Math.abs(x - mScreenPosition.getX()) <= width / 2
                && y >= mScreenPosition.getY() - height && y <= mScreenPosition.getY();
    }

    public boolean isInView() {
        return mInView;
    }

    public boolean isOnRadar() {
        return mOnRadar;
    }

    /**
     * The place relative to the user: x east, y up, z north, in metres.
     */
    public Vector getLocation() {
        return mLocation;
    }

    public Vector getScreenPosition() {
        return mScreenPosition;
    }

    /**
     * Metres from the user's location.
     */
    public double getDistance() {
        return mDistance;
    }

    public float getHeight() {
        return height;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }

    @Override
    public int compareTo(Marker another) {
        int byDistance = Double.compare(mDistance, another.mDistance);
        // The id breaks ties, so only the same distance and the same id compare equal.
        return byDistance != 0 ? byDistance : (id < another.id ? -1 : (id == another.id ? 0 : 1));
    }
}
