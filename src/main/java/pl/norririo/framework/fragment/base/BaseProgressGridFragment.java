/*
 * Implements every loading callback as a no-op, with doInBackground returning 0, so the grid
 * fragment meets the load contract without loading anything.
 */
package pl.norririo.framework.fragment.base;

import com.devspark.progressfragment.ProgressGridFragment;

public class BaseProgressGridFragment extends ProgressGridFragment implements Loadable {

    @Override
    public void onLoad() {
    }

    @Override
    public void obtainData() {
    }

    @Override
    public void onLoadFinished(int error) {
    }

    @Override
    public int doInBackground() {
        return 0;
    }

    @Override
    public void stopLoading() {
    }
}
