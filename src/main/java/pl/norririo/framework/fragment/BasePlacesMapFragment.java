/*
 * Provides an abstract osmdroid map screen that shows items as markers and a popup for one of
 * them. onCreate reads the optional item, item list and popup-click flag from the arguments and
 * asks the subclass for the default marker. doInBackground then loads child categories of type
 * "object", runs the initMarkers hook and fills mItemizedIconOverlay, dropping items with a zero
 * coordinate from mItems. initMinMaxDimen grows the public bounds that zoomToItems fits when there
 * are two or more items. This class does not create mMapView, mPopupView, mItemizedIconOverlay or
 * mMarkers, so a subclass must set them before they are used, and the host activity must implement
 * OnFragmentInteractionListener.
 */
package pl.norririo.framework.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

import pl.norririo.framework.R;
import pl.norririo.framework.api.Api;
import pl.norririo.framework.database.table.treespot.ItemCategoryTable;
import pl.norririo.framework.fragment.base.BaseProgressFragment;
import pl.norririo.framework.map.overlay.MapEventsReceiver;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.framework.model.treespot.ItemCategory;
import pl.norririo.framework.util.MapUtils;

public abstract class BasePlacesMapFragment extends BaseProgressFragment implements MapEventsReceiver {

    /**
     * Argument keys for a parcelable Item, a parcelable Item list, and a boolean stored in
     * mInDetail that, when true, stops popup taps from reaching the listener.
     */
    private static final String ARG_PARAM = "object";
    private static final String ARG_PLACES = "places";
    private static final String ARG_PARAM_DISABLE_POPUP_CLICK = "disable_popup_click";

    public int defaultMapZoom = 15;

    protected List<Item> mItems;
    protected List<ItemCategory> mCategories;
    protected Item mItem;
    protected View mPopupView;

    protected MyLocationNewOverlay mMyLocationNewOverlay;
    protected ItemizedIconOverlay<OverlayItem> mItemizedIconOverlay;

    protected MapView mMapView;
    protected Drawable mMarker;
    /**
     * Per-category markers keyed by category id. They are read only when shouldUserCategoryMarkers
     * returns true, and an id with no entry falls back to mMarker.
     */
    protected Map<Long, Drawable> mMarkers;

    private OnFragmentInteractionListener mListener;
    private OnFragmentInteractionListener mOnFragmentInteractionListener;

    private boolean mInDetail = false;

