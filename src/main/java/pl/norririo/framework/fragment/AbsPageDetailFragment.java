/*
 * Shows a single page's title and content, identified by a slug, with text preparation and display
 * left to a subclass. onCreate reads the slug from the arguments and restores any page kept in the
 * saved state. initView finds the two optional text views, and onLoadFinished fills each one that
 * exists.
 */
package pl.norririo.framework.fragment;

import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import pl.norririo.framework.fragment.base.BaseProgressFragment;
import pl.norririo.framework.model.treespot.Page;

public abstract class AbsPageDetailFragment extends BaseProgressFragment {

    protected String mSlug;

    protected Page mPage;

    protected TextView mPageName;

    protected TextView mPageContent;

    protected Spanned mPageContentSpanned;

    protected String mContent;

    protected int mPageNameTextViewId = getPageNameTextViewId();

    protected int mPageContentTextViewId = getPageContentTextViewId();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleArguments(savedInstanceState);
    }

    protected void handleArguments(Bundle savedInstanceState) {
        // Unlike the other detail fragments, this one tolerates missing arguments, leaving mSlug
        // null.
        if (getArguments() != null && getArguments().containsKey("slug")) {
            mSlug = getArguments().getString("slug");
        }
        // Restoring the saved page lets a recreated fragment keep the page it already had.
        if (savedInstanceState != null && savedInstanceState.containsKey("page")) {
            mPage = savedInstanceState.getParcelable("page");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written even when mPage is null, in which case restoring finds the key and sets mPage
        // back to null.
        outState.putParcelable("page", mPage);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPageName = (TextView) mContentView.findViewById(mPageNameTextViewId);
        mPageContent = (TextView) mContentView.findViewById(mPageContentTextViewId);
    }

    @Override
    public void onLoadFinished(int result) {
        // The name is filled before the content, and each step runs only if initView found its
        // view.
        super.onLoadFinished(result);
        if (mPageName != null) {
            handlePageName(preparePageName());
        }
        if (mPageContent != null) {
            handlePageContent(preparePageContent());
        }
    }

    protected abstract int getPageNameTextViewId();

    protected abstract int getPageContentTextViewId();

    protected abstract String preparePageName();

    protected abstract Spanned preparePageContent();

    protected abstract void handlePageName(String pageName);

    protected abstract void handlePageContent(Spanned pageContent);
}
