/*
 * Pages through a list of strings. Each string goes to BaseSlideFragment.newInstance to build that
 * page's fragment, and the page count is the list size.
 */
package pl.norririo.framework.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import pl.norririo.framework.fragment.BaseSlideFragment;

public class BaseSliderViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * This holds the caller's list reference rather than a copy, and subclasses can reach it
     * directly.
     */
    protected List<String> mResources;

    public BaseSliderViewPagerAdapter(FragmentManager fm, List<String> resources) {
        super(fm);

        mResources = resources;
    }

    @Override
    public Fragment getItem(int position) {
        return BaseSlideFragment.newInstance(mResources.get(position));
    }

    @Override
    public int getCount() {
        return mResources.size();
    }
}
