/*
 * Lists the places of one category. When the layout also has a detail container, the selected
 * place is shown beside the list; otherwise a selection opens the detail screen. Search text
 * filters the list adapter directly, and when the list finishes loading in two-pane mode the first
 * place is selected. A successful augmented-reality result carrying an item id opens that place's
 * detail screen, and registered lifecycle listeners are notified on every pause.
 */
package pl.norririo.treespot.willaroz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;

import java.util.List;

import pl.norririo.framework.augmentedreality.utils.ArUtils;
import pl.norririo.framework.database.table.treespot.ItemTable;
import pl.norririo.framework.fragment.AbsPlaceDetailFragment;
import pl.norririo.framework.fragment.BasePlaceListFragment;
import pl.norririo.framework.fragment.OnProgressFragmentLoadedListener;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.framework.model.treespot.ItemCategory;
import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.adapter.PlaceListViewAdapter;
import pl.norririo.treespot.willaroz.fragment.PlaceDetailFragment;
import pl.norririo.treespot.willaroz.fragment.PlaceListFragment;

public class PlaceListActivity extends BaseActivity implements BasePlaceListFragment.OnFragmentInteractionListener,
        AbsPlaceDetailFragment.OnFragmentInteractionListener, OnProgressFragmentLoadedListener {
    /**
     * Set only in onCreate, and true only when the inflated layout contains
     * place_detail_container.
     */
    private boolean mTwoPane;

    public static void start(Context context, ItemCategory itemCategory) {
        Intent startIntent = new Intent(context, PlaceListActivity.class);
        startIntent.putExtra("category", itemCategory);
        context.startActivity(startIntent);
    }

    List<PlaceDetailActivity.ActivityLifeCycleLister> listeners;

    public void addListener(PlaceDetailActivity.ActivityLifeCycleLister listener) {
        if (listeners != null && listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(PlaceDetailActivity.ActivityLifeCycleLister listener) {
        if (listeners != null && listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_place_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presence of the detail container alone decides between two-pane and single-pane
        // behaviour.
        if (findViewById(R.id.place_detail_container) != null) {
            mTwoPane = true;
        }
        // Added only on a fresh start; after recreation the fragment restored into place_list is
        // kept.
        if (savedInstanceState == null) {
            PlaceListFragment placeListFragment = PlaceListFragment.newInstance(
                    (ItemCategory) getIntent().getParcelableExtra("category"));
            getSupportFragmentManager().beginTransaction().add(R.id.place_list, placeListFragment).commit();
        }

        if (mActionBar != null) {
            // The title is the category name, coloured white across its whole length with a span.
            String title = ((ItemCategory) getIntent().getParcelableExtra("category")).getName();
            Spannable text = new SpannableString(title);
            text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0,
                    text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mActionBar.setTitle(text);
        }
    }

    @Override
    public boolean isSearchEnabled() {
        return false;
    }

    /**
     * Each change of query text goes to the adapter's filter, but only if both the list fragment
     * and its adapter exist. Returning true marks the event as handled.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        PlaceListFragment placeListFragment = (PlaceListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.place_list);
        if (placeListFragment != null) {
            PlaceListViewAdapter placeListViewAdapter =
                    (PlaceListViewAdapter) placeListFragment.getListAdapter();
            if (placeListViewAdapter != null) {
                placeListViewAdapter.getFilter().filter(newText);
            }
        }
        return true;
    }

    @Override
    protected void initSearchView(Menu menu) {
        super.initSearchView(menu);
    }

    @Override
    public void onPlaceSelected(Item place) {
        // In two-pane mode, each selection replaces the detail fragment. Otherwise a new detail
        // activity receives the place under the "object" key that it reads in onCreate.
        if (mTwoPane) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.place_detail_container, PlaceDetailFragment.newInstance(place)).commit();
        } else {
            Intent detailIntent = new Intent(this, PlaceDetailActivity.class);
            detailIntent.putExtra("object", place);
            startActivity(detailIntent);
        }
    }

    @Override
    public void onMapClicked(Item item) {
        MapActivity.start(this, item);
    }

    @Override
    public void onPhotoClicked(Item item) {
        GalleryActivity.start(this, item.getImageMultimedias());
    }

    @Override
    public void onLoaded(Fragment fragment) {
        // A finished load triggers selecting the first place only in two-pane mode; in single-pane
        // mode nothing opens by itself.
        if (mTwoPane) {
            PlaceListFragment placeListFragment = (PlaceListFragment) getSupportFragmentManager().findFragmentById(R.id.place_list);
            if (placeListFragment != null) {
                placeListFragment.selectFirstPlace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the augmented-reality request code is handled. The returned
        // item id is loaded from the item table, and that item's detail screen is started.
        if (requestCode == ArUtils.Constants.POI_AR_REQUEST_CODE
                && resultCode == RESULT_OK) {
            PlaceDetailActivity.start(this,
                    ItemTable.newInstance().loadItemById(data.getExtras().getInt(ArUtils.Constants.POI_RESULT_ITEM_ID_EXTRA)));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (listeners != null) {
            // Same notification as in the detail screen: every registered listener is called after
            // the superclass pause.
            for (PlaceDetailActivity.ActivityLifeCycleLister listener : listeners) {
                listener.onPauseCalled();
            }
        }
    }
}
