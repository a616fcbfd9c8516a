/*
 * Base map fragment that shows place items as tappable markers on an osmdroid map. Places come
 * from the "object" or "places" argument or from setPlaces, and once loading ends a subclass-built
 * overlay is added to the map. Tapping a marker opens a popup for the place at the same index in
 * mPlaces, highlights that marker and recentres the map, while tapping elsewhere resets every
 * marker.
 */
package pl.norririo.framework.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

import pl.norririo.framework.api.Api;
import pl.norririo.framework.model.treespot.Item;

public abstract class AbsPlaceMapFragment extends AbsMapFragment implements ItemizedIconOverlay.OnItemGestureListener {

	protected Spinner mPlaceCategorySpinner;
	protected int mPlaceCategorySpinnerId;
	protected ItemizedIconOverlay<OverlayItem> mPlaceItemizedOverlay;

	/**
	 * Created only when isCategoryMarkerEnabled() is true at construction; otherwise null, so
	 * getCategoryMarker and prepareMarkers must not run.
	 */
	protected Map<Long, Drawable> mCategoryMarkers;

	/**
	 * Overlay item i must match element i here, since tap and reset handling index both lists with
	 * the same position.
	 */
	protected List<Item> mPlaces;

	public AbsPlaceMapFragment() {
		if (isCategoryMarkerEnabled())
			mCategoryMarkers = new HashMap<Long, Drawable>();
	}

	@Override
	public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.initView(inflater, container, savedInstanceState);

