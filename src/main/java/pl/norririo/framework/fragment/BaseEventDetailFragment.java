/*
 * Shows the details of one event. A factory puts either an event id or a parcelled event into the
 * arguments. doInBackground loads the item's description, planner state and object, then turns the
 * description HTML into a Spanned. The prepare methods turn event data into display strings, and
 * the handle methods put values into the views or hide the views when the value is empty.
 * mEventDescriptionSpanned is written by the background load and returned by
 * prepareEventDescription, so the load must finish first or the description comes back null.
 */
package pl.norririo.framework.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import pl.norririo.framework.R;
import pl.norririo.framework.api.Api;
import pl.norririo.framework.listener.PlannerListener;
import pl.norririo.framework.model.treespot.Event;
import pl.norririo.framework.util.ScreenUtils;
import pl.norririo.framework.util.StringUtils;

public class BaseEventDetailFragment extends AbsEventDetailFragment {
    public BaseEventDetailFragment() {
    }

    /**
     * Stores only the id under "event_id", whereas the other factory parcels the whole event under
     * "event".
     */
    public static BaseEventDetailFragment newInstance(long id) {
        BaseEventDetailFragment fragment = new BaseEventDetailFragment();
        Bundle args = new Bundle();
        args.putLong("event_id", id);
        fragment.setArguments(args);
        return fragment;
    }

    public static BaseEventDetailFragment newInstance(Event event) {
        BaseEventDetailFragment fragment = new BaseEventDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("event", event);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_event_detail;
    }

    @Override
    public int doInBackground() {
        // Description, planner state and object are all loaded before the description is read two
        // lines below; the method returns 0 whatever the loads do.
        mEvent.getItem().loadDescription();
        mEvent.getItem().loadInPlanner();
        mEvent.loadObject();
        // The converted text is cached in mEventDescriptionSpanned, which prepareEventDescription
        // returns unchanged.
        mEventDescriptionSpanned = Html.fromHtml(mEvent.getItem().getDescription());
        return 0;
    }

    @Override
    public void onLoadFinished(int result) {
        super.onLoadFinished(result);

        if (mEventMap != null) {
        }
    }

    @Override
    protected int getEventNameTextViewId() {
        return R.id.event_name;
    }

    @Override
    protected int getEventDescriptionTextViewId() {
        return R.id.event_description;
    }

    @Override
    protected int getEventDateTextViewId() {
        return R.id.event_date;
    }

    @Override
    protected int getEventDistanceFromUserTextViewId() {
        return R.id.event_distance_from_user;
    }

    @Override
    protected int getEventPhotoImageViewId() {
        return R.id.event_photo;
    }

    @Override
    protected int getEventPhotoCountTextViewId() {
        return R.id.event_photo_count;
    }

    @Override
    protected int getEventGalleryImageViewId() {
        return R.id.event_gallery;
    }

    @Override
    protected int getEventPlannerImageViewId() {
        return R.id.event_planner;
    }

    @Override
    protected int getEventMapViewId() {
        return R.id.event_map;
    }

    @Override
    protected int getEventPhotoPlugDrawableId() {
        return R.drawable.plug;
    }

    @Override
    protected int getEventAddToPlannerDrawableId() {
        return R.drawable.add_to_planner;
    }

    @Override
    protected int getEventRemoveFromPlannerDrawableId() {
        return R.drawable.remove_from_planner;
    }

    @Override
    protected DisplayImageOptions getEventPhotoDisplayImageOptions() {
        return DisplayImageOptions.createSimple();
    }

    @Override
    protected String prepareEventName() {
        return mEvent.getName();
    }

    @Override
    protected Spanned prepareEventDescription() {
        return mEventDescriptionSpanned;
    }

    @Override
    protected String prepareEventDate() {
        // Returns null because handleEventDate ignores its argument and builds the text from
        // mEvent's start and end strings itself.
        return null;
    }

    @Override
    protected String prepareEventDistanceFromUser() {
        // A negative distance yields null, and handleEventDistanceFromUser hides the view for null
        // or empty text; zero and above are formatted by StringUtils.prepareDistanceString.
        return mEvent.getItem().getDistanceFromUser() >= 0 ? StringUtils.prepareDistanceString(mEvent.getItem().getDistanceFromUser()) : null;
    }

    @Override
    protected String prepareEventPhotoCount() {
        // A null or empty image list yields null, so the count view is hidden; with three images
        // the text is "3".
        return mEvent.getItem().getImageMultimedias() != null && mEvent.getItem().getImageMultimedias().size() > 0 ? String.valueOf(mEvent.getItem().getImageMultimedias().size()) : null;
    }

