/*
 * Shows the details of a single place: the photo, name, address, contact rows, distance with a
 * direction arrow, and an HTML description. The base class is extended by small hooks.
 * doInBackground loads the item params, the city and the param group with key 1 on top of the base
 * load. The prepare methods pick the text, and the handle methods either fill a row and make it
 * clickable or hide its container when the text is empty. The scroll callback moves the photo at
 * half the scroll speed.
 */
package pl.norririo.treespot.willaroz.fragment;

import android.content.ActivityNotFoundException;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import pl.norririo.framework.api.Api;
import pl.norririo.framework.database.table.treespot.ItemParamGroupTable;
import pl.norririo.framework.fragment.BasePlaceDetailFragment;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.framework.model.treespot.ItemParamGroup;
import pl.norririo.framework.service.GpsService;
import pl.norririo.framework.util.DrawableUtils;
import pl.norririo.framework.util.IntentUtils;
import pl.norririo.framework.util.ScreenUtils;
import pl.norririo.framework.util.StringUtils;
import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.util.ImageLoaderOptions;
import pl.norririo.treespot.willaroz.util.KatoImageLoadingListener;
import pl.norririo.treespot.willaroz.util.ObservableScrollView;
import pl.norririo.treespot.willaroz.util.SingleToast;

public class PlaceDetailFragment extends BasePlaceDetailFragment implements ObservableScrollView.Callbacks {

	public static final String TAG = PlaceDetailFragment.class.getName();
	/**
	 * Primary key used in doInBackground to load the param group kept in mImported.
	 */
	public static final long IMPORTED_ITEM_PARAM_GROUP_ID = 1l;
	
    private WebView mPlaceWebViewDescription;
    /**
     * Param group loaded by primary key IMPORTED_ITEM_PARAM_GROUP_ID; filled in doInBackground.
     */
    ItemParamGroup mImported;
    private ObservableScrollView mScrollView;
    private LinearLayout mAddressContainer;
    private LinearLayout mPhoneContainer;
    private LinearLayout mEmailContainer;
    private LinearLayout mWwwContainer;
    private LinearLayout mPhotoContainer;
    
	public PlaceDetailFragment() {
        // Required empty public constructor
    }
	
    /**
     * Builds the fragment from a place id under "place_id". The other factory passes the whole
     * Item under "object", so each instance gets only one of the two keys.
     */
    public static PlaceDetailFragment newInstance(long placeId) {
    	PlaceDetailFragment fragment = new PlaceDetailFragment();
        Bundle args = new Bundle();
        args.putLong("place_id", placeId);
        fragment.setArguments(args);
        return fragment;
    }
    
    public static PlaceDetailFragment newInstance(Item place) {
    	PlaceDetailFragment fragment = new PlaceDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("object", place);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	// The base inflates mContentView first, so the lookups below must come after this call.
    	super.initView(inflater, container, savedInstanceState);
    	
    	mAddressContainer = (LinearLayout) mContentView.findViewById(R.id.place_address_container);
    	mPhoneContainer = (LinearLayout) mContentView.findViewById(R.id.place_phone_container);
    	mEmailContainer = (LinearLayout) mContentView.findViewById(R.id.place_mail_container);
    	mWwwContainer = (LinearLayout) mContentView.findViewById(R.id.place_www_container);
    	mPhotoContainer = (LinearLayout) mContentView.findViewById(R.id.place_photo_container);
        mPlaceWebViewDescription = (WebView) mContentView.findViewById(R.id.place_web_description);
        mScrollView = (ObservableScrollView) mContentView.findViewById(R.id.detail_root);
		// Registers this fragment so onScrollChanged receives the scroll offset of the root view.
		mScrollView.setCallbacks(this);
    }
    
