/*
 * Shows a page looked up by slug. doInBackground loads the page from PageTable, rewrites each
 * image reference in its HTML to a local file path and keeps the result in mContent. The text is
 * rendered only after a layout pass: a one-shot global layout listener converts mContent to a
 * Spanned through mImageGetter, which needs the text view's measured width to scale images. mPage
 * and mContent carry state from the load to the rendering.
 */
package pl.norririo.framework.fragment;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.List;

import pl.norririo.framework.R;
import pl.norririo.framework.database.table.treespot.PageTable;
import pl.norririo.framework.util.FileUtils;
import pl.norririo.framework.util.ViewUtils;

public class BasePageFragment extends AbsPageDetailFragment {
    /**
     * Loads each image from the path in the HTML and fits any image wider than the text view's
     * inner width to that width, keeping the aspect ratio. For example, an 800x600 image in a view
     * 500 wide with 20 of horizontal padding becomes 480 wide and 0.75 * 480 = 360 high. Narrower
     * images keep their intrinsic size, and a path that cannot be decoded returns null.
     */
    protected Html.ImageGetter mImageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = ScaleDrawable.createFromPath(source);
            if (drawable != null) {
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                int padding = mPageContent.getPaddingLeft() + mPageContent.getPaddingRight();
                if (width > (mPageContent.getWidth() - padding)) {
                    float ratio = (float) height / (float) width;
                    width = mPageContent.getWidth() - padding;
                    height = (int) (ratio * (mPageContent.getWidth() - padding));
                }
                drawable.setBounds(0, 0, width, height);
            }
            return drawable;
        }
    };


    public BasePageFragment() {
    }

    public static BasePageFragment newInstance(String slug) {
        BasePageFragment fragment = new BasePageFragment();
        Bundle args = new Bundle();
        args.putString("slug", slug);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_page_detail;
    }

    @Override
    public boolean getShouldStartLoading() {
        return true;
    }

    @Override
    public int doInBackground() {
        loadPage();
        String content = "";
        if (mPage != null) {
            content = mPage.getContent();
            List<String> photos = mPage.getSplittedImages();
            for (String photo : photos) {
                // Each image reference is replaced by a local path built from its last path
                // segment, so a reference ending in "/a.png" becomes FileUtils.getPagePath for
                // "a.png".
                content = content.replace(photo, FileUtils.getPagePath(getActivity(), photo.substring(photo.lastIndexOf("/") + 1)));
            }
            // The page keeps its original content if the rewrite gives an empty string. mContent
            // receives the rewritten text, or an empty string when no page was found.
            if (!TextUtils.isEmpty(content)) {
                mPage.setContent(content);
            }
        }

        mContent = content;

        return 0;
    }

    @Override
    protected void handlePageContent(Spanned pageContent) {
        // Content is rendered after layout, so images can be fitted to the view's width
        mPageContent.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    @Override
    protected void handlePageName(String pageName) {
        if (!TextUtils.isEmpty(pageName)) {
            mPageName.setText(pageName);
        } else {
            mPageName.setVisibility(View.GONE);
        }
    }

    @Override
    protected Spanned preparePageContent() {
        // Returns null because the content Spanned is built later, in the layout listener.
        return null;
    }

    @Override
    protected String preparePageName() {
        return mPage.getName();
    }


    @Override
    protected int getPageNameTextViewId() {
        return R.id.page_name;
    }

    @Override
    protected int getPageContentTextViewId() {
        return R.id.page_content;
    }


    private void loadPage() {
        mPage = PageTable.newInstance().loadBySlug(mSlug);
    }

    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            mPageContentSpanned = Html.fromHtml(mContent, mImageGetter, null);
            mPageContent.setText(mPageContentSpanned);
            // Removing itself makes the HTML render once; otherwise every later layout pass would
            // parse it again.
            ViewUtils.removeOnGlobalLayoutListener(mPageContent, this);
        }
    };
}
