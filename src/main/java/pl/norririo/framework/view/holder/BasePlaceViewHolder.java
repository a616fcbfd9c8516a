/*
 * Fills a standard place row with the name, distance, address, website, email, phone, a photo, a
 * category icon and a bearing arrow. Each text hook shows its view with the prepared text, or
 * hides it with GONE when the value is null or empty. The bearing runs from the device's last
 * known location to the place and rotates the bearing icon. The photo and the icon are loaded by
 * id through the shared ImageLoader.
 */
package pl.norririo.framework.view.holder;

import android.location.Location;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import pl.norririo.framework.R;
import pl.norririo.framework.api.Api;
import pl.norririo.framework.service.GpsService;
import pl.norririo.framework.util.ScreenUtils;
import pl.norririo.framework.util.StringUtils;

/**
 * Standard Place list element view holder class
 * 
 */
public class BasePlaceViewHolder extends AbsPlaceViewHolder {

	@Override
	protected int getLayoutId() {
		return R.layout.base_row_place;
	}

	@Override
	protected int getPlaceNameTextViewId() {
		return R.id.place_name;
	}
	
	@Override
	protected int getPlaceDistanceFromUserTextViewId() {
		return R.id.place_distance_from_user;
	}
	
	@Override
	protected int getPlaceBearingIconImageViewId() {
		return R.id.place_bearing_icon;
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
	protected DisplayImageOptions getPlacePhotoDisplayImageOptions() {
		return DisplayImageOptions.createSimple();
	}
	
	@Override
	protected DisplayImageOptions getPlaceCategoryIconDisplayImageOptions() {
		return DisplayImageOptions.createSimple();
	}

	@Override
	protected String preparePlaceName() {
		return mPlace.getName();
	}
	
	@Override
	protected String preparePlaceDistanceFromUser() {
		// Values below zero give null, so the distance view is hidden; zero and above go to
		// StringUtils.prepareDistanceString.
		double distance = mPlace.getDistanceFromUser();
		
		String distanceStr = null;
		if(distance >= 0){
			distanceStr = StringUtils.prepareDistanceString(distance);
		}
		
		return distanceStr;
	}
	
	@Override
	protected String preparePlaceAddress() {
		return mPlace.getAddress();
	}
	
	@Override
	protected String preparePlaceWww() {
		return mPlace.getWww();
	}
	
	@Override
	protected String preparePlaceEmail() {
		return mPlace.getEmail();
	}
	
	@Override
	protected String preparePlacePhone() {
		return mPlace.getPhone();
	}
	
	@Override
	protected float preparePlaceBearing() {
		// Without a last known location or a place location the method returns -1, which
		// handlePlaceBearingIcon ignores.
		Location lastKnownLocation =  GpsService.getLastKnowLocationWithoutDefault(mContext);
		float bearing = -1;
		if(lastKnownLocation != null && mPlace.getLocation() != null)
		{
			// Location.bearingTo gives degrees east of true north in the range -180 to 180; adding
			// 360 to a negative value moves it into 0 to 360, so -90 becomes 270.
			bearing = lastKnownLocation.bearingTo(mPlace.getLocation());
			if(bearing < 0)
				bearing += 360;
		}
		
		return bearing;
	}

	@Override
	protected void handlePlaceName(String name) {
		// Every text field below repeats this pattern: isEmpty covers both null and "", and
		// VISIBLE is set again because an earlier call may have hidden the view.
		if (!TextUtils.isEmpty(name)) {
			mPlaceName.setText(name);
			mPlaceName.setVisibility(View.VISIBLE);
		} else
			mPlaceName.setVisibility(View.GONE);
	}
	
	@Override
	protected void handlePlaceDistanceFromUser(String distance) {
		if (!TextUtils.isEmpty(distance)) {
			mPlaceDistanceFromUser.setText(distance);
			mPlaceDistanceFromUser.setVisibility(View.VISIBLE);
		} else
		{
			mPlaceDistanceFromUser.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void handlePlaceAddress(String address) {
		if (!TextUtils.isEmpty(address)) {
			mPlaceAddress.setText(address);
			mPlaceAddress.setVisibility(View.VISIBLE);
		} else
			mPlaceAddress.setVisibility(View.GONE);
	}
	
	@Override
	protected void handlePlaceWww(String www) {
		if (!TextUtils.isEmpty(www)) {
			mPlaceWww.setText(www);
			mPlaceWww.setVisibility(View.VISIBLE);
		} else
			mPlaceWww.setVisibility(View.GONE);
	}
	
	@Override
	protected void handlePlaceEmail(String email) {
		if (!TextUtils.isEmpty(email)) {
			mPlaceEmail.setText(email);
			mPlaceEmail.setVisibility(View.VISIBLE);
		} else
			mPlaceEmail.setVisibility(View.GONE);
	}
	
	@Override
	protected void handlePlacePhone(String phone) {
		if (!TextUtils.isEmpty(phone)) {
			mPlacePhone.setText(phone);
			mPlacePhone.setVisibility(View.VISIBLE);
		} else
			mPlacePhone.setVisibility(View.GONE);
	}
	
	@Override
	protected void handlePlacePhoto() {
		// Cleared before loading so an earlier photo does not show while the new one loads; false
		// in ImageViewAware skips measuring the view's actual size.
		mPlacePhoto.setImageDrawable(null);

        ImageViewAware imageViewAware = new ImageViewAware(mPlacePhoto, false);

        ImageLoader.getInstance().displayImage(Api.getObjectPhotoWithParams(mPlace.getThumbId(), ScreenUtils.getMaxScreenSize(mContext)), imageViewAware, mPlacePhotoDisplayImageOptions);
	}
	
	@Override
	protected void handlePlaceBearingIcon(float bearing) {
		// Only positive bearings rotate the icon, so -1 and exactly 0 leave whatever rotation an
		// earlier call set; ViewCompat.setRotation takes degrees, and positive values turn
		// clockwise.
		if(bearing > 0){
			ViewCompat.setRotation(mPlaceBearingIcon, bearing);
		}
	}
	
	@Override
	protected void handlePlaceCategoryIcon() {
		mPlaceCategoryIcon.setImageDrawable(null);

        ImageViewAware imageViewAware = new ImageViewAware(mPlaceCategoryIcon, false);

        // The icon is requested by the place's category id, with the same "geo_256" argument the
        // trip and category rows pass.
        ImageLoader.getInstance().displayImage(Api.getCategoryPhotoWithParams(mPlace.getCategoryId(), "geo_256"), imageViewAware, mPlaceCategoryIconDisplayImageOptions);
	}
}
