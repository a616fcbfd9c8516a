/*
 * Shows one article's details in a fragment built on BaseProgressFragment, while a subclass
 * supplies every layout id, text value and widget binding. onCreate reads either a whole article
 * or its id from the arguments, and initView looks up up to six optional views in mContentView.
 * onLoadFinished then fills each view that was found by passing the matching prepare... result
 * into its handle... method. View ids, the placeholder drawable id and the image options are fixed
 * once, at construction, by calling the abstract getters. An activity that implements
 * OnFragmentInteractionListener is held as the listener from attach until detach.
 */
package pl.norririo.framework.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import pl.norririo.framework.fragment.base.BaseProgressFragment;
import pl.norririo.framework.model.treespot.Item;

public abstract class AbsArticleDetailFragment extends BaseProgressFragment {

    /**
     * Null unless the attached activity implements the interface, so any caller must check it
     * before use.
     */
    protected OnFragmentInteractionListener mOnFragmentInteractionListener;

    /**
     * Stays 0 when the arguments carry a whole article, because only one of the two keys is ever
     * read.
     */
    protected long mArticleId;

    protected TextView mArticleName;

    protected TextView mArticleDescription;

    protected Spanned mArticleDescriptionSpanned;

    protected TextView mArticleDate;

    protected ImageView mArticlePhoto;

    protected TextView mArticlePhotoCount;

    protected ImageView mArticleGallery;

    /**
     * Set only when the arguments contain "article"; otherwise it is null.
     */
    protected Item mArticle;

    /**
     * These initializers call abstract methods while the object is still being built. That happens
     * after the superclass constructor but before any subclass field initializer or constructor
     * body, so an override must not depend on the subclass's own fields, which still hold 0 or
     * null at that point.
     */
    protected int mArticleNameTextViewId = getArticleNameTextViewId();

    protected int mArticleDescriptionTextViewId = getArticleDescriptionTextViewId();

    protected int mArticleDateTextViewId = getArticleDateTextViewId();

    protected int mArticlePhotoImageViewId = getArticlePhotoImageViewId();

    protected int mArticlePhotoCountTextViewId = getArticlePhotoCountTextViewId();

    protected int mArticleGalleryImageViewId = getArticleGalleryImageViewId();

    protected int mArticlePhotoPlugDrawableId = getArticlePhotoPlugDrawableId();

    protected DisplayImageOptions mArticlePhotoDisplayImageOptions = getArticlePhotoDisplayImageOptions();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleArguments(savedInstanceState);
    }

    /**
     * Needs an arguments bundle, since getArguments() is used without a null check. "article" wins
     * over "article_id": when both keys are present the id is ignored, and when neither is present
     * both fields keep their defaults.
     */
    protected void handleArguments(Bundle savedInstanceState) {
        if (getArguments().containsKey("article")) {
            mArticle = getArguments().getParcelable("article");
        } else if (getArguments().containsKey("article_id")) {
            mArticleId = getArguments().getLong("article_id");
        }
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findViewById returns null for an id that is not in the layout, so any of these fields
        // may be null, and the matching step in onLoadFinished is then skipped.
        mArticleName = (TextView) mContentView.findViewById(mArticleNameTextViewId);
        mArticleDescription = (TextView) mContentView.findViewById(mArticleDescriptionTextViewId);
        mArticleDate = (TextView) mContentView.findViewById(mArticleDateTextViewId);
        mArticlePhoto = (ImageView) mContentView.findViewById(mArticlePhotoImageViewId);
        mArticlePhotoCount = (TextView) mContentView.findViewById(mArticlePhotoCountTextViewId);
        mArticleGallery = (ImageView) mContentView.findViewById(mArticleGalleryImageViewId);
    }

    @Override
    public void onLoadFinished(int result) {
        super.onLoadFinished(result);
        if (mArticleName != null) {
            handleArticleName(prepareArticleName());
        }
        if (mArticleDescription != null) {
            handleArticleDescription(prepareArticleDescription());
        }
        if (mArticleDate != null) {
            handleArticleDate(prepareArticleDate());
        }
        if (mArticlePhoto != null) {
            // Photo and gallery get no prepared value, so their handlers read whatever state they
            // need themselves.
            handleArticlePhoto();
        }
        if (mArticlePhotoCount != null) {
            handleArticlePhotoCount(prepareArticlePhotoCount());
        }
        if (mArticleGallery != null) {
            handleArticleGallery();
        }
    }

    protected abstract String prepareArticleName();

    protected abstract Spanned prepareArticleDescription();

    protected abstract String prepareArticleDate();

    protected abstract String prepareArticlePhotoCount();

    protected abstract int getArticleNameTextViewId();

    protected abstract int getArticleDescriptionTextViewId();

    protected abstract int getArticleDateTextViewId();

    protected abstract int getArticlePhotoImageViewId();

    protected abstract int getArticlePhotoCountTextViewId();

    protected abstract int getArticleGalleryImageViewId();

    protected abstract void handleArticleName(String articleName);

    protected abstract void handleArticleDescription(Spanned articleDescription);

    protected abstract void handleArticleDate(String articleDate);

    protected abstract void handleArticlePhoto();

    protected abstract void handleArticlePhotoCount(String articlePhotoCount);

    protected abstract void handleArticleGallery();

    protected abstract int getArticlePhotoPlugDrawableId();

    protected abstract DisplayImageOptions getArticlePhotoDisplayImageOptions();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast is guarded, so an activity without the interface leaves the listener null
        // instead of throwing ClassCastException.
        if (activity instanceof OnFragmentInteractionListener) {
            mOnFragmentInteractionListener = (OnFragmentInteractionListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference stops the fragment from holding the activity after it is
        // detached.
        mOnFragmentInteractionListener = null;
    }

    public static interface OnFragmentInteractionListener {

        public void onPhotoClicked(Item item);
    }
}
