/*
 * Builds its view tree in code: a centred progress bar stacked over a content container that holds
 * the caller's content view and an empty-text view. setContentShown swaps the bar and the
 * container. setContentEmpty swaps content and empty text inside the container. The two flags are
 * stored independently, so either can be set in any order.
 */
package pl.norririo.framework.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Dialog that shows a progress bar until its content is shown, and an empty text in place of the
 * content when it is marked empty. The content view is handed in with setContentView.
 */
public class ProgressDialogFragment extends DialogFragment {
    /**
     * The progress bar itself. It is visible exactly when mContentShown is false.
     */
    private View mProgressContainer;
    private FrameLayout mContentContainer;
    private View mContentView;
    private TextView mEmptyView;
    /**
     * Starts true and is reset to true on destroy, but onCreateView always sets it to false.
     */
    private boolean mContentShown = true;
    private boolean mIsContentEmpty;

    /**
     * Builds the progress container over the content container in code.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        ProgressBar progressBar = new ProgressBar(inflater.getContext());
        mProgressContainer = progressBar;
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mContentContainer = new FrameLayout(inflater.getContext());
        root.addView(mContentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mEmptyView = new TextView(inflater.getContext());
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setVisibility(View.GONE);
        // The empty text sits inside the content container, so while the progress bar shows it is
        // hidden along with the content.
        mContentContainer.addView(mEmptyView);
        // Every newly created view starts on the progress bar; the caller must call
        // setContentShown(true) once the content is ready.
        setContentShown(false);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Flags go back to their initial values and the view references are dropped, so the
        // destroyed hierarchy is not held while the fragment instance lives on.
        mContentShown = true;
        mIsContentEmpty = false;
        mProgressContainer = mContentContainer = null;
        mContentView = mEmptyView = null;
        super.onDestroyView();
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * Replaces the content; the view must not have a parent yet.
     */
    public void setContentView(View view) {
        // The previous content is removed first, so the container only ever holds one content view
        // beside the empty text.
        if (mContentView != null) {
            mContentContainer.removeView(mContentView);
        }
        mContentView = view;
        if (view != null) {
            // Index 0 places the content beneath the empty text in the FrameLayout's drawing
            // order.
            mContentContainer.addView(view, 0);
        }
        // Reapplies the stored flag, so a view handed in after setContentEmpty(true) starts
        // hidden. Because it touches mEmptyView, this must be called between onCreateView and
        // onDestroyView.
        setContentEmpty(mIsContentEmpty);
    }

    public void setEmptyText(CharSequence text) {
        // mEmptyView exists only between onCreateView and onDestroyView, so this must be called
        // within that window.
        mEmptyView.setText(text);
    }

    /**
     * Shows the content (or the empty text) when true, the progress bar when false.
     */
    public void setContentShown(boolean shown) {
        // The progress and content views are only non-null between onCreateView and onDestroyView,
        // so this must be called within that window.
        mContentShown = shown;
        mProgressContainer.setVisibility(shown ? View.GONE : View.VISIBLE);
        mContentContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public boolean isContentShown() {
        return mContentShown;
    }

    /**
     * Shows the empty text in place of the content when true.
     */
    public void setContentEmpty(boolean isEmpty) {
        // The flag is stored even when there is no content view, so a later setContentView can
        // apply it.
        mIsContentEmpty = isEmpty;
        if (mContentView != null) {
            mContentView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
        mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    public boolean isContentEmpty() {
        return mIsContentEmpty;
    }
}