    @Override
    protected void handlePlacePhoto() {
    	// Requests the thumbnail at the largest screen dimension, so one image covers both
    	// orientations.
    	ImageLoader.getInstance().displayImage(Api.getObjectPhotoWithParams(mPlace.getThumbId(), ScreenUtils.getMaxScreenSize(getActivity())), mPlacePhoto, mPlacePhotoDisplayImageOptions, new KatoImageLoadingListener());
        // The photo is clickable only when the place has image multimedia; otherwise the whole
        // photo container is hidden.
        if (mPlace.getImageMultimedias().size() > 0) {
	        mPlacePhoto.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						// The listener can be absent, so a click with no listener does nothing.
						if (mOnFragmentInteractionListener != null) {
							mOnFragmentInteractionListener.onPhotoClicked(mPlace);
						}
					}
	        	
	        });
        } else {
        	mPhotoContainer.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected String preparePlaceName() {
    	// toUpperCase() with no locale uses the device default locale.
    	return super.preparePlaceName().toUpperCase();
    }

    
	@Override
	public int getLayoutId() {
		return R.layout.fragment_place_detail;
	}
	
	@Override
	public void onLoadFinished(int result) {
		super.onLoadFinished(result);
		// The view may not have been found in the layout, so the description is rendered only when
		// it exists.
		if (mPlaceWebViewDescription != null) {
			handlePlaceWebDescription(preparePlaceWebDescription());
		}
	}
	
	@Override
	public int doInBackground() {
		// The base load runs first, then the params and city are loaded on the same mPlace.
		// preparePlaceAddress relies on the city name filled in here.
		int result = super.doInBackground();
		mPlace.loadItemParams();
		mPlace.loadCity();
		mImported = ItemParamGroupTable.newInstance().loadByPk(IMPORTED_ITEM_PARAM_GROUP_ID);
		return result;
	}

	@Override
	protected DisplayImageOptions getPlacePhotoDisplayImageOptions() {
		return ImageLoaderOptions.DEFAULT;
	}
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    }

	@Override
	protected String preparePlaceAddress() {
		// Falls back to the city name when the street address is null or empty; if both are empty
		// the address row is hidden.
		return !TextUtils.isEmpty(mPlace.getAddress()) ? mPlace.getAddress() : mPlace.getCityName();
	}

	@Override
	protected void handlePlaceAddress(String preparedAddress) {
		if (!TextUtils.isEmpty(preparedAddress)) {
			mPlaceAddress.setText(preparedAddress);
		} else {
			mAddressContainer.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void handlePlaceWww(String preparedWww) {
		// The row shows the prepared text, but a click opens the raw mPlace.getWww() value.
		if (!TextUtils.isEmpty(preparedWww)) {
			mPlaceWww.setText(preparedWww);
			mWwwContainer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						IntentUtils.openBrowser(getActivity(), mPlace.getWww());
					} catch (ActivityNotFoundException e) {
						SingleToast.show(getActivity(), getResources().getString(R.string.function_unavailable), Toast.LENGTH_SHORT);
					}
				}
			});
		} else {
			mWwwContainer.setVisibility(View.GONE);
		}
	}
	
    protected String preparePlaceWebDescription() {
    	return mPlace.getDescription();
    }
    
    protected void handlePlaceWebDescription(String webDescription) {
		if (!TextUtils.isEmpty(webDescription)) {
			// The encoding is set before loading so non-ASCII characters in the description
			// display correctly.
			mPlaceWebViewDescription.getSettings().setDefaultTextEncodingName("utf-8");
			// A null base URL and null history URL load the HTML as standalone content.
			// prepareHtmlString wraps the description with the "#202020" text colour.
			mPlaceWebViewDescription.loadDataWithBaseURL(null, StringUtils.prepareHtmlString(webDescription, "#202020", true), "text/html", "utf-8", null);
		} else {
			mPlaceWebViewDescription.setVisibility(View.GONE);
		}
	}
        
	@Override
	protected void handlePlaceEmail(String preparedEmail) {
		if (!TextUtils.isEmpty(preparedEmail)) {
			mPlaceEmail.setText(preparedEmail);
			mEmailContainer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						// Uses mPlace.getEmail() rather than the prepared string, same as the www
						// row.
						IntentUtils.openEmail(getActivity(), mPlace.getEmail());
					} catch (ActivityNotFoundException e) {
						SingleToast.show(getActivity(), getResources().getString(R.string.function_unavailable), Toast.LENGTH_SHORT);
					}
				}
			});
		} else {
			mEmailContainer.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void handlePlacePhone(String preparedPhone) {
		if (!TextUtils.isEmpty(preparedPhone)) {
			mPlacePhone.setText(preparedPhone);
			mPhoneContainer.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						try {
							// Opens the dialer with the raw phone number from mPlace.
							IntentUtils.openDialer(getActivity(), mPlace.getPhone());
						} catch (ActivityNotFoundException e) {
							SingleToast.show(getActivity(), getResources().getString(R.string.function_unavailable), Toast.LENGTH_SHORT);
						}
					}
				});
		} else {
			mPhoneContainer.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void handlePlaceDistanceFromUser(String preparedHeadingDistanceFromUser) {
		if (!TextUtils.isEmpty(preparedHeadingDistanceFromUser)) {
			mPlaceDistanceFromUser.setText(preparedHeadingDistanceFromUser);
			// The arrow is rotated only when both the user's last known location and the place
			// location exist; otherwise the distance text shows without rotation.
			Location current = GpsService.getLastKnowLocationWithoutDefault(getActivity());
			if (current != null && mPlace.getLocation() != null) {
				// bearingTo returns degrees in the range -180 to 180, so a negative value is
				// shifted into 0 to 360. For example, -90 becomes 270, which points west.
				float bearing = current.bearingTo(mPlace.getLocation());
				  if (bearing < 0) {
				    bearing += 360;
				  }
				  
				  // rotate the top compound drawable so it points towards the place
				  Drawable[] rorationImages = mPlaceDistanceFromUser.getCompoundDrawables();
				  if (rorationImages.length > 0) {
					  // getCompoundDrawables returns left, top, right, bottom, so index 1 is the
					  // top drawable. The layout must supply a RotateDrawable there or the cast
					  // throws.
					  RotateDrawable rotateDrawables = (RotateDrawable) rorationImages[1];
					  DrawableUtils.rotateDrawable(rotateDrawables, (int) bearing);
					  // Only the top drawable is set back, which clears any left, right or bottom
					  // drawable.
					  mPlaceDistanceFromUser.setCompoundDrawables(null, rotateDrawables, null, null);
				  }
			}
		} else {
			mPlaceDistanceFromUser.setVisibility(View.GONE);
		}

	}
	
	@Override
	public void onScrollChanged(int scrollY) {
		// Parallax effect: the photo moves half as far as the content. Integer division rounds
		// down, so a scrollY of 101 gives a translation of 50.
		mPlacePhoto.setTranslationY(scrollY / 2);
	}

	@Override
	public void onDownMotionEvent() {
	}

	@Override
	public void onUpOrCancelMotionEvent() {
	}

	
}
