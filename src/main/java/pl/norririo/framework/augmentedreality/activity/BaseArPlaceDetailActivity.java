/*
 * Concrete detail activity for places. Its static helpers start it with one Item or a list of
 * Items, plus a Location, as intent extras. It supplies the detail layout, binds the name and
 * description TextViews from the inflated view in initView, and fills them when phase 2 begins for
 * the chosen marker.
 */
package pl.norririo.framework.augmentedreality.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.Html;
import android.widget.TextView;

import java.util.ArrayList;

import pl.norririo.framework.augmentedreality.R;
import pl.norririo.framework.augmentedreality.ui.ItemMarker;
import pl.norririo.framework.augmentedreality.ui.Marker;
import pl.norririo.framework.model.treespot.Item;

public class BaseArPlaceDetailActivity extends AugmentedRealityWithLayout {

    protected TextView mName;
    protected TextView mDescription;

    /**
     * Puts the item under "object" and the location under "LOCATION".
     */
    public static void startItem(Context context, Item item, Location location) {
        Intent i = new Intent(context, BaseArPlaceDetailActivity.class);
        i.putExtra("object", item);
        i.putExtra("LOCATION", location);

        context.startActivity(i);
    }

    public static void startItems(Context context, ArrayList<Item> items, Location location) {
        Intent i = new Intent(context, BaseArPlaceDetailActivity.class);
        // Puts the list under "objects" and the location under the same "LOCATION" key as
        // startItem.
        i.putParcelableArrayListExtra("objects", items);
        i.putExtra("LOCATION", location);

        context.startActivity(i);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.base_activity_ar_place_detail;
    }

    @Override
    public void initView() {
        // Runs from onStart, after onCreate has inflated mDetailView.
        mName = (TextView) mDetailView.findViewById(getPlaceNameTextViewId());
        mDescription = (TextView) mDetailView.findViewById(getPlaceDescriptionTextViewId());
    }

    /**
     * Fills the name and, for a place's marker, the description of the chosen place.
     */
    @Override
    protected void prepareDetailView(Marker selectedMarker) {
        mName.setText(selectedMarker.getName());
        Item item = selectedMarker instanceof ItemMarker ? ((ItemMarker) selectedMarker).getItem() : null;
        // As on the other detail screens, the description is loaded only when it is shown.
        if (item != null && item.loadDescription()) {
            mDescription.setText(Html.fromHtml(item.getDescription()));
        }
    }

    /**
     * A subclass that returns another layout from getLayoutResId can override these two methods to
     * match that layout's view ids.
     */
    protected int getPlaceDescriptionTextViewId() {
        return R.id.place_description;
    }

    protected int getPlaceNameTextViewId() {
        return R.id.place_name;
    }
}
