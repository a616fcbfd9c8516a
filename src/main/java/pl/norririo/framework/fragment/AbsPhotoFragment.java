/*
 * Shows one photo, optionally with its name and a position such as "2 of 5", and leaves formatting
 * and image loading to a subclass. onCreate reads the photo, its position and the total count from
 * the arguments. All view work happens in initView, with no separate load step: the views are
 * looked up and then filled straight away, name first, then position, then the image.
 */
package pl.norririo.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import pl.norririo.framework.fragment.base.BaseFragment;
import pl.norririo.framework.model.treespot.Multimedia;

public abstract class AbsPhotoFragment extends BaseFragment {

    protected View mPhotoErrorView;

    protected TextView mPhotoNameTextView;

    protected ImageViewTouch mPhotoImageViewTouch;

    protected TextView mPhotoPositionTextView;

    protected ProgressBar mPhotoProgressBar;

    protected Multimedia mPhoto;

    /**
     * -1 marks a position or count that was not supplied; the position label is shown only when
     * both are set.
     */
    protected int mPosition = -1;

    protected int mPhotoCount = -1;

    protected int mPhotoNameTextViewId = getPhotoNameTextViewId();

    protected int mPhotoImageViewTouchId = getPhotoImageViewTouchId();

    protected int mPhotoPositionTextViewId = getPhotoPositionTextViewId();

    protected int mPhotoProgressBarId = getPhotoProgressBarId();

    protected int mPhotoErrorViewId = getPhotoErrorViewId();

    protected DisplayImageOptions mPhotoDisplayImageOptions = getPhotoDisplayImageOptions();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleArguments();
    }

    private void handleArguments() {
        // Without arguments, mPhoto stays null and both counters stay -1. With arguments, a
        // missing key gives null for the photo and the -1 default for the integers.
        if (getArguments() != null) {
            mPhoto = getArguments().getParcelable("multimedia");
            mPosition = getArguments().getInt("position", -1);
            mPhotoCount = getArguments().getInt("count", -1);
        }
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPhotoNameTextView = (TextView) mContentView.findViewById(mPhotoNameTextViewId);
        mPhotoImageViewTouch = (ImageViewTouch) mContentView.findViewById(mPhotoImageViewTouchId);
        mPhotoPositionTextView = (TextView) mContentView.findViewById(mPhotoPositionTextViewId);
        mPhotoProgressBar = (ProgressBar) mContentView.findViewById(mPhotoProgressBarId);
        mPhotoErrorView = mContentView.findViewById(mPhotoErrorViewId);
        // Each step runs only if its view exists in the layout, because findViewById returns null
        // for an absent id.
        if (mPhotoNameTextView != null) {
            handlePhotoName(preparePhotoName());
        }
        // For example, position 2 and count 5 are passed as (2, 5) unchanged, so any numbering
        // offset is up to preparePhotoPosition.
        if (mPhotoPositionTextView != null && mPosition != -1 && mPhotoCount != -1) {
            handlePhotoPosition(preparePhotoPosition(mPosition, mPhotoCount));
        }
        // handlePhoto runs last, after the name and position text are set.
        if (mPhotoImageViewTouch != null) {
            handlePhoto();
        }
    }

    protected abstract String preparePhotoName();

    protected abstract String preparePhotoPosition(int position, int count);

    protected abstract int getPhotoNameTextViewId();

    protected abstract int getPhotoImageViewTouchId();

    protected abstract int getPhotoPositionTextViewId();

    protected abstract int getPhotoProgressBarId();

    protected abstract int getPhotoErrorViewId();

    protected abstract void handlePhotoName(String photoName);

    protected abstract void handlePhoto();

    protected abstract void handlePhotoPosition(String photoPosition);

    protected abstract DisplayImageOptions getPhotoDisplayImageOptions();

    protected abstract ImageLoadingListener getPhotoLoadingListener();
}
