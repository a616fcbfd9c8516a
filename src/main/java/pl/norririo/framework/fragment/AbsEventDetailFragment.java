/*
 * Shows one event's details, with the layout ids, text formatting and view behaviour all supplied
 * by a subclass. onCreate takes either a whole event or an event id from the arguments, and
 * initView finds up to nine optional views, including a planner toggle and a map area.
 * onLoadFinished then runs each view's prepare/handle pair, but only for views actually present in
 * the layout. Resource ids, the planner add/remove drawables and the image options are read from
 * abstract getters once, at construction. The host activity, if it implements
 * OnFragmentInteractionListener, is kept between onAttach and onDetach to receive photo and map
 * clicks.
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
import pl.norririo.framework.model.treespot.Event;

public abstract class AbsEventDetailFragment extends BaseProgressFragment {

    /**
     * Stays null when the host activity does not implement the interface, so it must be
     * null-checked before each use.
     */
    protected OnFragmentInteractionListener mOnFragmentInteractionListener;

    /**
     * Left at 0 if "event" was supplied, since the id key is then never read.
     */
    protected long mEventId;

    protected TextView mEventName;

    protected TextView mEventDescription;

    protected Spanned mEventDescriptionSpanned;

    protected TextView mEventDate;

    protected TextView mEventDistanceFromUser;

    protected ImageView mEventPhoto;

    protected TextView mEventPhotoCount;

    protected ImageView mEventGallery;

    protected ImageView mEventPlanner;

    protected View mEventMap;

    /**
     * Filled only from the "event" argument; null otherwise.
     */
    protected Event mEvent;

    /**
     * Every initializer below calls an abstract getter during construction, before the subclass's
     * own fields or constructor have run. An override must therefore return values that do not
     * rely on subclass instance state, which would still be 0 or null.
     */
    protected int mEventNameTextViewId = getEventNameTextViewId();

    protected int mEventDescriptionTextViewId = getEventDescriptionTextViewId();

    protected int mEventDateTextViewId = getEventDateTextViewId();

    protected int mEventDistanceFromUserTextViewId = getEventDistanceFromUserTextViewId();

    protected int mEventPhotoImageViewId = getEventPhotoImageViewId();

    protected int mEventPhotoCountTextViewId = getEventPhotoCountTextViewId();

    protected int mEventGalleryImageViewId = getEventGalleryImageViewId();

    protected int mEventPlannerViewId = getEventPlannerImageViewId();

    protected int mEventMapViewId = getEventMapViewId();

    protected int mEventPhotoPlugDrawableId = getEventPhotoPlugDrawableId();

    protected int mEventAddToPlannerDrawableId = getEventAddToPlannerDrawableId();

    protected int mEventRemoveFromPlannerDrawableId = getEventRemoveFromPlannerDrawableId();

    protected DisplayImageOptions mEventPhotoDisplayImageOptions = getEventPhotoDisplayImageOptions();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleArguments(savedInstanceState);
    }

    /**
     * Private here, so a subclass cannot change how the arguments are read. It needs a non-null
     * arguments bundle. "event" takes precedence over "event_id", and if neither key is present
     * both fields keep their defaults.
     */
    private void handleArguments(Bundle savedInstanceState) {
        if (getArguments().containsKey("event")) {
            mEvent = getArguments().getParcelable("event");
        } else if (getArguments().containsKey("event_id")) {
            mEventId = getArguments().getLong("event_id");
        }
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An id missing from the layout yields null, which later turns off that view's step in
        // onLoadFinished.
        mEventName = (TextView) mContentView.findViewById(mEventNameTextViewId);
        mEventDescription = (TextView) mContentView.findViewById(mEventDescriptionTextViewId);
        mEventDate = (TextView) mContentView.findViewById(mEventDateTextViewId);
        mEventDistanceFromUser = (TextView) mContentView.findViewById(mEventDistanceFromUserTextViewId);
        mEventPhoto = (ImageView) mContentView.findViewById(mEventPhotoImageViewId);
        mEventPhotoCount = (TextView) mContentView.findViewById(mEventPhotoCountTextViewId);
        mEventGallery = (ImageView) mContentView.findViewById(mEventGalleryImageViewId);
        mEventPlanner = (ImageView) mContentView.findViewById(mEventPlannerViewId);
        // The map is looked up as a plain View, so any view type can fill this slot.
        mEventMap = mContentView.findViewById(mEventMapViewId);
    }

    @Override
    public void onLoadFinished(int result) {
        super.onLoadFinished(result);
        if (mEventName != null) {
            handleEventName(prepareEventName());
        }
        if (mEventDescription != null) {
            handleEventDescription(prepareEventDescription());
        }
        if (mEventDate != null) {
            handleEventDate(prepareEventDate());
        }
        if (mEventDistanceFromUser != null) {
            handleEventDistanceFromUser(prepareEventDistanceFromUser());
        }
        if (mEventPhoto != null) {
            handleEventPhoto();
        }
        if (mEventPhotoCount != null) {
            handleEventPhotoCount(prepareEventPhotoCount());
        }
        if (mEventGallery != null) {
            handleEventGallery();
        }
        // Like photo and gallery, the planner and map handlers get no prepared value and work from
        // the subclass's own state.
        if (mEventPlanner != null) {
            handleEventPlanner();
        }
        if (mEventMap != null) {
            handleEventMap();
        }
    }

    protected abstract String prepareEventName();

    protected abstract Spanned prepareEventDescription();

    protected abstract String prepareEventDate();

    protected abstract String prepareEventDistanceFromUser();

    protected abstract String prepareEventPhotoCount();

    protected abstract int getEventNameTextViewId();

    protected abstract int getEventDescriptionTextViewId();

    protected abstract int getEventDateTextViewId();

    protected abstract int getEventDistanceFromUserTextViewId();

    protected abstract int getEventPhotoImageViewId();

    protected abstract int getEventPhotoCountTextViewId();

    protected abstract int getEventGalleryImageViewId();

    protected abstract int getEventPlannerImageViewId();

    protected abstract int getEventMapViewId();

    protected abstract void handleEventName(String eventName);

    protected abstract void handleEventDescription(Spanned eventDescription);

    protected abstract void handleEventDate(String eventDate);

    protected abstract void handleEventDistanceFromUser(String eventDistanceFromUser);

    protected abstract void handleEventPhoto();

    protected abstract void handleEventPhotoCount(String eventPhotoCount);

    protected abstract void handleEventGallery();

    protected abstract void handleEventPlanner();

    protected abstract void handleEventMap();

    protected abstract int getEventPhotoPlugDrawableId();

    protected abstract int getEventAddToPlannerDrawableId();

    protected abstract int getEventRemoveFromPlannerDrawableId();

    protected abstract DisplayImageOptions getEventPhotoDisplayImageOptions();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An instanceof check comes before the cast, so an unrelated activity leaves the listener
        // null instead of throwing.
        if (activity instanceof OnFragmentInteractionListener) {
            mOnFragmentInteractionListener = (OnFragmentInteractionListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the activity reference on detach keeps the fragment from holding it after
        // detachment.
        mOnFragmentInteractionListener = null;
    }

    /**
     * Implemented by the host activity so that it can be stored in mOnFragmentInteractionListener;
     * both callbacks receive the Event concerned.
     */
    public static interface OnFragmentInteractionListener {

        public void onPhotoClicked(Event event);

        public void onMapClicked(Event event);
    }
}
