/*
 * Adds planner persistence and position-based selection to the place list. add and remove update
 * both mOriginalValues and mObjects, write the change to PlannerTable using the place's getId, and
 * then refresh the view. Selected rows are tracked by position in a SparseBooleanArray that stores
 * only true.
 */
package pl.norririo.framework.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;

import java.util.List;

import pl.norririo.framework.database.table.treespot.PlannerTable;
import pl.norririo.framework.model.treespot.Item;

public abstract class BasePlannerPlaceListAdapter extends BasePlaceListAdapter {
    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

    public BasePlannerPlaceListAdapter(Context context, List<? extends Item> places, Class viewHolderClass) {
        super(context, (List<Item>) places, viewHolderClass);
    }

    @Override
    public void add(Item place) {
        mOriginalValues.add(place);
        mObjects.add(place);

        // The planner record uses the place's own id, unlike the event and trip adapters, which
        // use getItemId.
        PlannerTable.newInstance().addItemToPlanner(place.getId());

        notifyDataSetChanged();
    }

    @Override
    public void remove(Item place) {
        mOriginalValues.remove(place);
        mObjects.remove(place);

        PlannerTable.newInstance().removeItemFromPlanner(place.getId());

        notifyDataSetChanged();
    }

    public List<Item> getPlaces() {
        return mObjects;
    }

    @Override
    public void toggleSelection(int position) {
        // An absent key reads as false, so toggling an unselected position selects it.
        select(position, !mSelectedItemsIds.get(position));
    }

    @Override
    public void removeSelection() {
        // The old array is replaced rather than cleared, so an array already returned by
        // getSelectedIds is not emptied.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    @Override
    public void select(int position, boolean value) {
        if (value) {
            // Deselecting removes the key instead of storing false, which keeps size equal to the
            // selected count.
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
