/*
 * Shows the details of one place on an Android screen by filling in the hooks of
 * AbsPlaceDetailFragment. The layout, view and drawable ids come from the getters. doInBackground
 * loads the place's description, planner state and multimedia, and parses the description HTML.
 * Each preparePlaceX method derives a value from mPlace, and the matching handlePlaceX method
 * either shows it or hides the view when it is missing. mPlace is shared by all of them, so the
 * loading in doInBackground has to happen before the values that depend on it are read.
 */
package pl.norririo.framework.fragment;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import pl.norririo.framework.R;
import pl.norririo.framework.api.Api;
import pl.norririo.framework.listener.PlannerListener;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.framework.service.GpsService;
import pl.norririo.framework.util.ScreenUtils;
import pl.norririo.framework.util.StringUtils;

public class BasePlaceDetailFragment extends AbsPlaceDetailFragment {

    // Static Methods --------------------------------------------------------------------------------------------------

    public static BasePlaceDetailFragment newInstance(long placeId) {
        // The two factories each store one argument: "place_id" carries only the id, while
        // "object" carries the whole parcelable Item.
        BasePlaceDetailFragment fragment = new BasePlaceDetailFragment();

        Bundle arguments = new Bundle();
        arguments.putLong("place_id", placeId);
        fragment.setArguments(arguments);

        return fragment;
    }

    public static BasePlaceDetailFragment newInstance(Item place) {
        BasePlaceDetailFragment fragment = new BasePlaceDetailFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable("object", place);
        fragment.setArguments(arguments);

        return fragment;
    }

    // Constructor -----------------------------------------------------------------------------------------------------

    public BasePlaceDetailFragment() {
    }

