/*
 * Shows one image, identified by the string passed to newInstance, as a full-size, centre-cropped
 * ImageView loaded through Universal Image Loader. newInstance stores the string in the arguments,
 * and onCreate reads it back into mResource before onCreateView hands it to the loader.
 */
package pl.norririo.framework.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class BaseSlideFragment extends Fragment {

    public static final String TAG = BaseSlideFragment.class.getName();

    private static final String ARG_RESOURCE = "resource";

    protected String mResource;

    public static BaseSlideFragment newInstance(String resource) {
        BaseSlideFragment fragment = new BaseSlideFragment();
        Bundle args = new Bundle();
        args.putString(ARG_RESOURCE, resource);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mResource = getArguments().getString(ARG_RESOURCE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in code with no layout. A fragment created without newInstance keeps
        // mResource null, and that null is passed to the loader unchanged.
        ImageView rootView = new ImageView(getActivity());
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setAdjustViewBounds(true);
        rootView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(mResource, rootView);
        return rootView;
    }

}