    @Override
    protected void handleEventName(String eventName) {
        if (!TextUtils.isEmpty(eventName)) {
            mEventName.setText(eventName);
        } else {
            mEventName.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleEventDescription(Spanned eventDescription) {
        if (!TextUtils.isEmpty(eventDescription)) {
            mEventDescription.setText(eventDescription);
        } else {
            mEventDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Parses start and end with the pattern yyyy-MM-dd HH:mm:ss, splits each into a yyyy-MM-dd day
     * and an HH:mm hour, and writes two lines joined by a newline.
     */
    @Override
    protected void handleEventDate(String eventDate) {
        String dateStart = mEvent.getDateStart();
        String dateEnd = mEvent.getDateEnd();

        DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat df2 = new SimpleDateFormat("HH:mm");
        DateFormat df3 = new SimpleDateFormat("yyyy-MM-dd");

        String dateStartDay = null;
        String dateStartHour = null;
        String dateEndDay = null;
        String dateEndHour = null;

        Date date;
        try {
            date = df1.parse(dateStart);
            dateStartDay = df3.format(date);
            dateStartHour = df2.format(date);

            date = df1.parse(dateEnd);
            dateEndDay = df3.format(date);
            dateEndHour = df2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String dateDay1 = "";
        String dateDay2 = "";
        // Prefix placed before the hours on the second line.
        String prefixHours = "godz ";

        // Events spanning whole days (00:00 - 23:59) are shown without hours
        if (dateStartDay != null && dateStartHour != null && dateEndDay != null && dateEndHour != null) {
            // On a single day, start 00:00 with end 23:59 shows just the day on the second line
            // and leaves the first line empty. Start 10:00 with end 12:00 shows the day, then the
            // prefix with "10:00 - 12:00". An end of 23:59 with any other start, such as 18:00,
            // shows only the prefix and "18:00".
            if (dateStartDay.equals(dateEndDay)) {
                if (dateStartHour.equals("00:00") && dateEndHour.equals("23:59")) {
                    dateDay2 = dateStartDay;
                } else {
                    dateDay1 = dateStartDay;
                    if (dateEndHour.equals("23:59")) {
                        dateDay2 = prefixHours + dateStartHour;
                    } else {
                        dateDay2 = prefixHours + dateStartHour + " - " + dateEndHour;
                    }
                }
            } else {
                // Across days, when start is 00:00 and end is 23:59 only the two days appear, one
                // per line. Otherwise each line gets its day followed by its hour, so an event
                // starting at 00:00 but ending at 18:00 takes this second branch.
                if (dateStartHour.equals("00:00") && dateEndHour.equals("23:59")) {
                    dateDay1 = dateStartDay;
                    dateDay2 = dateEndDay;
                } else {
                    dateDay1 = dateStartDay + " " + dateStartHour;
                    dateDay2 = dateEndDay + " " + dateEndHour;
                }
            }
        }

        // When parsing failed, both parts are empty and the view shows only the line break.
        mEventDate.setText(dateDay1 + "\n" + dateDay2);
    }

    @Override
    protected void handleEventDistanceFromUser(String eventDistanceFromUser) {
        if (!TextUtils.isEmpty(eventDistanceFromUser)) {
            mEventDistanceFromUser.setText(eventDistanceFromUser);
        } else {
            mEventDistanceFromUser.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleEventPhoto() {
        if (mEvent.getItem().getImageMultimedias() != null && mEvent.getItem().getImageMultimedias().size() > 0) {

            // The thumbnail is requested by the item's thumb id at the largest screen dimension
            // from ScreenUtils. The tap listener is attached only in this branch, so the fallback
            // drawable has no click handling here.
            ImageLoader.getInstance().displayImage(
                    Api.getObjectPhotoWithParams(mEvent.getItem().getThumbId(), ScreenUtils.getMaxScreenSize(getActivity())),
                    mEventPhoto,
                    mEventPhotoDisplayImageOptions);

            mEventPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no interaction listener set, the tap is dropped.
                    if (mOnFragmentInteractionListener != null) {
                        mOnFragmentInteractionListener.onPhotoClicked(mEvent);
                    }
                }
            });
        } else if (mEventPhotoPlugDrawableId != 0) {
            mEventPhoto.setImageResource(mEventPhotoPlugDrawableId);
        } else {
            mEventPhoto.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleEventPhotoCount(String eventPhotoCount) {
        if (!TextUtils.isEmpty(eventPhotoCount)) {
            mEventPhotoCount.setText(eventPhotoCount);
        } else {
            mEventPhotoCount.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleEventGallery() {
        // Only a null or empty image list hides the gallery view; otherwise its visibility is left
        // as the layout set it.
        if (mEvent.getItem().getImageMultimedias() == null ||
                mEvent.getItem().getImageMultimedias().size() == 0) {
            mEventGallery.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleEventPlanner() {
        // The icon follows the current planner state; a zero drawable id leaves the image the
        // layout already had.
        if (mEvent.getItem().isInPlanner()) {
            if (mEventRemoveFromPlannerDrawableId != 0) {
                mEventPlanner.setImageResource(mEventRemoveFromPlannerDrawableId);
            }
        } else {
            if (mEventAddToPlannerDrawableId != 0) {
                mEventPlanner.setImageResource(mEventAddToPlannerDrawableId);
            }
        }

        // The anonymous subclass copies the add and remove drawable ids in an instance
        // initializer, which runs after the PlannerListener constructor has received the item.
        mEventPlanner.setOnClickListener(new PlannerListener(mEvent.getItem()) {
            {
                mPlannerAddToPlannerDrawableId = mEventAddToPlannerDrawableId;
                mPlannerRemoveFromPlannerDrawableId = mEventRemoveFromPlannerDrawableId;
            }
        });
    }

    @Override
    protected void handleEventMap() {
        // Events without a location lose the map view instead of getting a click listener.
        if (mEvent.getItem().hasLocation()) {
            mEventMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnFragmentInteractionListener != null) {
                        mOnFragmentInteractionListener.onMapClicked(mEvent);
                    }
                }
            });
        } else {
            mEventMap.setVisibility(View.GONE);
        }
    }
}
