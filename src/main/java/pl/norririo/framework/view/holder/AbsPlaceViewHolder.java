package pl.norririo.framework.view.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import pl.norririo.framework.holder.AbstractViewHolder;
import pl.norririo.framework.model.treespot.Item;

/**
 * Item view holder for place item
 */
public abstract class AbsPlaceViewHolder extends AbstractViewHolder<Item> {
	
	protected Item mPlace;

	protected TextView mPlaceName;
	/**
	 * These initialisers run before the subclass constructor body and field initialisers.
	 * Overrides of the id and options getters must not depend on subclass fields.
	 */
	protected int mPlaceNameTextViewId = getPlaceNameTextViewId();
	
	protected TextView mPlaceDistanceFromUser;
	protected int mPlaceDistanceFromUserTextViewId = getPlaceDistanceFromUserTextViewId();
	
	protected TextView mPlaceAddress;
	protected int mPlaceAddressTextViewId = getPlaceAddressTextViewId();
	
	protected TextView mPlaceWww;
	protected int mPlaceWwwTextViewId = getPlaceWwwTextViewId();
	
	protected TextView mPlaceEmail;
	protected int mPlaceEmailTextViewId = getPlaceEmailTextViewId();
	
	protected TextView mPlacePhone;
	protected int mPlacePhoneTextViewId = getPlacePhoneTextViewId();
	
	protected ImageView mPlacePhoto;
	protected int mPlacePhotoImageViewId = getPlacePhotoImageViewId();
	protected DisplayImageOptions mPlacePhotoDisplayImageOptions = getPlacePhotoDisplayImageOptions();
	
	protected ImageView mPlaceCategoryIcon;
	protected int mPlaceCategoryIconImageViewId = getPlaceCategoryIconImageViewId();
	protected DisplayImageOptions mPlaceCategoryIconDisplayImageOptions = getPlaceCategoryIconDisplayImageOptions();
	
	protected ImageView mPlaceBearingIcon;
	protected int mPlaceBearingIconImageViewId = getPlaceBearingIconImageViewId();
	
	
	/**
	 * Return id for place name {@link TextView}
	 * @return id
	 */
	protected abstract int getPlaceNameTextViewId();
	/**
	 * Return id for place distance from user {@link TextView}
	 * @return id
	 */
	protected abstract int getPlaceDistanceFromUserTextViewId();
	/**
	 * Return id for place address {@link TextView}
	 * @return id
	 */
	protected abstract int getPlaceAddressTextViewId();
	/**
	 * Return id for place www {@link TextView}
	 * @return id
	 */
	protected abstract int getPlaceWwwTextViewId();
	/**
	 * Return id for place email {@link TextView}
	 * @return id
	 */
	protected abstract int getPlaceEmailTextViewId();
	/**
	 * Return id for place phone {@link TextView}
	 * @return id
	 */
	protected abstract int getPlacePhoneTextViewId();
	/**
	 * Return id for place photo {@link ImageView}
	 * @return id
	 */
	protected abstract int getPlacePhotoImageViewId();
	/**
	 * Return id for place category icon {@link ImageView}
	 * @return id
	 */
	protected abstract int getPlaceCategoryIconImageViewId();
	/**
	 * Return options for place photo {@link DisplayImageOptions}
	 * @return options
	 */
	protected abstract DisplayImageOptions getPlacePhotoDisplayImageOptions();
	/**
	 * Return options for category icon {@link DisplayImageOptions}
	 * @return options
	 */
	protected abstract DisplayImageOptions getPlaceCategoryIconDisplayImageOptions();
	/**
	 * Return id for bearing icon {@link ImageView}
	 * @return id
	 */
	protected abstract int getPlaceBearingIconImageViewId();
	
