/*
 * Binds Trip rows for a list: the adapter hands its holder class to the base adapter, and the
 * holder's overrides supply the row layout, the duration text, the photo options and the thumbnail
 * loading for each trip shown.
 */
package pl.norririo.treespot.willaroz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

import pl.norririo.framework.adapter.BaseTripListAdapter;
import pl.norririo.framework.api.Api;
import pl.norririo.framework.model.treespot.Trip;
import pl.norririo.framework.util.ScreenUtils;
import pl.norririo.framework.util.StringUtils;
import pl.norririo.framework.view.holder.BaseTripViewHolder;
import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.util.ImageLoaderOptions;
import pl.norririo.treespot.willaroz.util.KatoImageLoadingListener;

public class TripListViewAdapter extends BaseTripListAdapter {

	public TripListViewAdapter(Context context, List<Trip> items) {
		super(context, items, TripViewHolder.class);
	}

	public static class TripViewHolder extends BaseTripViewHolder {

		@Override
		protected String prepareTripDuration() {
			// A duration of zero or below becomes "b.d." rather than a formatted time, so the
			// string returned here is never empty.
			return mTrip.getDuration() > 0 ? StringUtils.prepareDurationStringWithMinutes(mTrip.getDuration()) : "b.d.";
		}

		@Override
		protected void handleTripDuration(String tripDuration) {
			// An empty duration hides the view rather than showing blank text.
			if (!TextUtils.isEmpty(tripDuration)) {
				mTripDuration.setText(tripDuration);
			} else {
				mTripDuration.setVisibility(View.GONE);
			}
		}

		@Override
		protected int getLayoutId() {
			return R.layout.row_trip;
		}

		@Override
		protected DisplayImageOptions getTripPhotoDisplayImageOptions() {
			return ImageLoaderOptions.DEFAULT;
		}

		@Override
		public void initView() {
			super.initView();
		}

		@Override
		protected void handleTripPhoto() {
			// Clearing the drawable first keeps a reused row from showing the previous trip's
			// photo while the new one loads.
			mTripPhoto.setImageDrawable(null);
			ImageViewAware imageViewAware = new ImageViewAware(mTripPhoto, false);
			// The photo URL is built from the item's thumb id at the largest screen dimension and
			// is loaded with the options set up from getTripPhotoDisplayImageOptions.
			ImageLoader.getInstance().displayImage(Api.getObjectPhotoWithParams(mTrip.getItem().getThumbId(), ScreenUtils.getMaxScreenSize(mContext)),
					imageViewAware, mTripPhotoDisplayImageOptions, new KatoImageLoadingListener());
		}

		@Override
		public void setObject(int position, Trip object) {
			super.setObject(position, object);
		}
	}

}
