/*
 * Shows one place in a detail fragment built from the "object" extra, and forwards that fragment's
 * map and photo clicks to the map and gallery screens. Other code can register
 * ActivityLifeCycleLister callbacks, which are called each time this screen pauses.
 */
package pl.norririo.treespot.willaroz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import pl.norririo.framework.fragment.AbsPlaceDetailFragment;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.fragment.PlaceDetailFragment;

public class PlaceDetailActivity extends BaseActivity implements AbsPlaceDetailFragment.OnFragmentInteractionListener {
    /**
     * Created in onCreate; before that, addListener and removeListener do nothing. Null listeners
     * are never stored.
     */
    List<ActivityLifeCycleLister> listeners;

    public static interface ActivityLifeCycleLister {
        void onPauseCalled();
    }

    public void addListener(ActivityLifeCycleLister listener) {
        if (listeners != null && listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(ActivityLifeCycleLister listener) {
        if (listeners != null && listener != null) {
            listeners.remove(listener);
        }
    }

    public static void start(Context context, Item place) {
        Intent startIntent = new Intent(context, PlaceDetailActivity.class);
        startIntent.putExtra("object", place);
        context.startActivity(startIntent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_place_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check lets an existing list keep its registered listeners.
        if (listeners == null) {
            listeners = new ArrayList<ActivityLifeCycleLister>();
        }
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            // The place is passed on unchanged, under the same "object" key that start uses for
            // the intent extra.
            arguments.putParcelable("object", getIntent().getParcelableExtra("object"));
            PlaceDetailFragment fragment = new PlaceDetailFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.place_detail_container, fragment).commit();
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
    protected void onPause() {
        // Listeners are notified after the superclass pause has run, in the order they were added.
        super.onPause();
        if(listeners != null) {
            for(ActivityLifeCycleLister listener : listeners) {
                listener.onPauseCalled();
            }
        }
    }
}
