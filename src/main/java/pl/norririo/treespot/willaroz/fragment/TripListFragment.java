/*
 * Shows every trip from TripTable as a list, loading each trip's item and sorting by distance from
 * the user when a real last known location exists, otherwise by name in the current locale. The
 * loaded trips live in mTrips, which TripListViewAdapter wraps and which is saved to and restored
 * from instance state under "trips". A click looks up the clicked trip's item category and passes
 * trip and category to the host activity, which onAttach requires to implement
 * OnFragmentInteractionListener.
 */
package pl.norririo.treespot.willaroz.fragment;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.norririo.framework.database.table.treespot.ItemCategoryTable;
import pl.norririo.framework.database.table.treespot.TripTable;
import pl.norririo.framework.fragment.base.BaseProgressListFragment;
import pl.norririo.framework.model.comparator.treespot.TripDistanceFromUserComparator;
import pl.norririo.framework.model.comparator.treespot.TripNameComparator;
import pl.norririo.framework.model.treespot.ItemCategory;
import pl.norririo.framework.model.treespot.Trip;
import pl.norririo.framework.service.GpsService;
import pl.norririo.framework.util.Gps;
import pl.norririo.framework.util.LanguageManager;
import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.adapter.TripListViewAdapter;

public class TripListFragment extends BaseProgressListFragment {

    protected List<Trip> mTrips;
    protected ItemCategory mItemCategory;
    private OnFragmentInteractionListener mOnFragmentInteractionListener;

    /**
     * Builds a fragment with the category parcelled into its arguments under "category"; the
     * no-argument variant below sets no arguments.
     */
    public static TripListFragment newInstance(ItemCategory itemCategory) {
        TripListFragment fragment = new TripListFragment();

        Bundle args = new Bundle();
        args.putParcelable("category", itemCategory);
        fragment.setArguments(args);

        return fragment;
    }

    public static TripListFragment newInstance() {
        return new TripListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the list saved by onSaveInstanceState so a recreated fragment keeps its trips;
        // without saved state mTrips stays null until doInBackground fills it.
        if (savedInstanceState != null && savedInstanceState.containsKey("trips")) {
            mTrips = savedInstanceState.getParcelableArrayList("trips");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListView listView = getListView();
        // Applies the same dimension as left and right padding, with none at top and bottom.
        listView.setPadding(getResources().getDimensionPixelSize(R.dimen.kato_view_to_screen_lr_padding), 0, getResources().getDimensionPixelSize(R.dimen.kato_view_to_screen_lr_padding), 0);
    }

    @Override
    public int doInBackground() {
        // Each run replaces mTrips with a fresh load of all trips, so any list restored in
        // onCreate is discarded here.
        mTrips = TripTable.newInstance().loadAll();

        Activity activity = getActivity();
        // With no attached activity no location is read, so distances stay unset and the name sort
        // below is used.
        Location location = activity != null ? Gps.getLastKnownLocation(activity) : null;

        for (Trip trip : mTrips) {
            // The item must be loaded before getItem is used, both for the distance here and for
            // the category lookup on click.
            trip.loadItem();

            if (location != null) {
                trip.getItem().setDistanceFromUser(location.distanceTo(trip.getItem().getLocation()));
            }
        }

        // we have a location that is not the default GPS one -> sort by distance
        if (location != null && GpsService.getLastKnowLocation(activity.getApplicationContext()) != GpsService.DEFAULT_LOCATION) {
            // Sorts on the distances set in the loop above; the default check compares references,
            // so only the exact DEFAULT_LOCATION object counts as default, and activity is
            // non-null there because location is only non-null when activity was.
            Collections.sort(mTrips, new TripDistanceFromUserComparator());

        } else {
            // Used when there is no location or the service still reports its default one, giving
            // alphabetical order under the current app locale.
            Collections.sort(mTrips, new TripNameComparator(LanguageManager.getCurrentLocale()));
        }

        return super.doInBackground();
    }

    @Override
    public ListAdapter initAdapter() {
        // Wraps whatever list mTrips references at the moment this is called.
        return new TripListViewAdapter(getActivity(), mTrips);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The empty-list message is coloured with R.color.text over its whole length.
        Spannable spannable = new SpannableString(getActivity().getString(R.string.no_data_to_show));
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text)), 0, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        setEmptyText(spannable);

        getListView().setDividerHeight(0);
        getListView().setBackgroundResource(R.drawable.bg);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mTrips != null) {
            // Stored under the same "trips" key that onCreate reads back.
            outState.putParcelableArrayList("trips", (ArrayList) mTrips);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails on attach so that onListItemClick can rely on the host being a listener.
        if (!(activity instanceof OnFragmentInteractionListener)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        mOnFragmentInteractionListener = (OnFragmentInteractionListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that clicks after detach are skipped by the null check in onListItemClick.
        mOnFragmentInteractionListener = null;
    }

    @Override
    public void onListItemClick(ListView listView, View v, int position, long id) {
        super.onListItemClick(listView, v, position, id);

        if (mOnFragmentInteractionListener != null) {
            // The category comes from ItemCategoryTable by the clicked trip item's category id,
            // read through the adapter at that position.
            ItemCategory itemCategory = ItemCategoryTable.newInstance().loadItemCategoryById(((TripListViewAdapter) getListAdapter()).getItem(position).getItem().getCategoryId());
            mOnFragmentInteractionListener.onTripSelected(((TripListViewAdapter) getListAdapter()).getItem(position), itemCategory);
        }
    }

    /**
     * Acts as a click on position 0, handing the first trip in the current sort order to the
     * listener; does nothing when no trips are loaded.
     */
    public void selectFirstTrip() {
        if (mTrips != null && mTrips.size() > 0) {
            onListItemClick(getListView(), getView(), 0, 0);
        }
    }

    /**
     * Implemented by the host activity to receive the selected trip together with its category.
     */
    public interface OnFragmentInteractionListener {
        public void onTripSelected(Trip trip, ItemCategory itemCategory);
    }
}
