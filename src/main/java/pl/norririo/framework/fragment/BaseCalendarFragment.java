/*
 * Fragment that holds a list of events taken from its arguments, with fields for a view pager and
 * the adapter that feeds it.
 */
package pl.norririo.framework.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import pl.norririo.framework.fragment.base.BaseProgressFragment;
import pl.norririo.framework.model.treespot.Event;

/**
 * Displays Calendar.
 */
public class BaseCalendarFragment extends BaseProgressFragment {

    /**
     * Events come from the "events" argument and are not loaded or saved by this class.
     */
    protected List<Event> mEvents;
    protected int mCalendarViewPagerId;
    protected ViewPager mCalendarViewPager;
    protected FragmentPagerAdapter mFragmentPagerAdapter;

    public BaseCalendarFragment() {
        //NOP
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are optional; without an "events" entry mEvents stays null.
        if (getArguments() != null) {
            if (getArguments().containsKey("events")) {
                this.mEvents = getArguments().getParcelableArrayList("events");
            }
        }
    }

    /**
     * Returns 0 as the layout id, and initView below looks up no views.
     */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceSate) {
    }
}
