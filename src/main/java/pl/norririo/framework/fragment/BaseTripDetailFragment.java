/*
 * Fills AbsTripDetailFragment's hooks for a trip detail screen: layout and view ids, drawables,
 * image options, and the text and behaviour of each view. The two factories store either a trip id
 * under "trip_id" or a whole Trip under "trip". doInBackground loads the trip's item, its planner
 * state and its description, parses the description HTML and computes the distance from the last
 * known location. The prepare methods turn that data into strings, and the matching handle methods
 * either show a string or hide its view. Photo and map taps go to mOnFragmentInteractionListener,
 * the planner button gets a PlannerListener, and the navigate button asks GpsService for
 * directions.
 */
package pl.norririo.framework.fragment;

import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import pl.norririo.framework.R;
import pl.norririo.framework.api.Api;
import pl.norririo.framework.listener.PlannerListener;
import pl.norririo.framework.model.treespot.Trip;
import pl.norririo.framework.service.GpsService;
import pl.norririo.framework.util.Gps;
import pl.norririo.framework.util.ScreenUtils;
import pl.norririo.framework.util.StringUtils;

public class BaseTripDetailFragment extends AbsTripDetailFragment {

    public static BaseTripDetailFragment newInstance(long tripId) {
        BaseTripDetailFragment baseTripDetailFragment = new BaseTripDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putLong("trip_id", tripId);
        baseTripDetailFragment.setArguments(arguments);
        return baseTripDetailFragment;
    }

    public static BaseTripDetailFragment newInstance(Trip trip) {
        BaseTripDetailFragment baseTripDetailFragment = new BaseTripDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("trip", trip);
        baseTripDetailFragment.setArguments(arguments);
        return baseTripDetailFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_trip_detail;
    }

    @Override
    public int doInBackground() {
        // loadItem must come first, because every later step reads mTrip.getItem(). loadInPlanner
        // sets the flag that handleTripPlanner reads, and the description is parsed once here into
        // mTripDescriptionSpanned for prepareTripDescription.
        mTrip.loadItem();
        mTrip.getItem().loadInPlanner();
        mTrip.getItem().loadDescription();
        mTripDescriptionSpanned = Html.fromHtml(mTrip.getItem().getDescription());

        // Without a last known location the item's distance is left unchanged. distanceTo returns
        // metres.
        Location location = Gps.getLastKnownLocation(getActivity());
        if (location != null) {
            mTrip.getItem().setDistanceFromUser(location.distanceTo(mTrip.getItem().getLocation()));
        }

        return super.doInBackground();
    }

    @Override
    protected int getTripNameTextViewId() {
        return R.id.trip_name;
    }

