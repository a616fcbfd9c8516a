/*
 * Hosts one map fragment, chosen by which extra the launching intent carries: a single place, a
 * list of places or a trip, each put there by the matching start overload. The sliding menu cannot
 * be opened by touching the content on this screen. The fragment is added only on a fresh start,
 * so a recreated instance keeps its restored fragment instead of getting a second one.
 */
package pl.norririo.treespot.willaroz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.framework.model.treespot.Item;
import pl.norririo.framework.model.treespot.Trip;
import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.fragment.PlaceMapFragment;
import pl.norririo.treespot.willaroz.fragment.TripMapFragment;

public class MapActivity extends BaseActivity {

    public static void start(Context context, Item place) {
        Intent startIntent = new Intent(context, MapActivity.class);
        startIntent.putExtra("object", place);
        context.startActivity(startIntent);
    }

    public static void start(Context context, List<Item> places) {
        Intent startIntent = new Intent(context, MapActivity.class);
        // The list is cast to ArrayList for the parcelable extra, so callers must pass an
        // ArrayList, or the cast throws at runtime.
        startIntent.putParcelableArrayListExtra("places", (ArrayList) places);
        context.startActivity(startIntent);
    }

    public static void start(Context context, Trip trip) {
        Intent startIntent = new Intent(context, MapActivity.class);
        startIntent.putExtra("trip", trip);
        context.startActivity(startIntent);
    }

    /**
     * Puts no extra, so onCreate finds none of the three keys and adds no map fragment.
     */
    public static void start(Context context) {
        Intent startIntent = new Intent(context, MapActivity.class);
        context.startActivity(startIntent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        if (savedInstanceState == null) {
            Fragment mapFragment = null;
            // Keys are tested in the order object, places, trip, and the first one present wins. A
            // single place is wrapped in a one-element list and passed with true, unlike the
            // places case.
            if (getIntent().hasExtra("object")) {
                List<Item> listOfItems = new ArrayList<Item>(1);
                listOfItems.add((Item) getIntent().getParcelableExtra("object"));
                mapFragment = PlaceMapFragment.newInstance(listOfItems, true);
            } else if (getIntent().hasExtra("places")) {
                List<Item> listOfItems = getIntent().getParcelableArrayListExtra("places");
                mapFragment = PlaceMapFragment.newInstance(listOfItems);
            } else if (getIntent().hasExtra("trip")) {
                Trip trip = getIntent().getParcelableExtra("trip");
                mapFragment = TripMapFragment.newInstance(trip);
            }
            if (mapFragment != null) {
                getSupportFragmentManager().beginTransaction().add(R.id.map_container, mapFragment).commit();
            }
        }
    }
}