		mPlaceCategorySpinner = (Spinner) mContentView.findViewById(mPlaceCategorySpinnerId);
	}

	@Override
	protected void handleArguments() {
		super.handleArguments();

		if (getArguments() != null) {
			if (getArguments().containsKey("object"))
				mPlaces = Arrays.asList((Item) getArguments().getParcelable("object"));
			else if (getArguments().containsKey("places"))
				mPlaces = getArguments().getParcelableArrayList("places");
		}
	}

	@Override
	public int doInBackground() {
		return super.doInBackground();
	}

	@Override
	public void onLoadFinished(int error) {
		super.onLoadFinished(error);

		// Adds a newly prepared overlay on each call.
		if (mMapView != null)
			handlePlaceItemizedOverlay(preparePlaceItemizedOverlay());

		if (mPlaceCategorySpinner != null)
			;
	}

	@Override
	public boolean singleTapConfirmedHelper(GeoPoint p) {
		// A tap on empty map clears any highlight and consumes the event.
		super.singleTapConfirmedHelper(p);

		restoreMarkersToDefault();

		return true;
	}

	@Override
	public boolean onItemSingleTapUp(int index, Object item) {
		final Item place = mPlaces.get(index);
		prepareMapPlacePopup(place);
		removeMapPopupView();
		addMapPopupView(place.getGeoPoint());

		if (mPlaceItemizedOverlay != null) {
			final OverlayItem overlayItem = (OverlayItem) item;

			// restore markers
			restoreMarkersToDefault();

			// The highlight uses the category marker when those are enabled, otherwise the
			// selected-marker drawable.
			if (isCategoryMarkerEnabled())
				overlayItem.setMarker(getCategoryMarker(place.getCategoryId()));
			else
				overlayItem.setMarker(mMapSelectedMarker);

			if (mMapView != null)
				mMapView.getController().animateTo(overlayItem.getPoint());
		}
		return true;
	}

	@Override
	public boolean onItemLongPress(int index, Object item) {
		return false;
	}

	protected void restoreMarkersToDefault() {
		if (mPlaceItemizedOverlay != null && mPlaceItemizedOverlay.size() > 0) {
			// Bounded by the overlay's size, not that of mPlaces, so mPlaces needs at least as
			// many entries.
			for (int position = 0; position < mPlaceItemizedOverlay.size(); position++) {
				final Item place = mPlaces.get(position);
				final OverlayItem overlayItem = mPlaceItemizedOverlay.getItem(position);

				if (isCategoryMarkerEnabled())
					overlayItem.setMarker(getCategoryMarker(place.getCategoryId()));
				else
					overlayItem.setMarker(mMapDefaultMarker);
			}
		}
	}

	@Override
	protected void handleMapBounds() {
		// Null places leave the map untouched. Zero places centre on the default location and one
		// place centres on that place, both at the default zoom; two or more defer to the
		// superclass.
		if (mPlaces != null) {
			if (mPlaces.size() == 0) {
				mMapView.getController().setZoom(getDefaultZoom());
				mMapView.getController().setCenter(getDefaultLocation());
			} else if (mPlaces.size() == 1) {
				mMapView.getController().setZoom(getDefaultZoom());
				mMapView.getController().setCenter(mPlaces.get(0).getGeoPoint());
			} else
				super.handleMapBounds();
		}
	}

	protected void handlePlaceItemizedOverlay(ItemizedIconOverlay placeItemizedOverlay) {
		mMapView.getOverlays().add(placeItemizedOverlay);
	}

	protected Drawable getCategoryMarker(long categoryId) {
		return mCategoryMarkers.get(categoryId);
	}

	protected void prepareMarkers() {
		if (mPlaces != null) {
			for (Item place : mPlaces) {
				final long categoryId = place.getCategoryId();

				// A marker is built once per category id; later places of the same category reuse
				// the cached drawable.
				if (!mCategoryMarkers.containsKey(categoryId)) {
					// prepare category marker
					final String url = Api.getCategoryMarker(place.getCategoryId());
					final String cacheDirectory = StorageUtils.getCacheDirectory(getActivity().getApplicationContext()).getPath();

					HashCodeFileNameGenerator hashCodeFileNameGenerator = new HashCodeFileNameGenerator();

					// The file name comes from the image loader's hash-code naming of the marker
					// URL inside the app cache directory.
					final String path = cacheDirectory + '/' + hashCodeFileNameGenerator.generate(url);

					boolean noMarker = false;
					final Bitmap bitmapIconMarker = BitmapFactory.decodeFile(path);

					Drawable iconMarker = null;

					// A missing file or a 1x1 bitmap counts as no marker, so the default marker is
					// used.
					if (bitmapIconMarker == null || (bitmapIconMarker.getWidth() == 1 && bitmapIconMarker.getHeight() == 1))
						noMarker = true;

					if (noMarker)
						iconMarker = mMapDefaultMarker;
					else {
						final Bitmap scaled = scaleDown(bitmapIconMarker, 50, true);
						iconMarker = new BitmapDrawable(getResources(), scaled);
					}

					mCategoryMarkers.put(categoryId, iconMarker);
				}
			}
		}
	}

	/**
	 * Converts the dp limit to pixels and scales by the smaller axis ratio, keeping the aspect
	 * ratio and enlarging small images. For example, 50 dp at density 2 is 100 px, and a 200x100
	 * image gives min(0.5, 1.0) = 0.5, so 100x50. Returns null for a null input or when the
	 * display-metrics lookup throws NullPointerException.
	 */
	protected Bitmap scaleDown(Bitmap realImage, float maxImageSizeDP, boolean filter) {
		Bitmap bitmap = null;

		if (realImage != null) {
			float maxImageSize = -1;
			try {
				maxImageSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxImageSizeDP, getActivity().getResources().getDisplayMetrics());
			} catch (NullPointerException e) {
				return bitmap;
			}

			float ratio = Math.min(maxImageSize / realImage.getWidth(), maxImageSize / realImage.getHeight());
			int width = Math.round(ratio * realImage.getWidth());
			int height = Math.round(ratio * realImage.getHeight());

			bitmap = Bitmap.createScaledBitmap(realImage, width, height, filter);
		}
		return bitmap;
	}

	protected abstract ItemizedIconOverlay preparePlaceItemizedOverlay();

	protected abstract void prepareMapPlacePopup(Item place);

	protected abstract boolean isCategoryMarkerEnabled();

	/**
	 * Replaces the list reference only; markers and the overlay are not rebuilt here.
	 */
	public void setPlaces(List<Item> places) {
		mPlaces = places;
	}
}
