/*
 * Shows a trip's details: photo, address, HTML description, distance, duration, difficulty and an
 * optional map button. It builds on a base trip-detail fragment, which loads the trip and calls
 * the prepare and handle hooks overridden here. Each handle hook writes its value into its view,
 * or hides the whole row container when the value is empty. After the base load, doInBackground
 * also loads the item's city, which prepareTripAddress uses when the item has no address. The
 * scroll view reports scrolling back so the header photo moves with a parallax effect.
 */
package pl.norririo.treespot.willaroz.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import pl.norririo.framework.api.Api;
import pl.norririo.framework.fragment.BaseTripDetailFragment;
import pl.norririo.framework.model.treespot.Trip;
import pl.norririo.framework.util.ScreenUtils;
import pl.norririo.framework.util.StringUtils;
import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.util.ImageLoaderOptions;
import pl.norririo.treespot.willaroz.util.KatoImageLoadingListener;
import pl.norririo.treespot.willaroz.util.ObservableScrollView;

public class TripDetailFragment extends BaseTripDetailFragment implements ObservableScrollView.Callbacks {

    private static final String SHOW_MAP_ARG = "show_map";

    private LinearLayout mAddressContainer;
    private LinearLayout mDifficultyContainer;
    private LinearLayout mDistanceContainer;
    private LinearLayout mTimeContainer;
    private ObservableScrollView mScrollView;

    private TextView mTripAddress;
    private WebView mTripWebViewDescription;
    private LinearLayout mPhotoContainer;

    /**
     * Defaults to true, so the map button stays visible unless an argument says otherwise.
     */
    private boolean mShowMapButton = true;

    /**
     * Passes only an id, leaving the base fragment to fetch the trip; the other factories pass the
     * trip itself.
     */
    public static TripDetailFragment newInstance(long tripId) {
        TripDetailFragment fragment = new TripDetailFragment();
        Bundle args = new Bundle();
        args.putLong("trip_id", tripId);
        fragment.setArguments(args);
        return fragment;
    }

    public static TripDetailFragment newInstance(Trip trip) {
        TripDetailFragment fragment = new TripDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("trip", trip);
        fragment.setArguments(args);
        return fragment;
    }

    public static TripDetailFragment newInstance(Trip trip, boolean showMapButton) {
        TripDetailFragment fragment = new TripDetailFragment();
        Bundle args = new Bundle();
        args.putBoolean(SHOW_MAP_ARG, showMapButton);
        args.putParcelable("trip", trip);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class binds the shared views first; this method adds the containers that are
        // hidden when empty.
        super.initView(inflater, container, savedInstanceState);

        mAddressContainer = (LinearLayout) mContentView.findViewById(R.id.trip_address_container);
        mDifficultyContainer = (LinearLayout) mContentView.findViewById(R.id.trip_difficulty_container);
        mDistanceContainer = (LinearLayout) mContentView.findViewById(R.id.trip_distance_container);
        mTimeContainer = (LinearLayout) mContentView.findViewById(R.id.trip_duration_container);
        mPhotoContainer = (LinearLayout) mContentView.findViewById(R.id.trip_photo_container);
        mTripAddress = (TextView) mContentView.findViewById(R.id.trip_address);
        mTripWebViewDescription = (WebView) mContentView.findViewById(R.id.trip_web_description);

        mScrollView = (ObservableScrollView) mContentView.findViewById(R.id.detail_root);
        // Registers this fragment for scroll callbacks, which drive the photo parallax in
        // onScrollChanged.
        mScrollView.setCallbacks(this);
    }

    @Override
    protected void handleArguments(Bundle savedInstanceState) {
        super.handleArguments(savedInstanceState);
        // Read only when the key is present, so a missing argument keeps the default of true.
        if (getArguments() != null && getArguments().containsKey(SHOW_MAP_ARG))
            mShowMapButton = getArguments().getBoolean(SHOW_MAP_ARG);
    }

    @Override
    public void onLoadFinished(int i) {
        super.onLoadFinished(i);
        // The null checks skip filling address and description if the views were never bound.
        if (mTripAddress != null)
            handleTripAddress(prepareTripAddress());

        if (mTripWebViewDescription != null)
            handleTripWebDescription(prepareTripWebDescription());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_trip_detail;
    }