    /**
     * The bounds start inverted so the first point initMinMaxDimen sees becomes both max and min:
     * one item at (52.2, 21.0) leaves max = min = 52.2 and 21.0. They are never reset, so repeated
     * calls can only widen them.
     */
    public double maxLatitude = -Double.MAX_VALUE;
    public double minLatitude = Double.MAX_VALUE;
    public double maxLongitude = -Double.MAX_VALUE;
    public double minLongitude = Double.MAX_VALUE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            if (getArguments().containsKey(ARG_PARAM)) {
                mItem = getArguments().getParcelable(ARG_PARAM);
            }
            if (getArguments().containsKey(ARG_PLACES)) {
                mItems = new ArrayList<>();
                mItems = getArguments().getParcelableArrayList(ARG_PLACES);
            }
            if (getArguments().containsKey(ARG_PARAM_DISABLE_POPUP_CLICK)) {
                mInDetail = getArguments().getBoolean(ARG_PARAM_DISABLE_POPUP_CLICK);
            }
        }

        mMarker = getMarker();
    }

    @Override
    public int doInBackground() {
        // Order matters here: categories load first, so an initMarkers override can build mMarkers
        // from them before the overlay looks markers up.
        mCategories = ItemCategoryTable.newInstance().loadItemChildCategoriesByType("object");

        initMarkers();

        initItemizedIconOverlay();

        return super.doInBackground();
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    protected boolean shouldShowPopup() {
        return true;
    }

    protected boolean isPopupClickable() {
        return !mInDetail;
    }

    protected boolean shouldShowMyLocation() {
        return true;
    }

    @Override
    public boolean singleTapConfirmedHelper(GeoPoint p) {
        // A tap anywhere on the map closes an open popup. Returning true consumes the tap even
        // when no popup was open.
        if (mPopupView != null && mPopupView.isShown()) {
            mMapView.removeView(mPopupView);
        }

        return true;
    }

    @Override
    public boolean longPressHelper(GeoPoint p) {
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that does not implement the listener fails attachment with a rethrown
        // ClassCastException. The second, identical cast below cannot fail once this one has
        // succeeded.
        try {
            mOnFragmentInteractionListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement Callbacks");
        }

        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mOnFragmentInteractionListener = null;
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The overlay is null unless a subclass creates it. Location updates are enabled here and
        // disabled in onPause, so they run only while the fragment is resumed.
        if (mMyLocationNewOverlay != null) {
            mMyLocationNewOverlay.enableMyLocation(mMyLocationNewOverlay.getMyLocationProvider());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mMyLocationNewOverlay != null) {
            mMyLocationNewOverlay.disableMyLocation();
        }
    }

    protected void zoomToItems() {
        // With two or more items, the map fits the box built from the min/max fields (north, east,
        // south, west), so initMinMaxDimen must run first. For example, (52.0, 21.0) and (52.4,
        // 20.5) give north 52.4, east 21.0, south 52.0 and west 20.5. One item is centred at
        // defaultMapZoom, and a null or empty list leaves the map as it is.
        if (mItems != null && mItems.size() > 1) {
            MapUtils.fitMap(getActivity(), mMapView, new BoundingBoxE6(maxLatitude, maxLongitude, minLatitude, minLongitude));
        } else if (mItems != null && mItems.size() == 1) {
            Item i = mItems.get(0);
            mMapView.getController().setZoom(defaultMapZoom);
            mMapView.getController().animateTo(new GeoPoint(i.getLatitude(), i.getLongitude()));
        }
    }

    protected void initItemizedIconOverlay() {
        if (mItems == null) {
            return;
        }
        Iterator<Item> it = mItems.iterator();
        while (it.hasNext()) {
            final Item item = it.next();

            // A zero in either coordinate counts as no position, so (0.0, 21.0) is dropped too.
            // Removal through the iterator shrinks mItems itself, so later zooming sees only
            // placed items.
            if (item.getLatitude() != 0. && item.getLongitude() != 0.) {
                OverlayItem overlayItem = new OverlayItem(item.getName(), "aaa", new GeoPoint(item.getLatitude(), item.getLongitude()));

                Drawable currMarker = null;
                // When category markers are off, or the category id has no entry, currMarker stays
                // null and mMarker is used instead.
                if (shouldUserCategoryMarkers()) {
                    currMarker = mMarkers.get(item.getCategoryId());
                }

                if (currMarker != null) {
                    overlayItem.setMarker(currMarker);
                }
                else {
                    overlayItem.setMarker(mMarker);
                }

                mItemizedIconOverlay.addItem(overlayItem);
            }
            else {
                it.remove();
            }
        }
    }

    /**
     * Unlike initItemizedIconOverlay, this method does not check mItems for null, so it needs a
     * list. It applies the same zero-coordinate removal while widening the bounds.
     */
    protected void initMinMaxDimen() {
        Iterator<Item> it = mItems.iterator();
        while (it.hasNext()) {
            final Item item = it.next();

            if (item.getLatitude() != 0. && item.getLongitude() != 0.) {
                double latitude = item.getLatitude();
                double longitude = item.getLongitude();

                maxLatitude = Math.max(maxLatitude, latitude);
                minLatitude = Math.min(minLatitude, latitude);

                maxLongitude = Math.max(maxLongitude, longitude);
                minLongitude = Math.min(minLongitude, longitude);
            }
            else {
                it.remove();
            }
        }
    }

    public void setPopup(final Item item) {
        // Anchors the popup's bottom centre at the item's point with a y offset of -70, which
        // lifts it above the marker.
        final MapView.LayoutParams mapParams = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, item.getGeoPoint(), MapView.LayoutParams.BOTTOM_CENTER, 0, -70);
        mPopupView.setLayoutParams(mapParams);

        TextView titleTextView = (TextView)mPopupView.findViewById(R.id.title);
        ImageView photoImageView = (ImageView)mPopupView.findViewById(R.id.photo);

        titleTextView.setText(item.getName());

        // A thumb id of -1 hides the image view. Otherwise the image URL is built from the item id
        // with "geo_256".
        if (item.getThumbId() != -1) {
            photoImageView.setVisibility(View.VISIBLE);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(Api.getObjectPhotoWithParams(item.getId(), "geo_256"), photoImageView);
        } else {
            photoImageView.setVisibility(View.GONE);
        }

        // Acts as a toggle. If the popup is on screen it is only removed, even when a different
        // item was requested. Otherwise any stale attachment is removed, a click handler bound to
        // this item is set, the view is added with the new params and the map pans to the item.
        if (mPopupView.isShown()) {
            mMapView.removeView(mPopupView);
        } else {
            mMapView.removeView(mPopupView);

            mPopupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null && isPopupClickable()) {
                        mListener.onPopupSelected(item);
                    }
                }
            });

            mMapView.addView(mPopupView, mapParams);

            mMapView.getController().animateTo(item.getGeoPoint());
        }
    }

    public abstract void initPopup(final View convertView, final Item item);

    protected void initMarkers() {
    }

    protected abstract boolean shouldUserCategoryMarkers();

    protected abstract int getMapId();

    protected abstract int getPopupLayoutId();

    protected abstract Drawable getMarker();

    protected abstract int getLocalizeId();

    /**
     * Converts the dp limit to pixels, then scales by the smaller axis ratio so the longer side
     * fits; small images are scaled up too. With a 100 px limit, 400x200 gives ratio min(0.25,
     * 0.5) = 0.25 and a 100x50 result, while 50x50 becomes 100x100. Returns null for a null
     * bitmap, or when getActivity() is null and the lookup throws.
     */
    public Bitmap scaleDown(Bitmap realImage, float maxImageSizeDP, boolean filter) {
        Bitmap newBitmap = null;

        if(realImage != null) {
            float maxImageSize;

            try {
                maxImageSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxImageSizeDP, getActivity().getResources().getDisplayMetrics());
            } catch(NullPointerException e) {
                return newBitmap;
            }

            float ratio = Math.min(maxImageSize / realImage.getWidth(), maxImageSize / realImage.getHeight());

            int width = Math.round(ratio * realImage.getWidth());
            int height = Math.round(ratio * realImage.getHeight());

            newBitmap = Bitmap.createScaledBitmap(realImage, width, height, filter);
        }

        return newBitmap;
    }

    public interface OnFragmentInteractionListener {

        public void onPopupSelected(Item i);

    }

}
