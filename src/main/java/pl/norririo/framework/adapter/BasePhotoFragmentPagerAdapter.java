/*
 * Pages through a list of Multimedia. Each page is one BasePhotoFragment built from the entry at
 * that position, and the page count is the list size.
 */
package pl.norririo.framework.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import pl.norririo.framework.fragment.BasePhotoFragment;
import pl.norririo.framework.model.treespot.Multimedia;

public class BasePhotoFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Multimedia> mMultimedias;

    public BasePhotoFragmentPagerAdapter(FragmentManager fm, List<Multimedia> multimedias) {
        super(fm);

        mMultimedias = multimedias;
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment receives a one-based page number and the total, so position 0 of a
        // five-item list is passed as 1 and 5.
        return BasePhotoFragment.newInstance(mMultimedias.get(position), position + 1, getCount());
    }

    @Override
    public int getCount() {
        return mMultimedias.size();
    }
}
