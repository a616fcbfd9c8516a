/*
 * Binds a Trip to a list row in two steps: initView looks up to seven views in mContentView, using
 * ids that subclass hooks supply. setObject then stores the trip and, for each view that was
 * found, asks a prepare hook for its text and passes it to the matching handle hook. The id and
 * image-option fields are filled from abstract getters while the object is being built, so they
 * are ready before initView runs. setObject reads the view fields, so initView must run first, and
 * a view missing from the layout stays null and its hooks are skipped.
 */
package pl.norririo.framework.view.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import pl.norririo.framework.holder.AbstractViewHolder;
import pl.norririo.framework.model.treespot.Trip;

/**
 * Basic Trip list element view holder class
 *
 */
public abstract class AbsTripViewHolder extends AbstractViewHolder<Trip> {
    /**
     * Row views resolved by initView; any one stays null when its id is not in the layout, and a
     * null view switches off its hooks in setObject.
     */
    protected TextView mTripName;
    protected TextView mTripDistance;
    protected TextView mTripDistanceFromUser;
    protected TextView mTripDuration;
    protected TextView mTripDifficulty;
    protected ImageView mTripPhoto;
    protected ImageView mTripCategoryIcon;

    /**
     * Trip from the latest setObject call; the prepare and handle hooks read it instead of taking
     * it as a parameter, so it must be set before they run.
     */
    protected Trip mTrip;

    /**
     * These initializers run while this base class is being constructed, before any subclass field
     * initializer or constructor body, so the overriding getters must not rely on subclass
     * instance state.
     */
    protected int mTripNameTextViewId = getTripNameTextViewId();
    protected int mTripDistanceFromUserTextViewId = getTripDistanceFromUserTextViewId();
    protected int mTripDistanceTextViewId = getTripDistanceTextViewId();
    protected int mTripDurationTextViewId = getTripDurationTextViewId();
    protected int mTripDifficultyTextViewId = getTripDifficultyTextViewId();
    protected int mTripPhotoImageViewId = getTripPhotoImageViewId();
    protected int mTripCategoryIconViewId = getTripCategoryIconImageViewId();

    protected DisplayImageOptions mTripPhotoDisplayImageOptions = getTripPhotoDisplayImageOptions();
    protected DisplayImageOptions mTripCategoryIconDisplayImageOptions = getTripCategoryIconDisplayImageOptions();

    protected abstract int getTripNameTextViewId();

    protected abstract int getTripDistanceFromUserTextViewId();

    protected abstract int getTripDistanceTextViewId();

    protected abstract int getTripDurationTextViewId();

    protected abstract int getTripDifficultyTextViewId();

    protected abstract int getTripPhotoImageViewId();

    protected abstract int getTripCategoryIconImageViewId();

    protected abstract DisplayImageOptions getTripPhotoDisplayImageOptions();

    protected abstract DisplayImageOptions getTripCategoryIconDisplayImageOptions();

    /**
     * Prepare hooks turn mTrip into display text, and each result goes straight to the handle hook
     * of the same name, so null and empty handling belongs in the handle hook.
     */
    protected abstract String prepareTripName();

    protected abstract String prepareTripDistanceFromUser();

    protected abstract String prepareTripDistance();

    protected abstract String prepareTripDuration();

    protected abstract String prepareTripDifficulty();

    protected abstract void handleTripName(String name);

    protected abstract void handleTripDistanceFromUser(String distanceFromUser);

    protected abstract void handleTripDistance(String distance);

    protected abstract void handleTripDuration(String duration);

    protected abstract void handleTripDifficulty(String difficulty);

    /**
     * Photo and icon handlers take no argument; they read mTrip and their option fields directly.
     */
    protected abstract void handleTripPhoto();

    protected abstract void handleTripCategoryIcon();

    @Override
    public void initView() {
        // findViewById gives null for an id not found in this layout, and the cast keeps null, so
        // a layout may leave out any of these views.
        mTripName = (TextView) mContentView.findViewById(mTripNameTextViewId);
        mTripDistanceFromUser = (TextView) mContentView.findViewById(mTripDistanceFromUserTextViewId);
        mTripDistance = (TextView) mContentView.findViewById(mTripDistanceTextViewId);
        mTripDuration = (TextView) mContentView.findViewById(mTripDurationTextViewId);
        mTripDifficulty = (TextView) mContentView.findViewById(mTripDifficultyTextViewId);
        mTripPhoto = (ImageView) mContentView.findViewById(mTripPhotoImageViewId);
        mTripCategoryIcon = (ImageView) mContentView.findViewById(mTripCategoryIconViewId);
    }

    @Override
    public void setObject(int pos, Trip object) {
        mTrip = object;

        // Each view is null-checked, so handle hooks may assume their view exists, and a prepare
        // hook runs only when its view is present.
        if (mTripName != null)
            handleTripName(prepareTripName());

        if (mTripDistanceFromUser != null)
            handleTripDistanceFromUser(prepareTripDistanceFromUser());

        if (mTripDistance != null)
            handleTripDistance(prepareTripDistance());

        if (mTripDuration != null)
            handleTripDuration(prepareTripDuration());

        if (mTripDifficulty != null)
            handleTripDifficulty(prepareTripDifficulty());

        if (mTripPhoto != null)
            handleTripPhoto();

        if (mTripCategoryIcon != null)
            handleTripCategoryIcon();

    }
}