	/**
	 * Prepare string to display as place name
	 */
	protected abstract String preparePlaceName();
	/**
	 * Prepare string to display as place distance from user
	 */
	protected abstract String preparePlaceDistanceFromUser();
	/**
	 * Prepare string to display as place address
	 */
	protected abstract String preparePlaceAddress();
	/**
	 * Prepare string to display as place www
	 */
	protected abstract String preparePlaceWww();
	/**
	 * Prepare string to display as place email
	 */
	protected abstract String preparePlaceEmail();
	/**
	 * Prepare string to display as place phone
	 */
	protected abstract String preparePlacePhone();
	/**
	 * Handle place name {@link TextView}
	 * @param name
	 */
	protected abstract void handlePlaceName(String name);
	/**
	 * Handle place distance from user {@link TextView}
	 * @param distance
	 */
	protected abstract void handlePlaceDistanceFromUser(String distance);
	/**
	 * Handle place address {@link TextView}
	 * @param address
	 */
	protected abstract void handlePlaceAddress(String address);
	/**
	 * Handle place www {@link TextView}
	 * @param www
	 */
	protected abstract void handlePlaceWww(String www);
	/**
	 * Handle place email {@link TextView}
	 * @param email
	 */
	protected abstract void handlePlaceEmail(String email);
	/**
	 * Handle place phone {@link TextView}
	 * @param phone
	 */
	protected abstract void handlePlacePhone(String phone);
	/**
	 * Handle place photo
	 */
	protected abstract void handlePlacePhoto();
	/**
	 * Handle place category icon {@link ImageView}
	 */
	protected abstract void handlePlaceCategoryIcon();
	
	/**
	 * Prepare bearing for place bearing icon
	 */
	protected abstract float preparePlaceBearing();

	/**
	 * Handle place bearing icon {@link ImageView}
	 * @param bearing
	 */
	protected abstract void handlePlaceBearingIcon(float bearing);
	
	@Override
	protected void initView() {
		
		// Any of these views may be absent from the layout. Its field is then null, and setObject
		// skips both its prepare and handle calls.
		mPlaceName = (TextView) mContentView.findViewById(mPlaceNameTextViewId);
		mPlaceDistanceFromUser = (TextView) mContentView.findViewById(mPlaceDistanceFromUserTextViewId);
		mPlaceAddress = (TextView) mContentView.findViewById(mPlaceAddressTextViewId);
		mPlaceWww = (TextView) mContentView.findViewById(mPlaceWwwTextViewId);
		mPlaceEmail = (TextView) mContentView.findViewById(mPlaceEmailTextViewId);
		mPlacePhone = (TextView) mContentView.findViewById(mPlacePhoneTextViewId);
		mPlacePhoto = (ImageView) mContentView.findViewById(mPlacePhotoImageViewId);
		mPlaceBearingIcon = (ImageView) mContentView.findViewById(mPlaceBearingIconImageViewId);
		mPlaceCategoryIcon = (ImageView) mContentView.findViewById(mPlaceCategoryIconImageViewId);
	}
	
	@Override
	public void setObject(int position,	Item object) {
		// Set first, so the prepare methods read the new place.
		mPlace = object;
		if(mPlaceName != null)
			handlePlaceName(preparePlaceName());
		if(mPlaceDistanceFromUser != null)
			handlePlaceDistanceFromUser(preparePlaceDistanceFromUser());
		if(mPlaceAddress != null)
			handlePlaceAddress(preparePlaceAddress());
		if(mPlaceWww != null)
			handlePlaceWww(preparePlaceWww());
		if(mPlaceEmail != null)
			handlePlaceEmail(preparePlaceEmail());
		if(mPlacePhone != null)
			handlePlacePhone(preparePlacePhone());
		if(mPlacePhoto != null)
			handlePlacePhoto();
		// The bearing is computed only when the icon view exists, so preparePlaceBearing is never
		// called for layouts without one.
		if(mPlaceBearingIcon != null)
			handlePlaceBearingIcon(preparePlaceBearing());
		if(mPlaceCategoryIcon != null)
			handlePlaceCategoryIcon();
	}

}
