/*
 * Declares the load cycle: start, background fetch returning an error code, completion and
 * cancellation.
 */
package pl.norririo.framework.fragment.base;

public interface Loadable {

    public void onLoad();

    public void obtainData();

    public int doInBackground();

    public void onLoadFinished(int error);

    public void stopLoading();
}
