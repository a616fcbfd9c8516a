package pl.norririo.framework.augmentedreality.ui;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * The Class PositionMarker.
 */
public class PositionMarker extends IconMarker {

	/**
	 * Kept in insertion order, with duplicates and nulls accepted. The list has no
	 * synchronization.
	 */
	ArrayList<PhotoMarker> photoMarkers = new ArrayList<PhotoMarker>();

	/**
	 * Instantiates a new position marker.
	 *
	 * @param id        the id
	 * @param name      the name
	 * @param latitude  the latitude
	 * @param longitude the longitude
	 * @param altitude  the altitude
	 * @param color     the color
	 * @param width     the width
	 * @param height    the height
	 */
	public PositionMarker(long id, String name, double latitude, double longitude, double altitude, int color, float width, float height) {
		// No bitmap is given, so drawIcon paints nothing.
		super(id, name, latitude, longitude, altitude, color, width, height);

	}

	/**
	 * Instantiates a new position marker.
	 *
	 * @param id          the id
	 * @param name        the name
	 * @param latitude    the latitude
	 * @param longitude   the longitude
	 * @param altitude    the altitude
	 * @param color       the color
	 * @param poiMarker   the poi marker
	 */
	public PositionMarker(long id, String name, double latitude, double longitude, double altitude, int color, Bitmap poiMarker) {
		super(id, name, latitude, longitude, altitude, color, poiMarker);
	}
	
	/**
	 * poiMarker must not be null, because its size is read, and poiBackground is kept only with
	 * it.
	 */
	public PositionMarker(long id, String name, double latitude, double longitude, double altitude, int color, Bitmap poiMarker, int poiBackground) {
		super(id, name, latitude, longitude, altitude, color, poiMarker, poiBackground);
	}

	/**
	 * Gets the photo markers.
	 *
	 * @return the photo markers
	 */
	public ArrayList<PhotoMarker> getPhotoMarkers() {
		// Returns the live list, so changes made by the caller change this marker.
		return photoMarkers;
	}

	/**
	 * Adds the photo marker.
	 *
	 * @param photoMarker the photo marker
	 */
	public void addPhotoMarker(PhotoMarker photoMarker) {
		photoMarkers.add(photoMarker);
	}
}
