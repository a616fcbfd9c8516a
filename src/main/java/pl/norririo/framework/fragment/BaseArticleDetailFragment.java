/*
 * Concrete article detail screen: it names the layout and view ids, loads the article in the
 * background and fills each view, hiding any view whose value is missing. An article passed by id
 * is read from the item table in doInBackground together with its description and multimedia. The
 * description HTML is turned into styled text once there. The handle methods then set text on
 * views or set them GONE, and the photo forwards clicks to the attached listener.
 */
package pl.norririo.framework.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import pl.norririo.framework.R;
import pl.norririo.framework.api.Api;
import pl.norririo.framework.database.table.treespot.ItemTable;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.framework.util.ScreenUtils;

public class BaseArticleDetailFragment extends AbsArticleDetailFragment {

    /**
     * Stores only the id under "article_id"; the article itself is read from the database when
     * loading runs.
     */
    public static BaseArticleDetailFragment newInstance(final long articleId) {
        final BaseArticleDetailFragment baseArticleDetailFragment = new BaseArticleDetailFragment();

        final Bundle bundle = new Bundle();
        bundle.putLong("article_id", articleId);

        baseArticleDetailFragment.setArguments(bundle);

        return baseArticleDetailFragment;
    }

    /**
     * Passes the whole item as a parcelable under "article", so no lookup by id is needed.
     */
    public static BaseArticleDetailFragment newInstance(final Item item) {
        final BaseArticleDetailFragment baseArticleDetailFragment = new BaseArticleDetailFragment();

        final Bundle bundle = new Bundle();
        bundle.putParcelable("article", item);

        baseArticleDetailFragment.setArguments(bundle);

        return baseArticleDetailFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_article_detail;
    }

    @Override
    public int doInBackground() {
        // A non-zero id means the fragment was created by id; otherwise mArticle must already hold
        // the item, since it is dereferenced below.
        if (mArticleId != 0) {
            mArticle = ItemTable.newInstance().loadItemById(mArticleId);
        }

        // Description and multimedia are loaded here, off the main thread, because the prepare and
        // handle methods read them later.
        mArticle.loadDescription();
        mArticle.loadMultimedias();

        // Converting once here lets prepareArticleDescription simply return the cached result.
        mArticleDescriptionSpanned = Html.fromHtml(mArticle.getDescription());

        // Always reports 0 as the error code.
        return 0;
    }

    @Override
    protected int getArticleNameTextViewId() {
        return R.id.article_name;
    }

    @Override
    protected int getArticleDescriptionTextViewId() {
        return R.id.article_description;
    }

    @Override
    protected int getArticleDateTextViewId() {
        return R.id.article_date;
    }

    @Override
    protected int getArticlePhotoImageViewId() {
        return R.id.article_photo;
    }

    @Override
    protected int getArticlePhotoCountTextViewId() {
        return R.id.article_photo_count;
    }

    @Override
    protected int getArticleGalleryImageViewId() {
        return R.id.article_gallery;
    }

    @Override
    protected int getArticlePhotoPlugDrawableId() {
        return R.drawable.plug;
    }

    @Override
    protected DisplayImageOptions getArticlePhotoDisplayImageOptions() {
        return DisplayImageOptions.createSimple();
    }

    @Override
    protected String prepareArticleName() {
        return mArticle.getName();
    }

    @Override
    protected Spanned prepareArticleDescription() {
        return mArticleDescriptionSpanned;
    }

    @Override
    protected String prepareArticleDate() {
        return mArticle.getDateAdd();
    }

    @Override
    protected String prepareArticlePhotoCount() {
        // Returns the image count as text, for example "3" for three images, and null for an empty
        // or null list, which makes handleArticlePhotoCount hide the view.
        return mArticle.getImageMultimedias() != null && mArticle.getImageMultimedias().size() > 0 ? String.valueOf(mArticle.getImageMultimedias().size()) : null;
    }

    @Override
    protected void handleArticleName(String articleName) {
        // Empty or null text hides the view instead of leaving a blank line; the description, date
        // and photo count follow the same rule.
        if (!TextUtils.isEmpty(articleName)) {
            mArticleName.setText(articleName);
        } else {
            mArticleName.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleArticleDescription(Spanned articleDescription) {
        if (!TextUtils.isEmpty(articleDescription)) {
            mArticleDescription.setText(articleDescription);
        } else {
            mArticleDescription.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleArticleDate(String articleDate) {
        if (!TextUtils.isEmpty(articleDate)) {
            mArticleDate.setText(articleDate);
        } else {
            mArticleDate.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleArticlePhoto() {
        // With at least one image, the thumbnail is requested at the screen's largest dimension,
        // and a tap passes the article to the listener if one is attached.
        if (mArticle.getImageMultimedias() != null && mArticle.getImageMultimedias().size() > 0) {
            ImageLoader.getInstance().displayImage(Api.getObjectPhotoWithParams(mArticle.getThumbId(), ScreenUtils.getMaxScreenSize(getActivity())), mArticlePhoto, mArticlePhotoDisplayImageOptions);
            mArticlePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (mOnFragmentInteractionListener != null) {
                        mOnFragmentInteractionListener.onPhotoClicked(mArticle);
                    }
                }
            });
        } else if (mArticlePhotoPlugDrawableId != 0) {
            mArticlePhoto.setImageResource(mArticlePhotoPlugDrawableId);
        } else {
            mArticlePhoto.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleArticlePhotoCount(String articlePhotoCount) {
        if (!TextUtils.isEmpty(articlePhotoCount)) {
            mArticlePhotoCount.setText(articlePhotoCount);
        } else {
            mArticlePhotoCount.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleArticleGallery() {
        // The gallery keeps its layout state when there are images and is hidden only when the
        // list is null or empty.
        if (mArticle.getImageMultimedias() == null || mArticle.getImageMultimedias().size() == 0) {
            mArticleGallery.setVisibility(View.GONE);
        }
    }
}
