/*
 * Adds planner persistence and position-based selection to the event list. add and remove change
 * both mOriginalValues and mObjects, record the change in PlannerTable by the event's getItemId,
 * and then refresh the view. Selection is kept in a SparseBooleanArray keyed by row position that
 * holds only true entries.
 */
package pl.norririo.framework.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;

import java.util.List;

import pl.norririo.framework.database.table.treespot.PlannerTable;
import pl.norririo.framework.model.treespot.Event;

public abstract class BasePlannerEventListAdapter extends BaseEventListAdapter {
    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

    public BasePlannerEventListAdapter(Context context, List<? extends Event> events, Class viewHolderClass) {
        super(context, (List<Event>) events, viewHolderClass);
    }

    @Override
    public void add(Event event) {
        mOriginalValues.add(event);
        mObjects.add(event);

        // The planner entry is keyed by the event's item id, not by the event object.
        PlannerTable.newInstance().addItemToPlanner(event.getItemId());

        notifyDataSetChanged();
    }

    @Override
    public void remove(Event event) {
        mOriginalValues.remove(event);
        mObjects.remove(event);

        PlannerTable.newInstance().removeItemFromPlanner(event.getItemId());

        notifyDataSetChanged();
    }

    public List<Event> getTrips() {
        return mObjects;
    }

    @Override
    public void toggleSelection(int position) {
        // SparseBooleanArray.get returns false for an absent key, so an unselected row turns
        // selected and a selected one is cleared.
        select(position, !mSelectedItemsIds.get(position));
    }

    @Override
    public void removeSelection() {
        // A fresh array replaces the old one, so a reference taken earlier from getSelectedIds
        // keeps the old selection.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    @Override
    public void select(int position, boolean value) {
        if (value) {
            // Only true values are stored and deselection deletes the key, so getSelectedCount
            // equals the number of selected rows.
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
