package pl.norririo.treespot.willaroz.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import pl.norririo.framework.fragment.AbsArticleDetailFragment;
import pl.norririo.framework.fragment.OnProgressFragmentLoadedListener;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.framework.model.treespot.ItemCategory;
import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.WillaRozApplication;
import pl.norririo.treespot.willaroz.adapter.ArticleListViewAdapter;
import pl.norririo.treespot.willaroz.fragment.ArticleDetailFragment;
import pl.norririo.treespot.willaroz.fragment.ArticleListFragment;

/**
 * An activity representing a list of Articles. This activity has different presentations for handset and tablet-size devices. On handsets,
 * the activity presents a list of items, which when touched, lead to a {@link ArticleDetailActivity} representing item details. On
 * tablets, the activity presents the list of items and item details side-by-side using two vertical panes.
 * <p/>
 * The activity makes heavy use of fragments. The list of items is a {@link ArticleListFragment} and the item details ( if present) is a {@link ArticleDetailFragment}.
 * <p/>
 * This activity also implements the required {@link ArticleListFragment.OnFragmentInteractionListener} interface to listen for item
 * selections.
 */
public class ArticleListActivity extends BaseActivity implements ArticleListFragment.OnFragmentInteractionListener, AbsArticleDetailFragment.OnFragmentInteractionListener, OnProgressFragmentLoadedListener {

    private boolean mTwoPane; // Whether or not the activity is in two-pane mode, i.e. running on a tablet device.

    /**
     * onCreate reads this "category_id" extra. The ItemCategory overload below stores the
     * category's id under the same key.
     */
    public static void start(Context context, long itemCategoryId) {
        Intent intent = new Intent(context, ArticleListActivity.class);
        intent.putExtra("category_id", itemCategoryId);

        context.startActivity(intent);
    }

    public static void start(Context context, ItemCategory itemCategory) {
        Intent intent = new Intent(context, ArticleListActivity.class);
        intent.putExtra("category_id", itemCategory.getId());

        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (findViewById(R.id.article_detail_container) != null) {
            // The detail container view will be present only in the large-screen layouts. If this view is present,
            // then the activity should be in two-pane mode.
            mTwoPane = true;
        }

        // Added only on first creation; after recreation the restored fragment is reused.
        if (savedInstanceState == null)  {
            // -1 means no id was given. It is passed to the fragment unchanged.
            ArticleListFragment articleListFragment = ArticleListFragment.newInstance(getIntent().getLongExtra("category_id", -1));
            getSupportFragmentManager().beginTransaction().add(R.id.article_list, articleListFragment).commit();
        }

        if (mActionBar != null && getIntent().getLongExtra("category_id", -1) != -1 && getIntent().getLongExtra("category_id", -1) != WillaRozApplication.ABOUT_CATEGORY_ID) {
            // Reached only for ids other than -1 and ABOUT_CATEGORY_ID. Any id
            // besides gallery and rooms ends up with an empty title.
            String title = "";
            if (getIntent().getLongExtra("category_id", -1) == WillaRozApplication.GALLERY_CATEGORY_ID) {
                title = getResources().getString(R.string.gallery_up);
            } else if (getIntent().getLongExtra("category_id", -1) == WillaRozApplication.ROOMS_CATEGORY_ID) {
                title = getResources().getString(R.string.rooms_up);
            }

            Spannable spanString = new SpannableString(title);
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, spanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mActionBar.setTitle(spanString);
        }
    }

    @Override
    public boolean isSearchEnabled() {
        // With this false, BaseActivity never installs a search view, so onQueryTextChange gets no
        // input from it here.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The fragment or its adapter may not exist yet. Filtering runs asynchronously, and
        // returning true marks the text change as handled.
        ArticleListFragment articleListFragment = (ArticleListFragment) getSupportFragmentManager().findFragmentById(R.id.article_list);
        if (articleListFragment != null) {
            ArticleListViewAdapter articleListViewAdapter = (ArticleListViewAdapter) articleListFragment.getListAdapter();
            if (articleListViewAdapter != null) {
                articleListViewAdapter.getFilter().filter(newText);
            }
        }
        return true;
    }

    /**
     * Callback method from {@link ArticleListFragment.OnFragmentInteractionListener} indicating that the given article was selected.
     */
    @Override
    public void onArticleSelected(Item article) {
        if (mTwoPane) {
            // replace, not add, so the detail pane never holds more than one detail fragment.
            getSupportFragmentManager().beginTransaction().replace(R.id.article_detail_container, ArticleDetailFragment.newInstance(article)).commit();
        } else {
            // Builds the same intent as ArticleDetailActivity.start.
            Intent detailIntent = new Intent(this, ArticleDetailActivity.class);
            detailIntent.putExtra("article", article);
            startActivity(detailIntent);
        }
    }

    @Override
    public void onPhotoClicked(Item article) {
        GalleryActivity.start(this, article.getImageMultimedias());
    }

    @Override
    public void onLoaded(Fragment fragment) {
        // Only in two-pane mode is the first article picked automatically, so the detail pane is
        // filled once the list loads. On handsets nothing is selected.
        if (mTwoPane == true) {
            ArticleListFragment articleListFragment = (ArticleListFragment) getSupportFragmentManager().findFragmentById(R.id.article_list);
            if (articleListFragment != null) {
                articleListFragment.selectFirstArticle();
            }
        }
    }
}
