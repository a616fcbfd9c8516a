package pl.norririo.framework.map.overlay;

import org.osmdroid.util.GeoPoint;

/**
 * 
 * Interface to handle map taps.
 *
 */
public interface MapEventsReceiver {

	/**
	 * A tap occurred in the map, but on a background pixel (not on any marker)
	 * @param p the position tapped
	 * @return true if the event has been "consumed" and should not be handled further
	 */
	public boolean singleTapConfirmedHelper(GeoPoint p);
	
	/**
	 * A long press occurred in the map, on a background pixel (not on any marker)
	 * @param p the position tapped
	 * @return true if the event has been "consumed" and should not be handled further
	 */
	public boolean longPressHelper(GeoPoint p);
	
}