    @Override
    protected int getTripDescriptionTextViewId() {
        return R.id.trip_description;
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
    protected int getTripPhotoCountTextViewId() {
        return R.id.trip_photo_count;
    }

    @Override
    protected int getTripGalleryImageViewId() {
        return R.id.trip_gallery;
    }

    @Override
    protected int getTripPlannerImageViewId() {
        return R.id.trip_planner;
    }

    @Override
    protected int getTripMapViewId() {
        return R.id.trip_map;
    }

    @Override
    protected int getTripNavigateToBeginningViewId() {
        return R.id.trip_navigate_to_beginning;
    }

    @Override
    protected int getTripPhotoPlugDrawableId() {
        return R.drawable.plug;
    }

    @Override
    protected int getTripAddToPlannerDrawableId() {
        return R.drawable.add_to_planner;
    }

    @Override
    protected int getTripRemoveFromPlannerDrawableId() {
        return R.drawable.remove_from_planner;
    }

    @Override
    protected DisplayImageOptions getTripPhotoDisplayImageOptions() {
        // Both images use the default simple options; no placeholder or caching settings are
        // chosen here.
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
    protected Spanned prepareTripDescription() {
        return mTripDescriptionSpanned;
    }

    @Override
    protected String prepareTripDistanceFromUser() {
        // A negative distance yields null, and handleTripDistanceFromUser then hides the view.
        return mTrip.getItem().getDistanceFromUser() >= 0 ? StringUtils.prepareDistanceString(mTrip.getItem().getDistanceFromUser()) : null;
    }

    @Override
    protected String prepareTripDistance() {
        // Scaled by 1000 to match the metre value from distanceTo, which the same formatter takes
        // for the user distance; for example, 2.5 becomes 2500.0 before formatting.
        return StringUtils.prepareDistanceString(mTrip.getDistance() * 1000.0F);
    }

    @Override
    protected String prepareTripDuration() {
        return StringUtils.prepareDurationStringWithMinutes(mTrip.getDuration());
    }

    @Override
    protected String prepareTripDifficulty() {
        // Concatenation always yields a non-empty string, so handleTripDifficulty never hides its
        // view.
        return "" + mTrip.getDifficulty();
    }

    @Override
    protected String prepareTripPhotoCount() {
        // A null or empty image list gives null, and the count view is then hidden.
        return mTrip.getItem().getImageMultimedias() != null && mTrip.getItem().getImageMultimedias().size() > 0 ? String.valueOf(mTrip.getItem().getImageMultimedias().size()) : null;
    }

    @Override
    protected void handleTripName(String name) {
        // All the text handlers follow one pattern: non-empty text is shown, and null or empty
        // text hides the view. None of them makes a hidden view visible again.
        if (!TextUtils.isEmpty(name)) {
            mTripName.setText(name);
        } else {
            mTripName.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleTripDescription(Spanned description) {
        if (!TextUtils.isEmpty(description)) {
            mTripDescription.setText(description);
        } else {
            mTripDescription.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleTripDistanceFromUser(String distanceFromUser) {
        if (!TextUtils.isEmpty(distanceFromUser)) {
            mTripDistanceFromUser.setText(distanceFromUser);
        } else {
            mTripDistanceFromUser.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleTripDistance(String distance) {
        if (!TextUtils.isEmpty(distance)) {
            mTripDistance.setText(distance);
        } else {
            mTripDistance.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleTripDuration(String duration) {
        if (!TextUtils.isEmpty(duration)) {
            mTripDuration.setText(duration);
        } else {
            mTripDuration.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleTripDifficulty(String difficulty) {
        if (!TextUtils.isEmpty(difficulty)) {
            mTripDifficulty.setText(difficulty);
        } else {
            mTripDifficulty.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleTripPhoto() {
        // Needs a non-null image list, since its size is read directly. With images, the thumbnail
        // is loaded at the screen's largest size and a tap passes the trip to the listener.
        // Without images, the placeholder is shown if its id is non-zero; otherwise the view is
        // hidden.
        if (mTrip.getItem().getImageMultimedias().size() > 0) {
            ImageLoader.getInstance().displayImage(Api.getObjectPhotoWithParams(mTrip.getItem().getThumbId(), ScreenUtils.getMaxScreenSize(getActivity())), mTripPhoto, mTripPhotoDisplayImageOptions);
            mTripPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnFragmentInteractionListener != null) {
                        mOnFragmentInteractionListener.onPhotoClicked(mTrip);
                    }
                }
            });
        } else if (mTripPhotoPlugDrawableId != 0) {
            mTripPhoto.setImageResource(mTripPhotoPlugDrawableId);
        } else {
            mTripPhoto.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleTripCategoryIcon() {
        // The category icon is always requested, using the item's category id with "geo_256"; this
        // view is never hidden here.
        ImageLoader.getInstance().displayImage(Api.getCategoryPhotoWithParams(mTrip.getItem().getCategoryId(), "geo_256"), mTripCategoryIcon, mTripCategoryIconDisplayImageOptions);
    }

    @Override
    protected void handleTripPhotoCount(String photoCount) {
        if (!TextUtils.isEmpty(photoCount)) {
            mTripPhotoCount.setText(photoCount);
        } else {
            mTripPhotoCount.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleTripGallery() {
        // Only hides the gallery when there are no images; no click handler is set here.
        if (mTrip.getItem().getImageMultimedias() == null || mTrip.getItem().getImageMultimedias().size() == 0) {
            mTripGallery.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleTripPlanner() {
        // The icon reflects the current planner state, and a zero drawable id leaves the image as
        // it is.
        if (mTrip.getItem().isInPlanner()) {
            if (mTripRemoveFromPlannerDrawableId != 0) {
                mTripPlanner.setImageResource(mTripRemoveFromPlannerDrawableId);
            }
        } else {
            if (mTripAddToPlannerDrawableId != 0) {
                mTripPlanner.setImageResource(mTripAddToPlannerDrawableId);
            }
        }

        // The anonymous subclass's instance initializer runs after PlannerListener's constructor
        // and copies this fragment's add and remove drawable ids into the listener's fields.
        mTripPlanner.setOnClickListener(new PlannerListener(mTrip.getItem()) {
            {
                mPlannerAddToPlannerDrawableId = mTripAddToPlannerDrawableId;
                mPlannerRemoveFromPlannerDrawableId = mTripRemoveFromPlannerDrawableId;
            }
        });
    }

    @Override
    protected void handleTripMap() {
        // Taps forward the trip only while a listener is attached.
        mTripMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnFragmentInteractionListener != null) {
                    mOnFragmentInteractionListener.onMapClicked(mTrip);
                }
            }
        });
    }

    @Override
    protected void handleTripNavigateToBeginning() {
        // The button stays only when the device has a last known location, taken without a
        // default, and the item has coordinates; with no fix yet, for example, it is hidden. A tap
        // wraps the item's latitude and longitude in a Location named "trip_location" and passes
        // it to GpsService.getDirections.
        if (GpsService.getLastKnowLocationWithoutDefault(getActivity()) != null && mTrip.getItem().hasLocation()) {
            mTripNavigateToBeginning.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Location location = new Location("trip_location");
                    location.setLatitude(mTrip.getItem().getLatitude());
                    location.setLongitude(mTrip.getItem().getLongitude());
                    GpsService.getDirections(getActivity(), location);
                }
            });
        } else {
            mTripNavigateToBeginning.setVisibility(View.GONE);
        }
    }

}
