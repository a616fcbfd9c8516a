/*
 * Binds place rows for a list built on BasePlaceListAdapter through PlaceViewHolder. The holder
 * provides the row layout and the default photo options, and overrides how name, photo, address
 * and distance are shown. An empty name or distance hides its view, the address falls back to the
 * city name, and the distance view gets an arrow rotated toward the place from the last known GPS
 * location.
 */
package pl.norririo.treespot.willaroz.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

import pl.norririo.framework.adapter.BasePlaceListAdapter;
import pl.norririo.framework.api.Api;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.framework.service.GpsService;
import pl.norririo.framework.util.DrawableUtils;
import pl.norririo.framework.util.ScreenUtils;
import pl.norririo.framework.view.holder.BasePlaceViewHolder;
import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.util.ImageLoaderOptions;
import pl.norririo.treespot.willaroz.util.KatoImageLoadingListener;

public class PlaceListViewAdapter extends BasePlaceListAdapter {
	public PlaceListViewAdapter(Context context, List<Item> places) {
		super(context, places, PlaceViewHolder.class);
	}

	public static class PlaceViewHolder extends BasePlaceViewHolder {
		@Override
		protected int getLayoutId() {
			return R.layout.row_place;
		}

		@Override
		protected DisplayImageOptions getPlacePhotoDisplayImageOptions() {
			return ImageLoaderOptions.DEFAULT;
		}

		@Override
		protected void handlePlaceName(String name) {
			// Both branches set visibility, so the view's state never carries over from an earlier
			// bind.
			if(!TextUtils.isEmpty(name)) {
				mPlaceName.setText(name);
				mPlaceName.setVisibility(View.VISIBLE);
			} else {
				mPlaceName.setVisibility(View.GONE);
			}
		}

		@Override
		protected void handlePlacePhoto() {
			// The view is cleared before loading, so it shows nothing rather than an earlier image
			// until the new thumbnail arrives.
			mPlacePhoto.setImageDrawable(null);

			ImageViewAware imageViewAware = new ImageViewAware(mPlacePhoto, false);
			ImageLoader.getInstance().displayImage(
					Api.getObjectPhotoWithParams(mPlace.getThumbId(), ScreenUtils.getMaxScreenSize(mContext))
					, imageViewAware
					, mPlacePhotoDisplayImageOptions
					, new KatoImageLoadingListener()
			);
		}

		@Override
		protected String preparePlaceAddress() {
			// TextUtils.isEmpty covers both null and "", so a place with no address shows its city
			// name instead.
			return !TextUtils.isEmpty(mPlace.getAddress()) ? mPlace.getAddress() : mPlace.getCityName();
		}

		@Override
		protected void handlePlaceDistanceFromUser(String distanceFromUser) {
			// The distance arrives already formatted, and an empty string hides the view.
			// Otherwise the arrow is turned as in ObjectOnTripViewPagerAdapter. The bearing is
			// moved from -180..180 into 0..360 (for example, -45 becomes 315) and applied to the
			// left compound drawable, which must be a RotateDrawable.
			if (!TextUtils.isEmpty(distanceFromUser)) {
				mPlaceDistanceFromUser.setText(distanceFromUser);
				mPlaceDistanceFromUser.setVisibility(View.VISIBLE);
				Location location = GpsService.getLastKnowLocationWithoutDefault(mContext);
				if (location != null && mPlace.getLocation() != null) {
					float bearing = location.bearingTo(mPlace.getLocation());
					if (bearing < 0) {
						bearing += 360;
					}
					Drawable[] rorationImages = mPlaceDistanceFromUser.getCompoundDrawables();
					if(rorationImages.length > 0) {
						RotateDrawable rotateDrawable = (RotateDrawable) rorationImages[0];
						DrawableUtils.rotateDrawable(rotateDrawable, (int) bearing);
						mPlaceDistanceFromUser.setCompoundDrawables(rotateDrawable, null, null, null);
					}
				}
			} else {
				mPlaceDistanceFromUser.setVisibility(View.GONE);
			}
		}

	}
}
