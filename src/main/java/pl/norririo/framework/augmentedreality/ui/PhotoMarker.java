package pl.norririo.framework.augmentedreality.ui;

import android.graphics.Bitmap;

/**
 * Icon marker that also carries a file path, stored as given without any check.
 */
public class PhotoMarker extends IconMarker {
	
	public String filePath;

	/**
	 * Instantiates a new photo marker.
	 *
	 * @param id        the id
	 * @param title     the title
	 * @param latitude  the latitude
	 * @param longitude the longitude
	 * @param altitude  the altitude
	 * @param color     the color
	 * @param poiMarker the poi marker
	 * @param filePath  the file path
	 */
	public PhotoMarker(int id, String title, double latitude, double longitude, double altitude, int color, Bitmap poiMarker, String filePath) {
		// poiMarker must not be null, because its size is read.
		super(id, title, latitude, longitude, altitude, color, poiMarker);
		this.filePath = filePath;
	}

	/**
	 * Instantiates a new photo marker.
	 *
	 * @param id         the id
	 * @param title      the title
	 * @param latitude   the latitude
	 * @param longitude  the longitude
	 * @param altitude   the altitude
	 * @param color      the color
	 * @param scaledSize the scaled size
	 * @param size       the size
	 * @param filePath   the file path
	 */
	public PhotoMarker(int id, String title, double latitude, double longitude, double altitude, int color, float scaledSize, float size, String filePath) {
		// No bitmap is given, so this marker draws no icon.
		super(id, title, latitude, longitude, altitude, color, scaledSize, size);
		this.filePath = filePath;
	}
	
	
	
	
}
