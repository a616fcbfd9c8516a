/*
 * Lists places either from a category or from a trip, and fills each item's distance from the user
 * when a last known location exists. handleIntent picks up the trip argument. doInBackground then
 * fills mPlaces before the base load runs, and initAdapter wraps that same list. Category results
 * are sorted by distance, or by name when there is no location. Trip results keep the trip's own
 * order.
 */
package pl.norririo.treespot.willaroz.fragment;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.norririo.framework.database.table.treespot.ItemTable;
import pl.norririo.framework.fragment.BasePlaceListFragment;
import pl.norririo.framework.model.comparator.treespot.ItemDistanceFromUserComparator;
import pl.norririo.framework.model.comparator.treespot.ItemNameComparator;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.framework.model.treespot.ItemCategory;
import pl.norririo.framework.model.treespot.Trip;
import pl.norririo.framework.model.treespot.TripHasObject;
import pl.norririo.framework.service.GpsService;
import pl.norririo.framework.util.LanguageManager;
import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.adapter.PlaceListViewAdapter;

public class PlaceListFragment extends BasePlaceListFragment {

	public static final String TAG = PlaceListFragment.class.getName();
	
	/**
	 * Records which ordering the last category load used: true means by distance, false means by
	 * name.
	 */
	private boolean sortByLocation = false;
	private Trip mTrip;
	String mQuery;
	
	public static PlaceListFragment newInstance(ItemCategory category) {
		PlaceListFragment fragment = new PlaceListFragment();
        Bundle args = new Bundle();
        args.putParcelable("category", category);
        fragment.setArguments(args);
        return fragment;
    }

	public static PlaceListFragment newInstance(Trip tripWithObjects) {
		PlaceListFragment fragment = new PlaceListFragment();
        Bundle args = new Bundle();
        args.putParcelable("trip", tripWithObjects);
        fragment.setArguments(args);
        return fragment;
    }
	
	/**
	 * Returns the live list that backs the adapter, not a copy.
	 */
	public List<Item> getFragmentItems() {
		return mPlaces;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getListView();
		getListView().setDividerHeight(0);
		getListView().setBackgroundResource(R.drawable.bg);
	}
	
	@Override
	protected void handleIntent() {
		super.handleIntent();
        // Reads the trip only after the base has handled its own arguments; a category-built
        // fragment never sets mTrip.
        if (getArguments() != null && getArguments().containsKey("trip")) {
        	mTrip = (Trip) getArguments().getParcelable("trip");
		}
	}
	
	@Override
	public int doInBackground() {
		
        // The category branch takes precedence; the trip is used only when no category is set. If
        // neither is set, mPlaces is left as it was.
        if (mItemCategory != null) {
        	// A category id of -1 loads every item whose category type is "object" instead of one
        	// category's items.
        	if (mItemCategory.getId() == -1) {
        		mPlaces = ItemTable.newInstance().loadItemByCategoryType("object");
        	} else {
        		mPlaces = ItemTable.newInstance().loadItemsByCategoryId(mItemCategory.getId());
        	}
        	Location current = GpsService.getLastKnowLocationWithoutDefault(getActivity());
        	for (Item place : mPlaces) {
        		if (current != null) {
        			// Distance is set only when a location is known; otherwise items keep whatever
        			// distance they already had.
        			place.setDistanceFromUser(current.distanceTo(place.getLocation()));
        		}
        		place.loadCity();
        	}
        	
    		// With no location, items are sorted by name using the current app locale; with a
    		// location, they are sorted by distance.
    		if (current == null) {
				Collections.sort(mPlaces, new ItemNameComparator(LanguageManager.getCurrentLocale()));
				sortByLocation = false;
			} else {
				Collections.sort(mPlaces, new ItemDistanceFromUserComparator());
				sortByLocation = true;
			}
		} else if (mTrip != null) {
        	Location current = GpsService.getLastKnowLocationWithoutDefault(getActivity());
			// Presized to the trip's object count; items are added in trip order and are not
			// sorted.
			mPlaces = new ArrayList<Item>(mTrip.getTripHasObjectList().size());
			for (TripHasObject hasObject : mTrip.getTripHasObjectList()) {
				// The item must be loaded before its location and distance can be read.
				hasObject.loadObjectItem();
				if (current != null) {
					hasObject.getObjectItem().setDistanceFromUser(current.distanceTo(hasObject.getObjectItem().getLocation()));
				}
				mPlaces.add(hasObject.getObjectItem());
			}
		}
		// The base load runs only after mPlaces is filled, so it sees the final list.
		return super.doInBackground();
	}
	
    @Override
	public void onLoadFinished(int result) {
    	super.onLoadFinished(result);
	}
    
    @Override
    public ListAdapter initAdapter() {
        return new PlaceListViewAdapter(getActivity(), mPlaces);
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	Spannable span = new SpannableString(getActivity().getString(R.string.no_data_to_show));
		// Colours the whole empty-list message; the inclusive span flags also cover text inserted
		// at either end.
		span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text)), 0, span.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		setEmptyText(span);
    }

	@Override
	public void onDetach() {
		super.onDetach();
		// Drops the listener so no callbacks reach the activity after detach.
		mOnFragmentInteractionListener = null;
	}

	
}
