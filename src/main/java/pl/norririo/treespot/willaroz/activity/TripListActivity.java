package pl.norririo.treespot.willaroz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import pl.norririo.framework.fragment.AbsTripDetailFragment;
import pl.norririo.framework.fragment.OnProgressFragmentLoadedListener;
import pl.norririo.framework.model.treespot.ItemCategory;
import pl.norririo.framework.model.treespot.Trip;
import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.adapter.TripListViewAdapter;
import pl.norririo.treespot.willaroz.fragment.TripDetailFragment;
import pl.norririo.treespot.willaroz.fragment.TripListFragment;

/**
 * An activity representing a list of Trips. This activity
 * has different presentations for handset and tablet-size devices. On
 * handsets, the activity presents a list of items, which when touched,
 * lead to a {@link TripDetailActivity} representing
 * item details. On tablets, the activity presents the list of items and
 * item details side-by-side using two vertical panes.
 * <p/>
 * <p/>
 * The activity makes heavy use of fragments. The list of items is a
 * {@link TripListFragment} and the item details
 * (if present) is a {@link TripDetailFragment}.
 * <p/>
 * This activity also implements the required
 * {@link TripListFragment.OnFragmentInteractionListener} interface
 * to listen for item selections.
 */
public class TripListActivity extends BaseActivity
		implements TripListFragment.OnFragmentInteractionListener
		, AbsTripDetailFragment.OnFragmentInteractionListener
		, OnProgressFragmentLoadedListener
{
	/**
	 * Set only in onCreate, from the layout; it decides whether a selection fills the side pane or
	 * opens a separate activity.
	 */
	private boolean mTwoPane;

	/**
	 * The "category" key must match the one onCreate reads to build a filtered list.
	 */
	public static void start(Context context, ItemCategory category) {
		final Intent i = new Intent(context, TripListActivity.class);
		i.putExtra("category", category);
		context.startActivity(i);
	}

	public static void start(Context context) {
		final Intent i = new Intent(context, TripListActivity.class);
		context.startActivity(i);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_trip_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The detail container exists only in the two-pane layout, so its presence is the sole
		// test for two-pane mode.
		if (findViewById(R.id.trip_detail_container) != null) {
			mTwoPane = true;
		}

		// After recreation the fragment manager restores the list fragment itself, so adding it
		// again would stack a second copy.
		if (savedInstanceState == null) {
			final TripListFragment tripListFragment;
			if (getIntent().hasExtra("category")) {
				tripListFragment = TripListFragment.newInstance((ItemCategory) getIntent().getParcelableExtra("category"));
			} else {
				tripListFragment = TripListFragment.newInstance();
			}
			getSupportFragmentManager().beginTransaction().add(R.id.trip_list, tripListFragment).commit();
		}
	}

	@Override
	public boolean isSearchEnabled() {
		return false;
	}

	/**
	 * Returns true even when the fragment or its adapter is not there yet; the query is then
	 * simply dropped.
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		final TripListFragment tripListFragment = (TripListFragment) getSupportFragmentManager().findFragmentById(R.id.trip_list);
		if (tripListFragment != null) {
			final TripListViewAdapter tripListViewAdapter = (TripListViewAdapter) tripListFragment.getListAdapter();
			if (tripListViewAdapter != null) {
				tripListViewAdapter.getFilter().filter(newText);
			}
		}
		return true;
	}

	@Override
	public void onTripSelected(Trip trip, ItemCategory category) {
		if (mTwoPane) {
			getSupportFragmentManager().beginTransaction().replace(R.id.trip_detail_container, TripDetailFragment.newInstance(trip)).commit();
		} else {
			TripDetailActivity.start(this, trip);
		}
	}

	@Override
	public void onMapClicked(Trip trip) {
		MapActivity.start(this, trip);
	}

	@Override
	public void onPhotoClicked(Trip trip) {
		GalleryActivity.start(this, trip.getItem().getImageMultimedias());
	}

	@Override
	public void onLoaded(Fragment currentFragment) {
		// In two-pane mode the first trip is selected once loading finishes, so the detail pane
		// does not stay empty.
		if (mTwoPane) {
			final TripListFragment tripListFragment = (TripListFragment) getSupportFragmentManager().findFragmentById(R.id.trip_list);
			if (tripListFragment != null) {
				tripListFragment.selectFirstTrip();
			}
		}
	}

}
