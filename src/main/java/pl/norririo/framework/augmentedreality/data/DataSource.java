package pl.norririo.framework.augmentedreality.data;

import java.util.List;

import pl.norririo.framework.augmentedreality.ui.Marker;

/**
 * The Class DataSource.
 */
public abstract class DataSource {

	/**
	 * Gets the markers.
	 * 
	 * @return the markers
	 */
	public abstract List<Marker> getMarkers();

}
