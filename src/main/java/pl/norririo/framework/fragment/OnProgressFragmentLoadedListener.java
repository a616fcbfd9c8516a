package pl.norririo.framework.fragment;

import android.support.v4.app.Fragment;

/**
 * Callback carrying the fragment that has finished loading.
 */
public interface OnProgressFragmentLoadedListener {
    public void onLoaded(final Fragment fragment);
}