    @Override
    protected String prepareTripDifficulty() {
        // Maps codes 1, 2 and 3 to easy, medium and hard; any other code returns an empty string,
        // which handleTripDifficulty turns into a hidden row.
        String difficulty = "";
        if (mTrip.getDifficulty() == 1) {
            difficulty = getString(R.string.easy);
        } else if (mTrip.getDifficulty() == 2) {
            difficulty = getString(R.string.medium);
        } else if (mTrip.getDifficulty() == 3) {
            difficulty = getString(R.string.hard);
        }
        return difficulty;
    }

    @Override
    protected  DisplayImageOptions getTripPhotoDisplayImageOptions(){
        return ImageLoaderOptions.DEFAULT;
    }

    @Override
    protected void handleTripPhoto() {
        // A trip with at least one image item shows its thumbnail sized to the largest screen
        // dimension and opens the photo on tap.
        if (mTrip.getItem().getImageMultimedias().size() > 0) {
            ImageLoader.getInstance().displayImage(
                    Api.getObjectPhotoWithParams(mTrip.getItem().getThumbId(),
                            ScreenUtils.getMaxScreenSize(getActivity())), mTripPhoto, mTripPhotoDisplayImageOptions,
                    new KatoImageLoadingListener()
            );

            mTripPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener may be absent, in which case taps do nothing.
                    if (mOnFragmentInteractionListener != null)
                        mOnFragmentInteractionListener.onPhotoClicked(mTrip);
                }
            });
        } else {
            // With no images, the photo container is hidden, and then either the plug drawable is
            // shown or, when its id is 0, the photo view is hidden too.
            mPhotoContainer.setVisibility(View.GONE);
            if (mTripPhotoPlugDrawableId != 0) {
                mTripPhoto.setImageResource(mTripPhotoPlugDrawableId);
            } else
                mTripPhoto.setVisibility(View.GONE);
        }
    }

    protected String prepareTripWebDescription() {
        return mTrip.getItem().getDescription();
    }

    protected void handleTripWebDescription(String description) {
        if (!TextUtils.isEmpty(description)) {
            // The null base URL and explicit UTF-8 load the description as standalone HTML text,
            // with the helper setting its text color to #202020.
            mTripWebViewDescription.getSettings().setDefaultTextEncodingName("utf-8");
            mTripWebViewDescription.loadDataWithBaseURL(null, StringUtils.prepareHtmlString(description, "#202020", true),
                    "text/html", "utf-8", null);
        } else {
            mTripWebViewDescription.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleTripMap() {
        super.handleTripMap();
        // The base class sets up the map button first; it is then hidden when the fragment was
        // created with showMapButton false.
        if (!mShowMapButton)
            mTripMap.setVisibility(View.GONE);
    }

    @Override
    protected void handleTripDistance(String distanceString) {
        if (!TextUtils.isEmpty(distanceString))
            mTripDistance.setText(distanceString);
        else
            mDistanceContainer.setVisibility(View.GONE);
    }

    @Override
    protected void handleTripDuration(String durationString) {
        if (!TextUtils.isEmpty(durationString))
            mTripDuration.setText(durationString);
        else
            mTimeContainer.setVisibility(View.GONE);
    }

    @Override
    protected void handleTripDifficulty(String difficultyString) {
        if (!TextUtils.isEmpty(difficultyString))
            mTripDifficulty.setText(difficultyString);
        else
            mDifficultyContainer.setVisibility(View.GONE);
    }

    @Override
    protected String prepareTripDuration() {
        // A duration of zero or less shows fixed placeholder text instead of a formatted duration.
        return mTrip.getDuration() > 0 ? StringUtils.prepareDurationStringWithMinutes(mTrip.getDuration())
                : "b.d.";
    }

    protected String prepareTripAddress() {
        // Falls back to the city name when the address is empty. If both are empty,
        // handleTripAddress hides the address row.
        return !TextUtils.isEmpty(mTrip.getItem().getAddress()) ? mTrip.getItem().getAddress()
                : mTrip.getItem().getCityName();
    }

    @Override
    public void onDownMotionEvent() {//empty
    }

    @Override
    public void onUpOrCancelMotionEvent() {//empty
    }

    protected void handleTripAddress(String address) {
        if (!TextUtils.isEmpty(address)) {
            mTripAddress.setText(address);
        } else {
            mAddressContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollChanged(int scrollY) {
        // The photo moves at half the scroll speed; integer division rounds down, so scrollY 101
        // moves it 50 pixels.
        mTripPhoto.setTranslationY(scrollY / 2);
    }

    @Override
    public int doInBackground() {
        // The base load's failure count is returned unchanged; loading the city does not affect
        // it.
        int failed = super.doInBackground();
        mTrip.getItem().loadCity();

        return failed;
    }
}
