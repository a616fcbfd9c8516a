/*
 * Base fragment for showing one trip's details: subclasses supply view ids, drawable ids, image
 * options, text preparation and per-view handling, while this class wires them together. onCreate
 * reads the trip or its id from the arguments. initView then looks up each view by its
 * subclass-supplied id, and onLoadFinished runs a prepare/handle pair for every view that was
 * found. The hosting activity becomes the click listener when it implements
 * OnFragmentInteractionListener, and the reference is dropped on detach.
 */
package pl.norririo.framework.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import pl.norririo.framework.fragment.base.BaseProgressFragment;
import pl.norririo.framework.model.treespot.Trip;

/**
 * Data preparing, handling and loading abstract class for Trip Detail
 */
public abstract class AbsTripDetailFragment extends BaseProgressFragment {

    /**
     * Callbacks for the hosting activity; each one passes the trip the user acted on.
     */
    public interface OnFragmentInteractionListener {
        public void onPhotoClicked(Trip trip);
        public void onMapClicked(Trip trip);
    }

    /**
     * Set in onAttach only when the activity implements the interface and cleared in onDetach, so
     * callers must check it for null first.
     */
    protected OnFragmentInteractionListener mOnFragmentInteractionListener;
    /**
     * Filled from the "trip" argument; when only an id was passed it stays null here.
     */
    protected Trip mTrip;
    /**
     * Held for subclasses that convert the description once and return it from
     * prepareTripDescription.
     */
    protected Spanned mTripDescriptionSpanned;
    /**
     * Stays 0 when the arguments carried a full trip instead of an id.
     */
    protected long mTripId;
    protected TextView mTripName, mTripDescription, mTripDistanceFromUser, mTripDistance, mTripDuration, mTripDifficulty, mTripPhotoCount;
    protected ImageView mTripPhoto, mTripCategoryIcon, mTripGallery, mTripPlanner;
    protected View mTripMap, mTripNavigateToBeginning;

    /**
     * These initializers run inside the base constructor, before any subclass field initializer or
     * constructor body, so the overriding getters must return values that do not depend on
     * subclass instance state.
     */
    protected int mTripNameTextViewId = getTripNameTextViewId();
    protected int mTripDescriptionTextViewId = getTripDescriptionTextViewId();
    protected int mTripDistanceFromUserTextViewId = getTripDistanceFromUserTextViewId();
    protected int mTripDistanceTextViewId = getTripDistanceTextViewId();
    protected int mTripDurationTextViewId = getTripDurationTextViewId();
    protected int mTripDifficultyTextViewId = getTripDifficultyTextViewId();
    protected int mTripPhotoImageViewId = getTripPhotoImageViewId();
    protected int mTripCategoryIconImageViewId = getTripCategoryIconImageViewId();
    protected int mTripPhotoCountTextViewId = getTripPhotoCountTextViewId();
    protected int mTripGalleryImageViewId = getTripGalleryImageViewId();
    protected int mTripPlannerViewId = getTripPlannerImageViewId();
    protected int mTripMapViewId = getTripMapViewId();
    protected int mTripNavigateToBeginningViewId = getTripNavigateToBeginningViewId();

    /**
     * Drawable ids are fetched once here, like the view ids, and kept for the handle methods.
     */
    protected int mTripPhotoPlugDrawableId = getTripPhotoPlugDrawableId();
    protected int mTripAddToPlannerDrawableId = getTripAddToPlannerDrawableId();
    protected int mTripRemoveFromPlannerDrawableId = getTripRemoveFromPlannerDrawableId();

    /**
     * Image loader options are likewise built once per fragment instance, during construction.
     */
    protected DisplayImageOptions mTripPhotoDisplayImageOptions = getTripPhotoDisplayImageOptions();
    protected DisplayImageOptions mTripCategoryIconDisplayImageOptions = getTripCategoryIconDisplayImageOptions();

