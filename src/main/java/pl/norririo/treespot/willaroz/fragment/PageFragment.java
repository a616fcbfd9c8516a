/*
 * Shows a page selected by slug: the factory stores the slug under "slug" in the arguments, and
 * the base class does the rest with the layout this fragment supplies.
 */
package pl.norririo.treespot.willaroz.fragment;

import android.os.Bundle;

import pl.norririo.framework.fragment.BasePageFragment;
import pl.norririo.treespot.willaroz.R;

public class PageFragment extends BasePageFragment {

    public static PageFragment newInstance(String slug) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putString("slug", slug);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_page;
    }
}
