/*
 * Wraps the osmdroid GPS location provider so that one outside listener hears about every location
 * fix. Each fix first goes through the parent provider, which stores it, and then the stored last
 * known location is passed on to the listener.
 */
package pl.norririo.framework.gps;

import android.content.Context;
import android.location.Location;

import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;

public class ObservableGpsMyLocationProvider extends GpsMyLocationProvider {
	private ObservableGpsMyLocationProviderListener observableGpsMyLocationProviderListener;

	public interface ObservableGpsMyLocationProviderListener {

		void onLocationChanged(Location location);
	}

	public ObservableGpsMyLocationProvider(Context context) {
		super(context);
		// The cast throws ClassCastException when the context does not implement
		// ObservableGpsMyLocationProviderListener, so an activity passed here must implement it.
		observableGpsMyLocationProviderListener = (ObservableGpsMyLocationProviderListener) context;
	}

	public ObservableGpsMyLocationProvider(Context context, Object fragment) {
		super(context);
		observableGpsMyLocationProviderListener = (ObservableGpsMyLocationProviderListener) fragment;
	}


	@Override
	public void onLocationChanged(Location location) {
		// The parent runs first so that getLastKnownLocation() below already returns the value it
		// stored from this fix.
		super.onLocationChanged(location);

		if (observableGpsMyLocationProviderListener != null) {
			observableGpsMyLocationProviderListener.onLocationChanged(getLastKnownLocation());
        }
	}

	@Override
	public void stopLocationProvider() {
		super.stopLocationProvider();
	}
}