    // Methods ---------------------------------------------------------------------------------------------------------

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_place_detail;
    }

    @Override
    public int doInBackground() {
        // These three loads fill in data that later steps read: the description, the isInPlanner
        // flag used by handlePlacePlanner, and the image list used by the photo, count and gallery
        // handlers.
        this.mPlace.loadDescription();
        this.mPlace.loadInPlanner();
        this.mPlace.loadMultimedias();

        // The description is parsed here, off the UI thread, and cached in
        // mPlaceDescriptionSpanned, which preparePlaceDescription returns later.
        this.mPlaceDescriptionSpanned = Html.fromHtml(this.mPlace.getDescription());

        return 0;
    }

    @Override
    protected int getPlaceNameTextViewId() {
        return R.id.place_name;
    }

    @Override
    protected int getPlaceDescriptionTextViewId() {
        return R.id.place_description;
    }

    @Override
    protected int getPlaceDistanceFromUserTextViewId() {
        return R.id.place_distance_from_user;
    }

    @Override
    protected int getPlaceAddressTextViewId() {
        return R.id.place_address;
    }

    @Override
    protected int getPlaceWwwTextViewId() {
        return R.id.place_www;
    }

    @Override
    protected int getPlaceEmailTextViewId() {
        return R.id.place_email;
    }

    @Override
    protected int getPlacePhoneTextViewId() {
        return R.id.place_phone;
    }

    @Override
    protected int getPlacePhotoImageViewId() {
        return R.id.place_photo;
    }

    @Override
    protected int getPlaceCategoryIconImageViewId() {
        return R.id.place_category_icon;
    }

    @Override
    protected int getPlacePhotoCountTextViewId() {
        return R.id.place_photo_count;
    }

    @Override
    protected int getPlaceGalleryImageViewId() {
        return R.id.place_gallery;
    }

    @Override
    protected int getPlacePlannerImageViewId() {
        return R.id.place_planner;
    }

    @Override
    protected int getPlaceMapViewId() {
        return R.id.place_map;
    }

    @Override
    protected int getPlaceNavigateViewId() {
        return R.id.place_navigate;
    }

    @Override
    protected int getPlacePhotoPlugDrawableId() {
        return R.drawable.plug;
    }

    @Override
    protected int getPlaceAddToPlannerDrawableId() {
        return R.drawable.add_to_planner;
    }

    @Override
    protected int getPlaceRemoveFromPlannerDrawableId() {
        return R.drawable.remove_from_planner;
    }

    @Override
    protected int getPlaceBearingIconImageViewId() {
        return R.id.place_bearing_icon;
    }

    @Override
    protected DisplayImageOptions getPlacePhotoDisplayImageOptions() {
        // Both image views use the library's default display options; a subclass can override
        // these to add placeholders or caching.
        return DisplayImageOptions.createSimple();
    }

    @Override
    protected DisplayImageOptions getPlaceCategoryIconDisplayImageOptions() {
        return DisplayImageOptions.createSimple();
    }

    @Override
    protected String preparePlaceName() {
        return this.mPlace.getName();
    }

    @Override
    protected Spanned preparePlaceDescription() {
        return this.mPlaceDescriptionSpanned;
    }

    @Override
    protected String preparePlaceDistanceFromUser() {
        // A negative distance stands for "unknown" and becomes null, so
        // handlePlaceDistanceFromUser hides the view; a distance of 0 is still formatted and
        // shown.
        return this.mPlace.getDistanceFromUser() >= 0
                ? StringUtils.prepareDistanceString(this.mPlace.getDistanceFromUser()) : null;
    }

    @Override
    protected String preparePlaceAddress() {
        return this.mPlace.getAddress();
    }

    @Override
    protected String preparePlacePhotoCount() {
        // A null or empty image list gives null, which hides the count view; three images give
        // "3".
        return this.mPlace.getImageMultimedias() != null
                && this.mPlace.getImageMultimedias().size() > 0
                ? String.valueOf(this.mPlace.getImageMultimedias().size()) : null;
    }

    @Override
    protected String preparePlaceWww() {
        return this.mPlace.getWww();
    }

    @Override
    protected String preparePlaceEmail() {
        return this.mPlace.getEmail();
    }

    @Override
    protected String preparePlacePhone() {
        return this.mPlace.getPhone();
    }

    @Override
    protected float preparePlaceBearing() {
        // -1 marks "no bearing" and is returned when either the user's last location or the place
        // location is missing.
        float bearing = -1;

        final Location last = GpsService.getLastKnowLocationWithoutDefault(this.getActivity());
        if (last != null && this.mPlace.getLocation() != null) {
            // bearingTo gives degrees in the range -180 to 180, so negative values are shifted
            // into 0 to 360; for example, -90 becomes 270.
            bearing = last.bearingTo(this.mPlace.getLocation());
            if (bearing < 0) {
                bearing = 360 + bearing;
            }
        }

        return bearing;
    }

    @Override
    protected void handlePlaceName(String placeName) {
        // TextUtils.isEmpty treats both null and "" as empty, so a missing field collapses its
        // view with GONE instead of showing blank text; the other text handlers follow the same
        // rule.
        if (!TextUtils.isEmpty(placeName)) {
            this.mPlaceName.setText(placeName);
        } else {
            this.mPlaceName.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handlePlaceDescription(Spanned placeDescription) {
        if (!TextUtils.isEmpty(placeDescription)) {
            this.mPlaceDescription.setText(placeDescription);
        } else {
            this.mPlaceDescription.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handlePlaceDistanceFromUser(String placeDistanceFromUser) {
        if (!TextUtils.isEmpty(placeDistanceFromUser)) {
            this.mPlaceDistanceFromUser.setText(placeDistanceFromUser);
        } else {
            this.mPlaceDistanceFromUser.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handlePlaceAddress(String placeAddress) {
        if (!TextUtils.isEmpty(placeAddress)) {
            this.mPlaceAddress.setText(placeAddress);
        } else {
            this.mPlaceAddress.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handlePlaceWww(String placeWww) {
        if (!TextUtils.isEmpty(placeWww)) {
            this.mPlaceWww.setText(placeWww);
        } else {
            this.mPlaceWww.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handlePlaceEmail(String placeEmail) {
        if (!TextUtils.isEmpty(placeEmail)) {
            this.mPlaceEmail.setText(placeEmail);
        } else {
            this.mPlaceEmail.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handlePlacePhone(String placePhone) {
        if (!TextUtils.isEmpty(placePhone)) {
            this.mPlacePhone.setText(placePhone);
        } else {
            this.mPlacePhone.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handlePlacePhoto() {
        // Takes this branch when at least one image exists; the photo shown is the place's
        // thumbnail id, requested at the largest screen dimension.
        if (this.mPlace.getImageMultimedias().size() > 0) {
            ImageLoader.getInstance().displayImage(Api.getObjectPhotoWithParams(this.mPlace.getThumbId(),
                    ScreenUtils.getMaxScreenSize(this.getActivity())), mPlacePhoto, mPlacePhotoDisplayImageOptions);
            this.mPlacePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener can be null when no host is attached, so the click is ignored
                    // in that case.
                    if (mOnFragmentInteractionListener != null) {
                        mOnFragmentInteractionListener.onPhotoClicked(mPlace);
                    }
                }
            });
        } else {
            // <editor-fold collapsed="true" desc="No photo">

            if (this.mPlacePhotoPlugDrawableId != 0) {
                // A plug drawable id of 0 means none is configured, and the photo view is hidden
                // instead.
                this.mPlacePhoto.setImageResource(this.mPlacePhotoPlugDrawableId);
            } else {
                this.mPlacePhoto.setVisibility(View.GONE);
            }

            // </editor-fold>

        }
    }

    @Override
    protected void handlePlaceCategoryIcon() {
        // Requests the category's image from Api with the fixed "geo_256" parameter and loads it
        // asynchronously into the icon view.
        ImageLoader.getInstance().displayImage(Api.getCategoryPhotoWithParams(this.mPlace.getCategoryId(),
                "geo_256"), mPlaceCategoryIcon, mPlaceCategoryIconDisplayImageOptions);
    }

    @Override
    protected void handlePlacePhotoCount(String placePhotoCount) {
        if (!TextUtils.isEmpty(placePhotoCount)) {
            this.mPlacePhotoCount.setText(placePhotoCount);
        } else {
            this.mPlacePhotoCount.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handlePlaceGallery() {
        // The gallery stays visible when there are images and is hidden only when the list is null
        // or empty.
        if (this.mPlace.getImageMultimedias() == null || this.mPlace.getImageMultimedias().size() == 0) {
            // <editor-fold collapsed="true" desc="Hide gallery">

            this.mPlaceGallery.setVisibility(View.GONE);

            // </editor-fold>
        }
    }

    @Override
    protected void handlePlaceMap() {
        if (this.mPlace.hasLocation()) {
            // <editor-fold collapsed="true" desc="Show map">

            this.mPlaceMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnFragmentInteractionListener != null) {
                        mOnFragmentInteractionListener.onMapClicked(mPlace);
                    }
                }
            });

            // </editor-fold>

        } else {
            // <editor-fold collapsed="true" desc="Hide map">

            this.mPlaceMap.setVisibility(View.GONE);

            // </editor-fold>
        }
    }

    @Override
    protected void handlePlaceNavigate() {
        // Navigation needs both a known user location and a place location; without either one,
        // the button is hidden.
        if (GpsService.getLastKnowLocationWithoutDefault(this.getActivity()) != null
                && this.mPlace.hasLocation()) {
            // The target location is built once from the place's latitude and longitude, and the
            // click listener captures it, so later clicks reuse these coordinates.
            final Location placeLocation = new Location("place_location");
            placeLocation.setLatitude(this.mPlace.getLatitude());
            placeLocation.setLongitude(this.mPlace.getLongitude());

            this.mPlaceNavigate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GpsService.getDirections(getActivity(), placeLocation);
                }
            });
        } else {
            // <editor-fold collapsed="true" desc="Hide navigate">
            this.mPlaceNavigate.setVisibility(View.GONE);
            // </editor-fold>
        }
    }

    @Override
    protected void handlePlaceBearingIcon(float placeBearing) {
        // Both the "no bearing" value -1 and a bearing of exactly 0 leave the icon unrotated; any
        // value above 0 rotates it by that many degrees.
        if (placeBearing > 0) {
            ViewCompat.setRotation(this.mPlaceBearingIcon, placeBearing);
        }
    }

    @Override
    protected void handlePlacePlanner() {
        // The starting icon reflects the current planner state, and a drawable id of 0 leaves the
        // existing image unchanged.
        if (this.mPlace.isInPlanner()) {
            // <editor-fold collapsed="true" desc="Is in planner">

            if (this.mPlaceRemoveFromPlannerDrawableId != 0) {
                this.mPlacePlanner.setImageResource(this.mPlaceRemoveFromPlannerDrawableId);
            }

            // </editor-fold>

        } else {
            // <editor-fold collapsed="true" desc="Is not in planner">

            if (this.mPlaceAddToPlannerDrawableId != 0) {
                this.mPlacePlanner.setImageResource(this.mPlaceAddToPlannerDrawableId);
            }

            // </editor-fold>
        }
        // The instance initializer hands PlannerListener the same add and remove drawable ids, so
        // the listener uses the icons this fragment was configured with.
        this.mPlacePlanner.setOnClickListener(new PlannerListener(this.mPlace) {
            {
                this.mPlannerAddToPlannerDrawableId = BasePlaceDetailFragment.this.mPlaceAddToPlannerDrawableId;
                this.mPlannerRemoveFromPlannerDrawableId = BasePlaceDetailFragment.this.mPlaceRemoveFromPlannerDrawableId;
            }
        });
    }
}
