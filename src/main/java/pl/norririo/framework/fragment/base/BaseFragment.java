/*
 * Template for Fragments. onCreateView inflates the subclass's layout, stores it in mContentView,
 * then calls initView, so subclasses bind their widgets there through mContentView.
 */
package pl.norririo.framework.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment that inflates getLayoutId() into mContentView and lets subclasses bind their views in
 * initView. Unlike BaseProgressFragment it has no loading stage.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Null until onCreateView runs. It is not cleared on destroy, so it can still refer to an old
     * view afterwards.
     */
    protected View mContentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the container only supplies layout params.
        mContentView = inflater.inflate(getLayoutId(), container, false);
        // initView runs before the view is returned, so getView() is still null inside it and
        // subclasses should use mContentView instead.
        initView(inflater, container, savedInstanceState);
        return mContentView;
    }

    public abstract int getLayoutId();

    /**
     * Runs after the content view is inflated.
     */
    protected abstract void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public View getContentView() {
        return mContentView;
    }
}
