/*
 * Shows a single article on a scrolling screen: it puts the description into a WebView as styled
 * HTML, shows or hides the header photo, and moves the photo as the page scrolls. The base class
 * supplies mArticle, mArticlePhoto and the display options. initView finds the views and registers
 * this fragment as the scroll callback. When loading finishes, onLoadFinished sends the text from
 * prepareArticleWebDescription to handleArticleWebDescription. handleArticlePhoto overrides the
 * base photo hook, and onScrollChanged offsets the photo for each scroll position.
 */
package pl.norririo.treespot.willaroz.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import pl.norririo.framework.api.Api;
import pl.norririo.framework.fragment.BaseArticleDetailFragment;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.framework.util.ScreenUtils;
import pl.norririo.framework.util.StringUtils;
import pl.norririo.treespot.willaroz.R;
import pl.norririo.treespot.willaroz.util.KatoImageLoadingListener;
import pl.norririo.treespot.willaroz.util.ObservableScrollView;

public class ArticleDetailFragment extends BaseArticleDetailFragment implements ObservableScrollView.Callbacks {

    private WebView mArticleWebViewDescription;
    private LinearLayout mPhotoContainer;
    private ObservableScrollView mScrollView;

    /**
     * Stores only the id under "article_id", while the other factory stores the whole Item under
     * "article".
     */
    public static ArticleDetailFragment newInstance(long articleId) {
        ArticleDetailFragment fragment = new ArticleDetailFragment();
        Bundle args = new Bundle();
        args.putLong("article_id", articleId);
        fragment.setArguments(args);
        return fragment;
    }

    public static ArticleDetailFragment newInstance(Item article) {
        ArticleDetailFragment fragment = new ArticleDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("article", article);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initView(inflater, container, savedInstanceState);
        mArticleWebViewDescription = (WebView) mContentView.findViewById(R.id.article_web_description);
        mPhotoContainer=(LinearLayout) mContentView.findViewById(R.id.article_photo_container);
        mScrollView = (ObservableScrollView) mContentView.findViewById(R.id.detail_root);
        // Registering this fragment makes the scroll view call onScrollChanged, which drives the
        // parallax offset of the photo.
        mScrollView.setCallbacks(this);
    }

    @Override
    public void onLoadFinished(int loader) {
        super.onLoadFinished(loader);
        // Renders only once the WebView has been found; if the view has not been set up, the
        // description is not touched.
        if (mArticleWebViewDescription != null) {
            handleArticleWebDescription(prepareArticleWebDescription());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_article_detail;
    }

    @Override
    protected void handleArticlePhoto() {
        // The photo is loaded only when the article has at least one image multimedia, using the
        // thumb id at a size taken from the largest screen dimension; the click then passes the
        // article to the interaction listener, if one is set.
        if (mArticle.getImageMultimedias().size() > 0) {
            ImageLoader.getInstance().displayImage(Api.getObjectPhotoWithParams(mArticle.getThumbId(), ScreenUtils.getMaxScreenSize(getActivity())), mArticlePhoto, mArticlePhotoDisplayImageOptions, new KatoImageLoadingListener());
            mArticlePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnFragmentInteractionListener != null) {
                        mOnFragmentInteractionListener.onPhotoClicked(mArticle);
                    }
                }
            });
        } else {
            // Without images the whole container is hidden; the placeholder drawable is set only
            // when its id is non-zero, and otherwise the photo view itself is hidden as well.
            mPhotoContainer.setVisibility(View.GONE);
            if (mArticlePhotoPlugDrawableId != 0) {
                mArticlePhoto.setImageResource(mArticlePhotoPlugDrawableId);
            } else {
                mArticlePhoto.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Subclasses can override this to change the text sent to the WebView; here it is the raw
     * article description.
     */
    protected String prepareArticleWebDescription() {
        return mArticle.getDescription();
    }

    protected void handleArticleWebDescription(final String description) {
        // A null or empty description hides the WebView instead of loading an empty page.
        if (!TextUtils.isEmpty(description)) {
            mArticleWebViewDescription.getSettings().setDefaultTextEncodingName("utf-8");
            // The description is wrapped as HTML with text colour "#202020" and loaded with a null
            // base URL in UTF-8, the same encoding set on the settings above.
            mArticleWebViewDescription.loadDataWithBaseURL(null, StringUtils.prepareHtmlString(description, "#202020", true), "text/html", "utf-8", null);
        } else {
            mArticleWebViewDescription.setVisibility(View.GONE);
        }
    }


    /**
     * parallax photo
     *
     * @param scrollY vertical scroll offset
     */
    @Override
    public void onScrollChanged(int scrollY) {
        // Integer division moves the photo at half the scroll speed: scrollY 300 gives 150 px and
        // 301 also gives 150.
        mArticlePhoto.setTranslationY(scrollY/2);
    }

    /**
     * Required by the scroll callback interface; press events need no handling here.
     */
    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent() {
    }
}
