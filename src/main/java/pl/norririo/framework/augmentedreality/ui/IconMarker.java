package pl.norririo.framework.augmentedreality.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import pl.norririo.framework.augmentedreality.ui.objects.PaintableIcon;

/**
 * Marker that paints a bitmap icon. With no bitmap, drawIcon paints nothing.
 */
public class IconMarker extends Marker {

	private Bitmap bitmap = null;
	private int bitmapBackgroundColor = Color.WHITE;

	/**
	 * Instantiates a new icon marker.
	 *
	 * @param id             the id
	 * @param name           the name
	 * @param latitude       the latitude
	 * @param longitude      the longitude
	 * @param altitude       the altitude
	 * @param color          the color
	 * @param scaledIconSize the scaled icon size
	 * @param touchableSize  the touchable size
	 */
	public IconMarker(long id, String name, double latitude, double longitude, double altitude, int color, float scaledIconSize, float touchableSize) {
		super(id, name, latitude, longitude, altitude, color, scaledIconSize, touchableSize);
		this.id = id;
	}

	/**
	 * Instantiates a new icon marker.
	 *
	 * @param id         the id
	 * @param name       the name
	 * @param latitude   the latitude
	 * @param longitude  the longitude
	 * @param altitude   the altitude
	 * @param color      the color
	 * @param poiMarker1 the poi marker1
	 */
	public IconMarker(long id, String name, double latitude, double longitude, double altitude, int color, Bitmap poiMarker1) {
		// The marker size is read from the bitmap, so poiMarker1 must not be null when this
		// constructor runs.
		super(id, name, latitude, longitude, altitude, color, poiMarker1.getWidth(), poiMarker1.getHeight());
		if (poiMarker1 != null) {
			bitmap = poiMarker1;
		}
	}

	/**
	 * Instantiates a new icon marker.
	 *
	 * @param id                      the id
	 * @param name                    the name
	 * @param latitude                the latitude
	 * @param longitude               the longitude
	 * @param altitude                the altitude
	 * @param color                   the color
	 * @param poiMarker1              the poi marker1
	 * @param iconBackgroundColor the icon background color
	 */
	public IconMarker(long id, String name, double latitude, double longitude, double altitude, int color, Bitmap poiMarker1, int iconBackgroundColor) {
		// The background color is kept only together with a bitmap, and poiMarker1 must not be
		// null since its size is read first.
		super(id, name, latitude, longitude, altitude, color, poiMarker1.getWidth(), poiMarker1.getHeight());
		if (poiMarker1 != null) {
			bitmap = poiMarker1;
			this.bitmapBackgroundColor = iconBackgroundColor;
		}

	}

	/* (non-Javadoc)
	 * @see pl.norririo.framework.augmentedreality.ui.Marker#drawIcon(android.graphics.Canvas)
	 */
	@Override
    public void drawIcon(Canvas canvas) {
        if (canvas == null) {
            throw new NullPointerException();
        }
        // Without a bitmap, even the inherited drawing is skipped.
        if (bitmap != null) {
            // The icon is built once, on the first draw, and then reused. Later size changes are
            // not picked up unless gpsSymbol is cleared.
            if (gpsSymbol == null) {
                // White is the default, so passing white explicitly takes the same path as giving
                // no background color.
                if (bitmapBackgroundColor == Color.WHITE) {
                    // Width and height are truncated to whole pixels.
                    gpsSymbol = new PaintableIcon(bitmap, (int) width, (int) height);
                } else {
                    gpsSymbol = new PaintableIcon(bitmap, (int) width, (int) height, bitmapBackgroundColor);
                }
            }
            super.drawIcon(canvas);
        }
	}

}
