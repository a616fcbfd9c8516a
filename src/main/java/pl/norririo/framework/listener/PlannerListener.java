/*
 * Click handler for a planner toggle icon. It adds the item to the planner table, or removes it,
 * depending on the item's current flag, then swaps the icon and shows a toast.
 */
package pl.norririo.framework.listener;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import pl.norririo.framework.R;
import pl.norririo.framework.database.table.treespot.PlannerTable;
import pl.norririo.framework.model.treespot.Item;

public class PlannerListener implements View.OnClickListener {
	
	private Item mItem;
    /**
     * Both drawable ids start at 0, which means the icon is left unchanged; subclasses set them to
     * enable swapping.
     */
    protected int mPlannerAddToPlannerDrawableId;
    protected int mPlannerRemoveFromPlannerDrawableId;

    public PlannerListener(Item item) {
        mItem = item;
    }
	
	@Override
	public void onClick(View v) {
		// The clicked view must be an ImageView, or this cast throws.
		ImageView planer = (ImageView) v;
		if (!mItem.isInPlanner()) {
			long result = PlannerTable.newInstance().addItemToPlanner(mItem.getId());
			// A result of -1 is treated as failure. In that case the icon, the toast and the
			// item's in-planner flag all stay as they were, so the next click tries the same
			// action again.
			if (result != -1L) {
                if (mPlannerRemoveFromPlannerDrawableId != 0) {
                    planer.setImageResource(mPlannerRemoveFromPlannerDrawableId);
                }

				Toast.makeText(v.getContext(), 
						v.getContext().getResources().getString(R.string.added_to_planner),
						Toast.LENGTH_SHORT).show();

				mItem.setInPlanner(true);
			}
		} else {
			long result = PlannerTable.newInstance().removeItemFromPlanner(mItem.getId());
			Log.d(PlannerListener.class.getName(), "result: " + result);
			if (result != -1L) {
                if (mPlannerAddToPlannerDrawableId != 0) {
                    planer.setImageResource(mPlannerAddToPlannerDrawableId);
                }

				Toast.makeText(v.getContext(), 
						v.getContext().getResources().getString(R.string.removed_from_planner),
						Toast.LENGTH_SHORT).show();

				mItem.setInPlanner(false);
			}
		}
	}

}
