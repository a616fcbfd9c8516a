/*
 * Lists categories of one type, passed in as the "category_type" extra, in a fragment and routes a
 * selected category on to the matching list screen. The action bar shows the places title whatever
 * the type.
 */
package pl.norririo.treespot.willaroz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import pl.norririo.framework.model.treespot.ItemCategory;
import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.fragment.CategoryFragment;

/**
 * An activity representing a list of categories.
 */
public class CategoryActivity extends BaseActivity implements CategoryFragment.OnFragmentInteractionListener {

    public static final long TRIPS_CATEGORY_ID = 56;
    public static final long AR_TRIPS_CATEGORY_ID = 58;
    public static final long AUDIO_TRIPS_CATEGORY_ID = 59;

    /**
     * When this extra is present, onCreate adds no fragment. start() sets it only when
     * isExpandable is true, so a false argument behaves like the two-argument overload.
     */
    private static final String EXPANDABLE_ARGUMENT = "expandable";


    public static void start(Context context, String categoryType) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra("category_type", categoryType);

        context.startActivity(intent);
    }

    public static void start(Context context, String categoryType, boolean isExpandable) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra("category_type", categoryType);

        if (isExpandable) {
            intent.putExtra(EXPANDABLE_ARGUMENT, true);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras() is non-null when launched through either start(), since both put
        // "category_type"; the fragment is added only on a fresh start without the expandable
        // flag.
        if (savedInstanceState == null && !getIntent().getExtras().containsKey(EXPANDABLE_ARGUMENT)) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, CategoryFragment.newInstance(getIntent().getStringExtra("category_type")))
                    .commit();
        }

        if (mActionBar != null) {
            String title = getResources().getString(R.string.places_up);
            Spannable spanString = new SpannableString(title);
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, spanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mActionBar.setTitle(spanString);
        }
    }

    @Override
    public void onCategorySelected(ItemCategory itemCategory) {
        // The launch type "event" wins over the category's own type; otherwise the category's type
        // picks the screen. For instance, launched with "object", a selected category of type
        // "trip" opens TripListActivity, while a type matching neither branch does nothing.
        if (getIntent().getStringExtra("category_type").equals("event")) {
            ArticleListActivity.start(this, itemCategory);
        } else if (itemCategory.getType().equals("object")) {
            PlaceListActivity.start(this, itemCategory);
        } else if (itemCategory.getType().equals("trip")) {
            TripListActivity.start(this, itemCategory);
        }
    }
}
