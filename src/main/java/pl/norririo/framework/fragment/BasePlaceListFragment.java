/*
 * Lists places and reports the chosen one to its host activity. The category comes from the
 * fragment arguments, and the loaded places list survives recreation through the saved instance
 * state under "places". The host must implement OnFragmentInteractionListener, which is checked on
 * attach and cleared on detach. List clicks, and selectFirstPlace, pass the adapter's item to
 * onPlaceSelected.
 */
package pl.norririo.framework.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.framework.fragment.base.BaseProgressListFragment;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.framework.model.treespot.ItemCategory;

public abstract class BasePlaceListFragment extends BaseProgressListFragment {

    // Attributes ------------------------------------------------------------------------------------------------------

    protected ItemCategory mItemCategory;

    /**
     * Subclasses fill this list; it is stored in saved state, and it decides whether
     * selectFirstPlace does anything.
     */
    protected List<Item> mPlaces;

    protected OnFragmentInteractionListener mOnFragmentInteractionListener;

    // Other

    public static final String TAG = BasePlaceListFragment.class.getName();

    // Interfaces ------------------------------------------------------------------------------------------------------

    public interface OnFragmentInteractionListener {

        public void onPlaceSelected(Item place);

    }

    // Methods ---------------------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.handleIntent();

        if (savedInstanceState != null) {
            // Restores the places after handleIntent so a recreated fragment keeps its earlier
            // list instead of starting empty.
            if (savedInstanceState.containsKey("places")) {
                this.mPlaces = savedInstanceState.getParcelableArrayList("places");
            }
        }
    }

    protected void handleIntent() {
        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            if (arguments.containsKey("category")) {
                this.mItemCategory = arguments.getParcelable("category");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (this.mPlaces != null) {
            // The raw cast requires mPlaces to be an ArrayList at save time, or it throws
            // ClassCastException.
            outState.putParcelableArrayList("places", (ArrayList) this.mPlaces);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails fast when attached to a host that cannot receive place selections.
        if (!(activity instanceof OnFragmentInteractionListener)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
        this.mOnFragmentInteractionListener = (OnFragmentInteractionListener) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so that no callback reaches an activity that has been detached.
        this.mOnFragmentInteractionListener = null;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        if (this.mOnFragmentInteractionListener != null) {
            this.mOnFragmentInteractionListener.onPlaceSelected((Item) this.getListAdapter().getItem(position));
        }
    }

    public void selectFirstPlace() {
        if (this.mPlaces != null) {
            if (this.mPlaces.size() > 0) {
                // Simulates a click on position 0, which reads from the list adapter, so the
                // adapter must already hold at least one item whenever mPlaces is non-empty.
                this.onListItemClick(this.getListView(), this.getView(), 0, 0);
            }
        }
    }

}
