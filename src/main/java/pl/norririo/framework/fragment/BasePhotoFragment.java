/*
 * Shows one zoomable photo from a parcelled multimedia, optionally with its position in a set.
 * handlePhoto asks ImageLoader for the image at screen size, and the loading listener ends the
 * progress state. Completion hides the progress bar, while failure or cancellation hides it and
 * reveals the error view. The name and position text views are hidden whenever their text is
 * empty.
 */
package pl.norririo.framework.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import pl.norririo.framework.R;
import pl.norririo.framework.api.Api;
import pl.norririo.framework.model.treespot.Multimedia;
import pl.norririo.framework.util.ScreenUtils;

public class BasePhotoFragment extends AbsPhotoFragment {
    public BasePhotoFragment() {
    }

    public static BasePhotoFragment newInstance(Multimedia multimedia) {
        Bundle args = new Bundle();
        args.putParcelable("multimedia", multimedia);
        BasePhotoFragment fragment = new BasePhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Also stores the photo's position and the total under "position" and "count"; the
     * one-argument factory leaves them out.
     */
    public static BasePhotoFragment newInstance(Multimedia multimedia, int photoPositon, int photosCount) {
        Bundle args = new Bundle();
        args.putParcelable("multimedia", multimedia);
        args.putInt("position", photoPositon);
        args.putInt("count", photosCount);

        BasePhotoFragment fragment = new BasePhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_photo;
    }

    @Override
    protected int getPhotoNameTextViewId() {
        return R.id.photo_name;
    }

    @Override
    protected int getPhotoPositionTextViewId() {
        return R.id.photo_position;
    }

    @Override
    protected int getPhotoImageViewTouchId() {
        return R.id.photo;
    }

    @Override
    protected int getPhotoProgressBarId() {
        return R.id.progress;
    }

    @Override
    protected int getPhotoErrorViewId() {
        return R.id.photo_error;
    }

    @Override
    protected DisplayImageOptions getPhotoDisplayImageOptions() {
        return DisplayImageOptions.createSimple();
    }

    @Override
    protected void handlePhotoName(String photoName) {
        if (!TextUtils.isEmpty(photoName)) {
            mPhotoNameTextView.setText(photoName);
        } else {
            mPhotoNameTextView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handlePhotoPosition(String photoPositon) {
        if (!TextUtils.isEmpty(photoPositon)) {
            mPhotoPositionTextView.setText(photoPositon);
        } else {
            mPhotoPositionTextView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handlePhoto() {
        // Fit-to-screen is set before the image is requested for this view.
        mPhotoImageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        // The URL is built from the multimedia id and the largest screen dimension, the same way
        // the event screen builds its thumbnail URL from the thumb id.
        ImageLoader.getInstance().displayImage(
                Api.getObjectPhotoWithParams(mPhoto.getId(), ScreenUtils.getMaxScreenSize(getActivity())),
                mPhotoImageViewTouch,
                getPhotoLoadingListener());
    }

    @Override
    protected ImageLoadingListener getPhotoLoadingListener() {
        return new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                showError();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                hideProgress();
            }

            // A cancelled load is handled like a failure, so the progress bar does not stay
            // visible after an abandoned request.
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                showError();
            }
        };
    }

    @Override
    protected String preparePhotoName() {
        return mPhoto.getTitle();
    }

    @Override
    protected String preparePhotoPosition(int position, int count) {
        // Formats as position/count, so 2 and 5 give "2/5"; the position is shown exactly as
        // passed.
        return position + "/" + count;
    }



    /**
     * Progress is hidden first so the spinner and the error never show together; both views are
     * null-checked because a layout may not contain them.
     */
    protected void showError() {
        hideProgress();
        if (mPhotoErrorView != null) {
            mPhotoErrorView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideProgress() {
        if (mPhotoProgressBar != null) {
            mPhotoProgressBar.setVisibility(View.GONE);
        }
    }

}
