/*
 * Shows one or several places as markers on an osmdroid map by filling in the hooks of
 * AbsPlaceMapFragment. The places arrive as the "object" or "places" argument. In doInBackground
 * each located place becomes an overlay item, while places without a location are removed from
 * mPlaces itself, and then the base class's work runs. The remaining overrides supply layout and
 * view ids, markers, zoom and the fallback location, and they fill the popup title. Navigation is
 * offered only for a single place when the user's location is known.
 */
package pl.norririo.framework.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

import pl.norririo.framework.R;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.framework.service.GpsService;
import pl.norririo.framework.util.ScreenUtils;

public class BasePlaceMapFragment extends AbsPlaceMapFragment {

    // Static Methods --------------------------------------------------------------------------------------------------

    public static BasePlaceMapFragment newInstance(Item place) {
        BasePlaceMapFragment fragment = new BasePlaceMapFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable("object", place);
        fragment.setArguments(arguments);

        return fragment;
    }

    public static BasePlaceMapFragment newInstance(List<Item> places) {
        BasePlaceMapFragment fragment = new BasePlaceMapFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("places", (ArrayList) places);
        fragment.setArguments(arguments);

        return fragment;
    }

    // Constructor -----------------------------------------------------------------------------------------------------

    public BasePlaceMapFragment() {
    }

    // Methods ---------------------------------------------------------------------------------------------------------

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_place_map;
    }

    @Override
    public int doInBackground() {
        // The overlay starts empty with the default marker; this fragment is passed as the gesture
        // listener for the items.
        this.mPlaceItemizedOverlay = new ItemizedIconOverlay<OverlayItem>(new ArrayList<OverlayItem>(),
                this.mMapDefaultMarker, this, new DefaultResourceProxyImpl(this.getActivity()));

        // Requires mPlaces to be non-null. Removing through the iterator changes the shared list,
        // so later code only ever sees places that have a location.
        final Iterator<Item> placeIterator = this.mPlaces.iterator();

        while (placeIterator.hasNext()) {
            final Item next = placeIterator.next();
            if (!next.hasLocation()) {
                placeIterator.remove();
            } else {
                if (next.hasLocation()) {
                    final GeoPoint geoPoint = next.getGeoPoint();

                    // The place name is used as both the title and the snippet of the marker.
                    OverlayItem overlayItem = new OverlayItem(next.getName(), next.getName(), geoPoint);

                    // Category markers are disabled in this class, so this branch and the
                    // prepareMarkers call below run only in subclasses that enable them.
                    if (this.isCategoryMarkerEnabled()) {
                        overlayItem.setMarker(this.getCategoryMarker(next.getCategoryId()));
                    }

                    this.mPlaceItemizedOverlay.addItem(overlayItem);

                    // Each point is passed to addNewLocation, with one call for every marker
                    // added.
                    this.addNewLocation(geoPoint);
                }
            }
        }

        if (this.isCategoryMarkerEnabled()) {
            this.prepareMarkers();
        }

        // Runs the base work last, after the overlay has been fully built.
        return super.doInBackground();
    }

    @Override
    protected ItemizedIconOverlay preparePlaceItemizedOverlay() {
        return this.mPlaceItemizedOverlay;
    }

    @Override
    protected boolean isCategoryMarkerEnabled() {
        return false;
    }

    @Override
    protected boolean isMapPopupClickable() {
        return true;
    }

    @Override
    protected boolean isMapMyLocationEnabled() {
        return true;
    }

    @Override
    protected int getMapViewId() {
        return R.id.map;
    }

    @Override
    protected int getMapLocalizeViewId() {
        return R.id.map_localize;
    }

    @Override
    protected int getMapNavigateViewId() {
        return R.id.map_navigate;
    }

    @Override
    protected int getMapPopupViewLayoutId() {
        return R.layout.base_layout_popup;
    }

    @Override
    protected int getMapDefaultMarkerDrawableId() {
        return R.drawable.marker_default;
    }

    @Override
    protected int getMapSelectedMarkerDrawableId() {
        return R.drawable.marker_selected;
    }

    @Override
    protected int getDefaultZoom() {
        return 16;
    }

    @Override
    protected GeoPoint getDefaultLocation() {
        // The fallback point is given as latitude and longitude in degrees.
        return new GeoPoint(50.0, 19.0);
    }

    @Override
    protected int getMapPopupYOffset() {
        // Raises the popup 48 dp, converted to pixels for the current screen, so that it sits
        // above the marker.
        return (int) ScreenUtils.convertDpToPx(getActivity(), 48);
    }

    @Override
    protected void prepareMapPlacePopup(Item place) {
        final TextView popupTitle = (TextView) this.mMapPopupView.findViewById(R.id.popup_title);

        // The popup layout may lack a popup_title view, in which case no title is set.
        if (popupTitle != null) {
            popupTitle.setText(place.getName());
        }
    }

    @Override
    protected void handleMap() {
    }

    @Override
    protected void handleMapNavigate() {
        // The navigate button is hidden for a null list, for more than one place, or when no
        // location fix exists; with zero or one place and a fix, it stays visible.
        if (this.mPlaces == null
                || this.mPlaces.size() > 1
                || GpsService.getLastKnowLocationWithoutDefault(this.getActivity()) == null) {
            this.mMapNavigateView.setVisibility(View.GONE);
        }
    }
}
