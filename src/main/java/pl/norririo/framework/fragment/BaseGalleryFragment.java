/*
 * Hosts a ViewPager over an item's images. onCreate reads the parcelled item stored under "object"
 * in the arguments. initView passes the item's image multimedia list to the pager adapter that
 * each subclass builds in getAdapter. mItem must therefore be set from the arguments before
 * initView runs.
 */
package pl.norririo.framework.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import pl.norririo.framework.R;
import pl.norririo.framework.adapter.BasePhotoFragmentPagerAdapter;
import pl.norririo.framework.fragment.base.BaseFragment;
import pl.norririo.framework.model.treespot.Item;
import pl.norririo.framework.model.treespot.Multimedia;

public abstract class BaseGalleryFragment extends BaseFragment {
    protected Item mItem;

    protected ViewPager mViewPager;

    @Override
    public int getLayoutId() {
        return R.layout.base_fragment_gallery;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mItem = getArguments().getParcelable("object");
        }
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewPager = (ViewPager) getContentView().findViewById(R.id.pager);
        // The child fragment manager lets this fragment own the pages the adapter creates.
        mViewPager.setAdapter(getAdapter(getChildFragmentManager(), mItem.getImageMultimedias()));
    }

    public abstract BasePhotoFragmentPagerAdapter getAdapter(FragmentManager fragmentManager, List<Multimedia> multimedias);
}
