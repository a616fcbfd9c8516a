/*
 * Adds planner persistence and position-based selection to the trip list. add and remove update
 * mOriginalValues and mObjects, store the change in PlannerTable under the trip's getItemId, and
 * then refresh the view. Selection lives in a SparseBooleanArray keyed by row position that holds
 * only true entries.
 */
package pl.norririo.framework.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;

import java.util.List;

import pl.norririo.framework.database.table.treespot.PlannerTable;
import pl.norririo.framework.model.treespot.Trip;

public abstract class BasePlannerTripListAdapter extends BaseTripListAdapter {
    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

    public BasePlannerTripListAdapter(Context context, List<? extends Trip> trips, Class viewHolderClass) {
        super(context, (List<Trip>) trips, viewHolderClass);
    }

    @Override
    public void add(Trip trip) {
        mOriginalValues.add(trip);
        mObjects.add(trip);

        // The planner is written after both in-memory lists have changed, keyed by the trip's item
        // id.
        PlannerTable.newInstance().addItemToPlanner(trip.getItemId());

        notifyDataSetChanged();
    }

    @Override
    public void remove(Trip trip) {
        mOriginalValues.remove(trip);
        mObjects.remove(trip);

        PlannerTable.newInstance().removeItemFromPlanner(trip.getItemId());

        notifyDataSetChanged();
    }

    public List<Trip> getTrips() {
        return mObjects;
    }

    @Override
    public void toggleSelection(int position) {
        // get on a missing key returns false, so the first toggle of a row selects it.
        select(position, !mSelectedItemsIds.get(position));
    }

    @Override
    public void removeSelection() {
        // Replacing the array leaves any previously returned selection array unchanged.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    @Override
    public void select(int position, boolean value) {
        if (value) {
            // Storing only true and deleting on false keeps getSelectedCount equal to the number
            // of selected rows.
            mSelectedItemsIds.put(position, value);
        } else {
            mSelectedItemsIds.delete(position);
        }

        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }
}
