/*
 * Shows one article full-screen. start() packs the Item into the intent under "article", and
 * onCreate unpacks it to build the detail fragment and to pick the action bar title from its
 * category. Photo clicks from the fragment open the gallery with the article's images.
 */
package pl.norririo.treespot.willaroz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import pl.norririo.framework.fragment.AbsArticleDetailFragment;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.WillaRozApplication;
import pl.norririo.treespot.willaroz.fragment.ArticleDetailFragment;

/**
 * An activity representing a single Article detail screen. This activity is only used on narrow width devices. On tablet-size devices, item
 * details are presented side-by-side with a list of items in a {@link ArticleListActivity}
 * .
 */
public class ArticleDetailActivity extends BaseActivity implements AbsArticleDetailFragment.OnFragmentInteractionListener {


    public static void start(Context context, Item article) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("article", article);

        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.article_detail_container, ArticleDetailFragment.newInstance((Item) getIntent().getParcelableExtra("article"))).commit();

        }

        Item tempItem = getIntent().getParcelableExtra("article");
        // Replaces the title BaseActivity set. Any category other than gallery or rooms, including
        // an unknown one, falls back to the about title; for example category 16 shows gallery_up
        // and 99 shows about_up.
        if (mActionBar != null && tempItem != null) {
            String title;
            if (tempItem.getCategoryId() == WillaRozApplication.GALLERY_CATEGORY_ID) {
                title = getResources().getString(R.string.gallery_up);
            } else if (tempItem.getCategoryId() == WillaRozApplication.ROOMS_CATEGORY_ID) {
                title = getResources().getString(R.string.rooms_up);
            } else {
                title = getResources().getString(R.string.about_up);
            }

            Spannable spanString = new SpannableString(title);
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, spanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mActionBar.setTitle(spanString);
        }
    }

    @Override
    public void onPhotoClicked(Item event) {
        // Opens the gallery at its first image, since this overload passes position 0.
        GalleryActivity.start(this, event.getImageMultimedias());
    }
}
