package pl.norririo.framework.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import pl.norririo.framework.Constants;
import pl.norririo.framework.R;

/**
 * Abstract activity handles repeatable logic across all activities.
 */
public abstract class AbstractActivity extends ActionBarActivity implements SearchView.OnQueryTextListener {

    protected SearchView mSearchView;
    protected ActionBar mActionBar;
    protected SlidingMenu mSlidingMenu;
    protected String mQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before setContentView, so an orientation request is made before the layout is
        // inflated.
        handleOrientationLock();
        setContentView(getLayoutId());
        // Runs before initView and before mActionBar is assigned. Overrides of handleIntent can't
        // use views set up in initView, and hideActionBar does nothing at this point.
        handleIntent(savedInstanceState);
        initView(savedInstanceState);
        mActionBar = this.getSupportActionBar();
    }

    /**
     * Initializes additional view specific components.
     *
     */
    protected void initView(Bundle savedInstanceState) {
    }

    /**
     * Defines if rotation should be blocked.
     */
    protected void handleOrientationLock() {
    }

    /**
     * Handles push intent.
     */
    protected void handlePushIntent() {
    }

    /**
     * Gets an intent that starts this activity and handles it.
     *
     * @param savedInstanceState Saved instance state.
     */
    protected void handleIntent(Bundle savedInstanceState) {
        // Null on first creation. The restored query only goes into mQuery. The SearchView is not
        // filled here.
        if (savedInstanceState != null) {
            mQuery = savedInstanceState.getString(Constants.Arguments.SEARCH_QUERY);
        }
        if (isGettingPushIntent()) {
            handlePushIntent();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The query is saved only when a SearchView exists. It uses the same key that handleIntent
        // reads.
        if (mSearchView != null) {
            if (mSearchView.getQuery() != null) {
                outState.putString(Constants.Arguments.SEARCH_QUERY, mSearchView.getQuery().toString());
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int itemId = item.getItemId();
        // Up/home finishes the activity instead of navigating to a parent.
        if (itemId == android.R.id.home) {
            finish();
            result = true;
        } else if (itemId == R.id.menu && mSlidingMenu != null) {
            mSlidingMenu.toggle(true);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Handles on back pressed.
     *
     * @return True if back button was handled, false otherwise
     */
    protected boolean handleOnBackPressed() {
        boolean backPressedSuccess = false;

        FragmentManager fragmentManager = getSupportFragmentManager();
        // getFragments can return null when no fragment was ever added.
        if (fragmentManager.getFragments() != null) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment != null && fragment.isVisible()) {
                    FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                    // Pops one entry from the first visible fragment that has a child back stack.
                    // Only one pop happens per press.
                    if (childFragmentManager.getBackStackEntryCount() > 0) {
                        childFragmentManager.popBackStack();
                        backPressedSuccess = true;
                        break;
                    }
                }
            }
        }
        return backPressedSuccess;
    }

    @Override
    public void onBackPressed() {
        if (!handleOnBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Returns layout of the activity.
     *
     * @return Layout resource id.
     */
    protected abstract int getLayoutId();

    /**
     * Decides whether sliding menu is enabled on the page or not
     */
    public abstract boolean isSlidingMenuEnabled();

    /**
     * Defines if activity has been started with push intent.
     *
     * @return True if activity has been started with push intent
     * false otherwise
     */
    protected boolean isGettingPushIntent() {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Hides toolbar.
     */
    public void hideActionBar() {
        if (mActionBar != null) {
            mActionBar.hide();
        }
    }
}
