/*
 * Template for DialogFragments. onCreateView inflates the subclass's layout into mContentView,
 * then calls initView, so subclasses find their widgets through mContentView and getContentView.
 */
package pl.norririo.framework.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Dialog that inflates getLayoutId() into mContentView and lets subclasses bind their views in
 * initView.
 */
public abstract class BaseDialog extends DialogFragment {
    /**
     * Null until onCreateView runs.
     */
    protected View mContentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the returned view is added by the fragment
        // system, and the container only supplies layout params.
        mContentView = inflater.inflate(getLayoutId(), container, false);
        initView(inflater, container, savedInstanceState);
        return mContentView;
    }

    public abstract int getLayoutId();

    /**
     * Runs after the content view is inflated.
     */
    public abstract void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public View getContentView() {
        return mContentView;
    }
}