    /**
     * Creates new instance
     */
    public AbsTripDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read here so the trip or its id is known before the view is built and
        // loading starts.
        handleArguments(savedInstanceState);
    }

    protected void handleArguments(Bundle savedInstanceState) {
        // A full "trip" argument wins over "trip_id"; when neither key exists both fields keep
        // their defaults of null and 0. getArguments() is dereferenced, so the fragment has to be
        // created with arguments set.
        if (getArguments().containsKey("trip")) {
            mTrip = getArguments().getParcelable("trip");
        } else if (getArguments().containsKey("trip_id")) {
            mTripId = getArguments().getLong("trip_id");
        }
    }

    @Override
    public void initView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // mContentView must already be inflated by the base class; an id not present in the layout
        // yields null, which onLoadFinished uses to skip that section.
        mTripName = (TextView) mContentView.findViewById(mTripNameTextViewId);
        mTripDescription = (TextView) mContentView.findViewById(mTripDescriptionTextViewId);
        mTripDistanceFromUser = (TextView) mContentView.findViewById(mTripDistanceFromUserTextViewId);
        mTripDistance = (TextView) mContentView.findViewById(mTripDistanceTextViewId);
        mTripDuration = (TextView) mContentView.findViewById(mTripDurationTextViewId);
        mTripDifficulty = (TextView) mContentView.findViewById(mTripDifficultyTextViewId);
        mTripPhoto = (ImageView) mContentView.findViewById(mTripPhotoImageViewId);
        mTripCategoryIcon = (ImageView) mContentView.findViewById(mTripCategoryIconImageViewId);
        mTripPhotoCount = (TextView) mContentView.findViewById(mTripPhotoCountTextViewId);
        mTripGallery = (ImageView) mContentView.findViewById(mTripGalleryImageViewId);
        mTripPlanner = (ImageView) mContentView.findViewById(mTripPlannerViewId);
        mTripMap = mContentView.findViewById(mTripMapViewId);
        mTripNavigateToBeginning = mContentView.findViewById(mTripNavigateToBeginningViewId);
    }

    @Override
    public void onLoadFinished(final int errorCode) {
        // Base handling runs first, then each section is filled in a fixed order.
        super.onLoadFinished(errorCode);

        // A prepare method is only called when its view exists, so a layout without, for example,
        // a distance view never computes that text. errorCode goes only to the base class; the
        // sections below are filled whatever its value.
        if (mTripName != null) {
            handleTripName(prepareTripName());
        }
        if (mTripDescription != null) {
            handleTripDescription(prepareTripDescription());
        }
        if (mTripDistanceFromUser != null) {
            handleTripDistanceFromUser(prepareTripDistanceFromUser());
        }
        if (mTripDistance != null) {
            handleTripDistance(prepareTripDistance());
        }
        if (mTripDuration != null) {
            handleTripDuration(prepareTripDuration());
        }
        if (mTripDifficulty != null) {
            handleTripDifficulty(prepareTripDifficulty());
        }
        // Photo, icon, gallery, planner, map and navigation handlers take no prepared value;
        // subclasses work from the fragment's fields directly.
        if (mTripPhoto != null) {
            handleTripPhoto();
        }
        if (mTripCategoryIcon != null) {
            handleTripCategoryIcon();
        }
        if (mTripPhotoCount != null) {
            handleTripPhotoCount(prepareTripPhotoCount());
        }
        if (mTripGallery != null) {
            handleTripGallery();
        }
        if (mTripPlanner != null) {
            handleTripPlanner();
        }
        if (mTripMap != null) {
            handleTripMap();
        }
        if (mTripNavigateToBeginning != null) {
            handleTripNavigateToBeginning();
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // An activity that does not implement the interface leaves the listener null rather than
        // causing an exception.
        if (activity instanceof OnFragmentInteractionListener) {
            mOnFragmentInteractionListener = (OnFragmentInteractionListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference keeps handlers from calling into an activity the fragment no
        // longer belongs to.
        mOnFragmentInteractionListener = null;
    }

    /**
     * View ids to look up in the content view; returning an id that is absent from the layout
     * turns that section off.
     */
    protected abstract int getTripNameTextViewId();

    protected abstract int getTripDescriptionTextViewId();

    protected abstract int getTripDistanceFromUserTextViewId();

    protected abstract int getTripDistanceTextViewId();

    protected abstract int getTripDurationTextViewId();

    protected abstract int getTripDifficultyTextViewId();

    protected abstract int getTripPhotoImageViewId();

    protected abstract int getTripCategoryIconImageViewId();

    protected abstract int getTripPhotoCountTextViewId();

    protected abstract int getTripGalleryImageViewId();

    protected abstract int getTripMapViewId();

    protected abstract int getTripNavigateToBeginningViewId();

    /**
     * Drawable that may stand in for the trip photo; how it is used is up to handleTripPhoto.
     */
    protected abstract int getTripPhotoPlugDrawableId();

    protected abstract int getTripPlannerImageViewId();

    protected abstract int getTripAddToPlannerDrawableId();

    protected abstract int getTripRemoveFromPlannerDrawableId();

    /**
     * Prepare methods build display values from the loaded data and are called only when the
     * matching view exists.
     */
    protected abstract String prepareTripName();

    protected abstract Spanned prepareTripDescription();

    protected abstract String prepareTripDistanceFromUser();

    protected abstract String prepareTripDistance();

    protected abstract String prepareTripDuration();

    protected abstract String prepareTripDifficulty();

    protected abstract String prepareTripPhotoCount();

    /**
     * Handle methods receive the prepared value and write it into their view, which is always
     * non-null when they are called.
     */
    protected abstract void handleTripName(final String tripName);

    protected abstract void handleTripDescription(final Spanned tripDescription);

    protected abstract void handleTripDistanceFromUser(final String distanceFromUser);

    protected abstract void handleTripDistance(final String distance);

    protected abstract void handleTripDuration(final String duration);

    protected abstract void handleTripDifficulty(final String difficulty);

    protected abstract void handleTripPhoto();

    protected abstract void handleTripCategoryIcon();

    protected abstract void handleTripPhotoCount(final String tripPhotoCount);

    protected abstract void handleTripGallery();

    protected abstract void handleTripPlanner();

    protected abstract void handleTripMap();

    protected abstract void handleTripNavigateToBeginning();

    /**
     * Read once during construction into the display option fields.
     */
    protected abstract DisplayImageOptions getTripPhotoDisplayImageOptions();

    protected abstract DisplayImageOptions getTripCategoryIconDisplayImageOptions();
}
