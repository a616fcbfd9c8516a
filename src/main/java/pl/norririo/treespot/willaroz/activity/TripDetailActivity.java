/*
 * Shows one trip in a detail fragment, whose arguments carry the "trip" extra set by start; the
 * fragment is added only on a fresh start. The fragment's map and photo clicks open the map screen
 * for the trip and a gallery of the trip's item images.
 */
package pl.norririo.treespot.willaroz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import pl.norririo.framework.fragment.AbsTripDetailFragment;
import pl.norririo.framework.model.treespot.Trip;
import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.fragment.TripDetailFragment;

public class TripDetailActivity extends BaseActivity implements AbsTripDetailFragment.OnFragmentInteractionListener {

    public static void start(Context context, Trip trip) {
        Intent startIntent = new Intent(context, TripDetailActivity.class);
        startIntent.putExtra("trip", trip);
        context.startActivity(startIntent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trip_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            // The trip is handed to the fragment under the same "trip" key that start uses for the
            // intent extra.
            arguments.putParcelable("trip", getIntent().getParcelableExtra("trip"));
            TripDetailFragment fragment = new TripDetailFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.trip_detail_container, fragment).commit();
        }
    }

    @Override
    public void onMapClicked(Trip trip) {
        MapActivity.start(this, trip);
    }

    @Override
    public void onPhotoClicked(Trip trip) {
        // Photos come from the trip's associated item, so trip.getItem() must not be null here.
        GalleryActivity.start(this, trip.getItem().getImageMultimedias());
    }
}
