package pl.norririo.framework.view.holder;

import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import pl.norririo.framework.holder.AbstractViewHolder;
import pl.norririo.framework.model.treespot.Event;

/**
 * Item view holder for event item
 */
public abstract class AbsEventViewHolder extends AbstractViewHolder<Event> {
	
	protected Event mEvent;
	
	protected TextView mEventName;
	/**
	 * These initialisers run before the subclass constructor body and field initialisers, so
	 * overrides must not depend on subclass fields.
	 */
	protected int mEventNameTextViewId = getEventNameTextViewId();
	
	protected TextView mEventDate;
	protected int mEventDateTextViewId = getEventDateTextViewId();
	
	protected TextView mEventDistanceFromUser;
	protected int mEventDistanceFromUserTextViewId = getEventDistanceFromUserTextViewId();
	
	protected ImageView mEventPhoto;
	protected int mEventPhotoImageViewId = getEventPhotoImageViewId();
	protected DisplayImageOptions mEventPhotoDisplayImageOptions = getEventPhotoDisplayImageOptions();
	
	/**
	 * Return id for event name {@link TextView}
	 * @return id
	 */
	protected abstract int getEventNameTextViewId();
	/**
	 * Return id for event date {@link TextView}
	 * @return id
	 */
	protected abstract int getEventDateTextViewId();
	/**
	 * Return id for event distance from user {@link TextView}
	 * @return id
	 */
	protected abstract int getEventDistanceFromUserTextViewId();
	/**
	 * Return id for event photo {@link ImageView}
	 * @return id
	 */
	protected abstract int getEventPhotoImageViewId();
	/**
	 * Return options for event photo {@link DisplayImageOptions}
	 * @return options
	 */
	protected abstract DisplayImageOptions getEventPhotoDisplayImageOptions();
	
	/**
	 * Prepare string to display as event name
	 */
	protected abstract String prepareEventName();
	/**
	 * Handle event name {@link TextView}
	 * @param name
	 */
	protected abstract void handleEventName(String name);
	/**
	 * Prepare string to display as event date
	 */
	protected abstract String prepareEventDate();
	/**
	 * Handle event date {@link TextView}
	 * @param date
	 */
	protected abstract void handleEventDate(String date);
	/**
	 * Prepare string to display as event distance from user
	 */
	protected abstract String prepareEventDistanceFromUser();
	/**
	 * Handle event distance from user {@link TextView}
	 */
	protected abstract void handleEventDistanceFromUser(String distance);
	/**
	 * Handle event photo
	 */
	protected abstract void handleEventPhoto();
	
	@Override
	protected void initView() {
		
		mEventName = (TextView) mContentView.findViewById(mEventNameTextViewId);
		mEventDate = (TextView) mContentView.findViewById(mEventDateTextViewId);
		mEventDistanceFromUser = (TextView) mContentView.findViewById(mEventDistanceFromUserTextViewId);
		mEventPhoto = (ImageView) mContentView.findViewById(mEventPhotoImageViewId);
		
	}
	
	@Override
	public void setObject(int position,	Event object) {
		// Set first, so every prepare method reads the new event.
		mEvent = object;
		// Every handler runs whether or not its view was found, so implementations must cope with
		// a null field.
		handleEventName(prepareEventName());
		handleEventDate(prepareEventDate());
		handleEventDistanceFromUser(prepareEventDistanceFromUser());
		handleEventPhoto();
	}

}
