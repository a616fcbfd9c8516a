/*
 * Fills a standard event row with the name, a date range, the distance from the user taken from
 * the event's item, and a photo from the item's thumbnail id. Each text hook hides its view with
 * GONE when the prepared value is null or empty.
 */
package pl.norririo.framework.view.holder;

import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import pl.norririo.framework.R;
import pl.norririo.framework.api.Api;
import pl.norririo.framework.util.ScreenUtils;
import pl.norririo.framework.util.StringUtils;

/**
 * Standard Event list element view holder class
 * 
 */
public class BaseEventViewHolder extends AbsEventViewHolder {

	@Override
	protected int getLayoutId() {
		return R.layout.base_row_event;
	}

	@Override
	protected int getEventNameTextViewId() {
		return R.id.event_name;
	}

	@Override
	protected int getEventDistanceFromUserTextViewId() {
		return R.id.event_distance_from_user;
	}

	@Override
	protected int getEventDateTextViewId() {
		return R.id.event_date;
	}

	@Override
	protected int getEventPhotoImageViewId() {
		return R.id.event_photo;
	}

	@Override
	protected DisplayImageOptions getEventPhotoDisplayImageOptions() {
		return DisplayImageOptions.createSimple();
	}

	@Override
	protected void handleEventName(String eventName) {
		if (!TextUtils.isEmpty(eventName)) {
			mEventName.setText(eventName);
			mEventName.setVisibility(View.VISIBLE);
		} else
			mEventName.setVisibility(View.GONE);
	}

	@Override
	protected void handleEventDate(String eventDate) {
		// The non-empty branch sets only the text and leaves the view's visibility as it was.
		if (!TextUtils.isEmpty(eventDate)) {
			mEventDate.setText(eventDate);
		} else
			mEventDate.setVisibility(View.GONE);
	}

	@Override
	protected void handleEventDistanceFromUser(String eventDistanceFromUser) {
		if (!TextUtils.isEmpty(eventDistanceFromUser)) {
			mEventDistanceFromUser.setText(eventDistanceFromUser);
			mEventDistanceFromUser.setVisibility(View.VISIBLE);
		} else {
			mEventDistanceFromUser.setVisibility(View.GONE);
		}
	}

	@Override
	protected void handleEventPhoto() {
		mEventPhoto.setImageDrawable(null);

		ImageViewAware imageViewAware = new ImageViewAware(mEventPhoto, false);

		// The photo comes from the event's item, not the event itself, and combines its thumbnail
		// id with the ScreenUtils.getMaxScreenSize value; the view is cleared first so an earlier
		// image does not show while loading.
		ImageLoader.getInstance().displayImage(Api.getObjectPhotoWithParams(mEvent.getItem().getThumbId(), ScreenUtils.getMaxScreenSize(mContext)), imageViewAware, mEventPhotoDisplayImageOptions);
	}

	@Override
	protected String prepareEventName() {
		return mEvent.getName();
	}

	@Override
	protected String prepareEventDate() {
		// Both dates are joined as given, for example "A - B". The separator means the result is
		// never empty, and a null date becomes the text "null".
		return mEvent.getDateStart() + " - " + mEvent.getDateEnd();
	}

	@Override
	protected String prepareEventDistanceFromUser() {
		// Negative distances give null, which handleEventDistanceFromUser turns into GONE; zero
		// and above, for example 0, are formatted by StringUtils.prepareDistanceString.
		double distance = mEvent.getItem().getDistanceFromUser();

		String distanceStr = null;
		if (distance >= 0) {
			distanceStr = StringUtils.prepareDistanceString(distance);
		}

		return distanceStr;
	}
}
