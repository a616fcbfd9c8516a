package pl.norririo.framework.map;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * A map overlay item that also carries a source object of any type, so a tap handler can get back
 * the model behind a marker.
 */
public class OverlayItemWithData<T> extends OverlayItem {
	private T mSource;

	public OverlayItemWithData(String aTitle, String aSnippet,
			GeoPoint aGeoPoint, T source) {
		super(aTitle, aSnippet, aGeoPoint);
		mSource = source;
	}

	public T getSource() {
		return mSource;
	}

	public void setSource(T source) {
		this.mSource = source;
	}
	

}
