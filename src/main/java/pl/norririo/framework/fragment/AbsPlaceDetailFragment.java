/*
 * Base fragment for a place detail screen that binds one place item's fields to views whose ids
 * and resources subclasses supply. The constructor caches layout ids, drawable ids and image
 * options from abstract getters. onCreate reads the place, or only its id, from the arguments, and
 * initView looks up each view. When loading ends, onLoadFinished passes each prepared value to its
 * handler, skipping any view the layout lacks. An attached activity that implements the nested
 * listener can receive photo and map clicks.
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
import pl.norririo.framework.model.treespot.Item;

public abstract class AbsPlaceDetailFragment extends BaseProgressFragment {

	/**
	 * Set only while attached to an activity that implements the listener and null otherwise, so
	 * callers must check it before use.
	 */
	protected OnFragmentInteractionListener mOnFragmentInteractionListener;

	/**
	 * Filled from the "object" argument; stays null when only "place_id" is given.
	 */
	protected Item mPlace;
	/**
	 * Zero unless "place_id" is given and "object" is absent.
	 */
	protected long mPlaceId;

	protected TextView mPlaceName;
	protected int mPlaceNameTextViewId;
	protected TextView mPlaceDescription;
	protected int mPlaceDescriptionTextViewId;
	protected TextView mPlaceDistanceFromUser;
	protected int mPlaceDistanceFromUserTextViewId;
	protected TextView mPlaceAddress;
	protected int mPlaceAddressTextViewId;
	protected TextView mPlaceWww;
	protected int mPlaceWwwTextViewId;
	protected TextView mPlaceEmail;
	protected int mPlaceEmailTextViewId;
	protected TextView mPlacePhone;
	protected int mPlacePhoneTextViewId;
	protected ImageView mPlacePhoto;
	protected int mPlacePhotoImageViewId;
	protected ImageView mPlaceCategoryIcon;
	protected int mPlaceCategoryIconImageViewId;
	protected TextView mPlacePhotoCount;
	protected int mPlacePhotoCountTextViewId;
	protected ImageView mPlaceGallery;
	protected int mPlaceGalleryImageViewId;
	protected ImageView mPlacePlanner;
	protected int mPlacePlannerViewId;
	protected View mPlaceMap;
	protected int mPlaceMapViewId;
	protected View mPlaceNavigate;
	protected int mPlaceNavigateViewId;
	protected ImageView mPlaceBearingIcon;
	protected int mPlaceBearingIconImageViewId;
	protected Spanned mPlaceDescriptionSpanned;

	/**
	 * Drawable ids and image options are cached here for subclasses; this class only stores them.
	 */
	protected int mPlacePhotoPlugDrawableId;
	protected int mPlaceAddToPlannerDrawableId;
	protected int mPlaceRemoveFromPlannerDrawableId;

	protected DisplayImageOptions mPlacePhotoDisplayImageOptions;
	protected DisplayImageOptions mPlaceCategoryIconDisplayImageOptions;

	/**
	 * Runs before any subclass field initializer, so each getter must return a value that does not
	 * depend on subclass instance fields, which still hold their defaults here. The cached ids are
	 * then fixed for the fragment's lifetime.
	 */
	public AbsPlaceDetailFragment() {
		mPlaceNameTextViewId = getPlaceNameTextViewId();
		mPlaceDescriptionTextViewId = getPlaceDescriptionTextViewId();
		mPlaceDistanceFromUserTextViewId = getPlaceDistanceFromUserTextViewId();
		mPlaceAddressTextViewId = getPlaceAddressTextViewId();
		mPlaceWwwTextViewId = getPlaceWwwTextViewId();
		mPlaceEmailTextViewId = getPlaceEmailTextViewId();
		mPlacePhoneTextViewId = getPlacePhoneTextViewId();
		mPlacePhotoImageViewId = getPlacePhotoImageViewId();
		mPlaceCategoryIconImageViewId = getPlaceCategoryIconImageViewId();
		mPlacePhotoCountTextViewId = getPlacePhotoCountTextViewId();
		mPlaceGalleryImageViewId = getPlaceGalleryImageViewId();
		mPlacePlannerViewId = getPlacePlannerImageViewId();
		mPlaceMapViewId = getPlaceMapViewId();
		mPlaceNavigateViewId = getPlaceNavigateViewId();
		mPlacePhotoPlugDrawableId = getPlacePhotoPlugDrawableId();
		mPlaceAddToPlannerDrawableId = getPlaceAddToPlannerDrawableId();
		mPlaceRemoveFromPlannerDrawableId = getPlaceRemoveFromPlannerDrawableId();
		mPlacePhotoDisplayImageOptions = getPlacePhotoDisplayImageOptions();
		mPlaceBearingIconImageViewId = getPlaceBearingIconImageViewId();
		mPlaceCategoryIconDisplayImageOptions = getPlaceCategoryIconDisplayImageOptions();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handleArguments(savedInstanceState);
	}

	/**
	 * Arguments must be set before onCreate, as getArguments() is dereferenced without a null
	 * check. A parcelable under "object" wins over "place_id"; with neither key both fields keep
	 * their defaults.
	 */
	private void handleArguments(Bundle savedInstanceState) {
		if (getArguments().containsKey("object"))
			mPlace = getArguments().getParcelable("object");
		else if (getArguments().containsKey("place_id"))
			mPlaceId = getArguments().getLong("place_id");
	}

	/**
	 * Every lookup goes through mContentView, so it must be set before this runs. An id absent
	 * from the layout yields null, which onLoadFinished treats as a field not shown; an id naming
	 * a view of another type makes the cast throw ClassCastException.
	 */
	@Override
	public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mPlaceName = (TextView) mContentView.findViewById(mPlaceNameTextViewId);
		mPlaceDescription = (TextView) mContentView.findViewById(mPlaceDescriptionTextViewId);
		mPlaceDistanceFromUser = (TextView) mContentView.findViewById(mPlaceDistanceFromUserTextViewId);
		mPlaceAddress = (TextView) mContentView.findViewById(mPlaceAddressTextViewId);
		mPlaceWww = (TextView) mContentView.findViewById(mPlaceWwwTextViewId);
		mPlaceEmail = (TextView) mContentView.findViewById(mPlaceEmailTextViewId);
		mPlacePhone = (TextView) mContentView.findViewById(mPlacePhoneTextViewId);
		mPlacePhoto = (ImageView) mContentView.findViewById(mPlacePhotoImageViewId);
		mPlaceCategoryIcon = (ImageView) mContentView.findViewById(mPlaceCategoryIconImageViewId);
		mPlacePhotoCount = (TextView) mContentView.findViewById(mPlacePhotoCountTextViewId);
		mPlaceGallery = (ImageView) mContentView.findViewById(mPlaceGalleryImageViewId);
		mPlacePlanner = (ImageView) mContentView.findViewById(mPlacePlannerViewId);
		// Map and navigate are held as plain Views, so any view type may carry these ids.
		mPlaceMap = mContentView.findViewById(mPlaceMapViewId);
		mPlaceNavigate = mContentView.findViewById(mPlaceNavigateViewId);
		mPlaceBearingIcon = (ImageView) mContentView.findViewById(mPlaceBearingIconImageViewId);
	}

	/**
	 * The base handling runs first, then the views are filled in a fixed order. The error code is
	 * not inspected here, so handlers also run after a failed load and must cope with mPlace being
	 * null.
	 */
	@Override
	public void onLoadFinished(int error) {
		super.onLoadFinished(error);

		// Each prepare method is called only when its view exists; for example, a layout without
		// the phone view never triggers preparePlacePhone.
		if (mPlaceName != null)
			handlePlaceName(preparePlaceName());

		if (mPlaceDescription != null)
			handlePlaceDescription(preparePlaceDescription());

		if (mPlaceDistanceFromUser != null)
			handlePlaceDistanceFromUser(preparePlaceDistanceFromUser());

		if (mPlaceAddress != null)
			handlePlaceAddress(preparePlaceAddress());

		if (mPlaceWww != null)
			handlePlaceWww(preparePlaceWww());

		if (mPlaceEmail != null)
			handlePlaceEmail(preparePlaceEmail());

		if (mPlacePhone != null)
			handlePlacePhone(preparePlacePhone());

		// These handlers take no argument and read the fragment's own fields instead.
		if (mPlacePhoto != null)
			handlePlacePhoto();

		if (mPlaceCategoryIcon != null)
			handlePlaceCategoryIcon();

		if (mPlacePhotoCount != null)
			handlePlacePhotoCount(preparePlacePhotoCount());

		if (mPlaceGallery != null)
			handlePlaceGallery();

		if (mPlacePlanner != null)
			handlePlacePlanner();

		if (mPlaceMap != null)
			handlePlaceMap();

		if (mPlaceNavigate != null)
			handlePlaceNavigate();

		if (mPlaceBearingIcon != null)
			handlePlaceBearingIcon(preparePlaceBearing());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// An activity that does not implement the listener leaves the field null instead of
		// failing.
		if (activity instanceof OnFragmentInteractionListener)
			mOnFragmentInteractionListener = (OnFragmentInteractionListener) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so that no callback reaches a detached activity.
		mOnFragmentInteractionListener = null;
	}

	public interface OnFragmentInteractionListener {
		public void onPhotoClicked(Item place);

		public void onMapClicked(Item place);
	}

	/**
	 * Each handler receives what the matching prepare method returned and applies it to the bound
	 * view.
	 */
	protected abstract void handlePlaceName(String name);

	protected abstract void handlePlaceDescription(Spanned description);

	protected abstract void handlePlaceDistanceFromUser(String distance);

	protected abstract void handlePlaceAddress(String address);

	protected abstract void handlePlaceWww(String www);

	protected abstract void handlePlaceEmail(String email);

	protected abstract void handlePlacePhone(String phone);

	protected abstract void handlePlacePhoto();

	protected abstract void handlePlacePhotoCount(String photoCount);

	protected abstract void handlePlaceGallery();

	protected abstract void handlePlacePlanner();

	protected abstract void handlePlaceCategoryIcon();

	protected abstract void handlePlaceMap();

	protected abstract void handlePlaceBearingIcon(float degreesFromLocation);

	protected abstract void handlePlaceNavigate();

	/**
	 * Prepare methods turn the loaded place into display values; each runs only when its view was
	 * found.
	 */
	protected abstract String preparePlaceName();

	protected abstract Spanned preparePlaceDescription();

	protected abstract String preparePlaceDistanceFromUser();

	protected abstract String preparePlaceAddress();

	protected abstract String preparePlaceWww();

	protected abstract String preparePlaceEmail();

	protected abstract String preparePlacePhone();

	protected abstract String preparePlacePhotoCount();

	protected abstract float preparePlaceBearing();

	/**
	 * Layout id getters are called from the constructor, before subclass fields are initialized.
	 */
	protected abstract int getPlaceNameTextViewId();

	protected abstract int getPlaceDescriptionTextViewId();

	protected abstract int getPlaceDistanceFromUserTextViewId();

	protected abstract int getPlaceAddressTextViewId();

	protected abstract int getPlaceWwwTextViewId();

	protected abstract int getPlaceEmailTextViewId();

	protected abstract int getPlacePhoneTextViewId();

	protected abstract int getPlacePhotoImageViewId();

	protected abstract int getPlaceCategoryIconImageViewId();

	protected abstract int getPlacePhotoCountTextViewId();

	protected abstract int getPlaceGalleryImageViewId();

	protected abstract int getPlaceMapViewId();

	protected abstract int getPlacePlannerImageViewId();

	protected abstract int getPlaceNavigateViewId();

	protected abstract int getPlaceBearingIconImageViewId();

	protected abstract int getPlacePhotoPlugDrawableId();

	protected abstract int getPlaceAddToPlannerDrawableId();

	protected abstract int getPlaceRemoveFromPlannerDrawableId();

	protected abstract DisplayImageOptions getPlacePhotoDisplayImageOptions();
	
	protected abstract DisplayImageOptions getPlaceCategoryIconDisplayImageOptions();

}
