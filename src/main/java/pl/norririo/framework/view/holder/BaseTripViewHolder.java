/*
 * Fills a standard trip row for AbsTripViewHolder. It supplies the base_row_trip layout and view
 * ids, turns trip fields into display strings, and shows or hides each text view depending on
 * whether its string is empty. Distance from the user, the photo and the category icon come from
 * the trip's item, while length, duration and difficulty come from the trip itself. A negative
 * distance from the user, or a length or duration of zero or less, becomes null or "", which the
 * matching handle hook turns into a GONE view.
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
 * Standard Trip list element view holder class
 *
 */
public class BaseTripViewHolder extends AbsTripViewHolder {

    @Override
    protected int getLayoutId() {
        return R.layout.base_row_trip;
    }

    @Override
    protected int getTripNameTextViewId() {
        return R.id.trip_name;
    }

    @Override
    protected int getTripDistanceFromUserTextViewId() {
        return R.id.trip_distance_from_user;
    }

    @Override
    protected int getTripDistanceTextViewId() {
        return R.id.trip_distance;
    }

    @Override
    protected int getTripDurationTextViewId() {
        return R.id.trip_duration;
    }

    @Override
    protected int getTripDifficultyTextViewId() {
        return R.id.trip_difficulty;
    }

    @Override
    protected int getTripPhotoImageViewId() {
        return R.id.trip_photo;
    }

    @Override
    protected int getTripCategoryIconImageViewId() {
        return R.id.trip_category_icon;
    }

    @Override
    protected DisplayImageOptions getTripPhotoDisplayImageOptions() {
        return DisplayImageOptions.createSimple();
    }

    @Override
    protected DisplayImageOptions getTripCategoryIconDisplayImageOptions() {
        return DisplayImageOptions.createSimple();
    }

    @Override
    protected String prepareTripName() {
        return mTrip.getName();
    }

    @Override
    protected String prepareTripDistanceFromUser() {
        // Negative values give null and hide the view; zero and above, for example 0, are
        // formatted by StringUtils.prepareDistanceString.
        double distance = mTrip.getItem().getDistanceFromUser();

        String distanceStr = null;
        if (distance >= 0) {
            distanceStr = StringUtils.prepareDistanceString(distance);
        }

        return distanceStr;
    }

    @Override
    protected String prepareTripDistance() {
        // Only positive lengths are shown, multiplied by 1000 before formatting, so 2.5 is passed
        // as 2500; 0 gives "" and hides the view.
        return mTrip.getDistance() > 0 ? StringUtils.prepareDistanceString(mTrip.getDistance() * 1000) : "";
    }

    @Override
    protected String prepareTripDuration() {
        // A duration of zero or less gives "" and hides the view; positive values are formatted by
        // StringUtils.prepareDurationStringWithMinutes.
        return mTrip.getDuration() > 0 ? StringUtils.prepareDurationStringWithMinutes(mTrip.getDuration()) : "";
    }

    @Override
    protected String prepareTripDifficulty() {
        // Joining with "" turns the difficulty into text, so handleTripDifficulty hides the view
        // only when that text comes out empty.
        return "" + mTrip.getDifficulty();
    }

    @Override
    protected void handleTripName(String name) {
        // isEmpty treats null and "" alike; VISIBLE is set again because an earlier call may have
        // hidden the same view.
        if (!TextUtils.isEmpty(name)) {
            mTripName.setText(name);
            mTripName.setVisibility(View.VISIBLE);
        } else
            mTripName.setVisibility(View.GONE);
    }

    @Override
    protected void handleTripDistanceFromUser(String distance) {
        if (!TextUtils.isEmpty(distance)) {
            mTripDistanceFromUser.setText(distance);
            mTripDistanceFromUser.setVisibility(View.VISIBLE);
        } else {
            mTripDistanceFromUser.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleTripDistance(String distance) {
        if (!TextUtils.isEmpty(distance)) {
            mTripDistance.setText(distance);
            mTripDistance.setVisibility(View.VISIBLE);
        } else {
            mTripDistance.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleTripDuration(String duration) {
        if (!TextUtils.isEmpty(duration)) {
            mTripDuration.setText(duration);
            mTripDuration.setVisibility(View.VISIBLE);
        } else {
            mTripDuration.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleTripDifficulty(String difficulty) {
        if (!TextUtils.isEmpty(difficulty)) {
            mTripDifficulty.setText(difficulty);
            mTripDifficulty.setVisibility(View.VISIBLE);
        } else {
            mTripDifficulty.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleTripPhoto() {
        // Cleared before loading so an earlier trip's photo is not shown while the new one loads.
        mTripPhoto.setImageDrawable(null);

        ImageViewAware imageViewAware = new ImageViewAware(mTripPhoto, false);

        // The URL uses the item's thumbnail id and the ScreenUtils.getMaxScreenSize value; false
        // in ImageViewAware above skips measuring the view's actual size.
        ImageLoader.getInstance().displayImage(Api.getObjectPhotoWithParams(mTrip.getItem().getThumbId(), ScreenUtils.getMaxScreenSize(mContext)), imageViewAware, mTripPhotoDisplayImageOptions);
    }

    @Override
    protected void handleTripCategoryIcon() {
        mTripCategoryIcon.setImageDrawable(null);

        ImageViewAware imageViewAware = new ImageViewAware(mTripCategoryIcon, false);

        // The icon is requested by the item's category id, not by a trip field, with the same
        // "geo_256" argument the place and category rows pass.
        ImageLoader.getInstance().displayImage(Api.getCategoryPhotoWithParams(mTrip.getItem().getCategoryId(), "geo_256"), imageViewAware, mTripCategoryIconDisplayImageOptions);
    }
}
