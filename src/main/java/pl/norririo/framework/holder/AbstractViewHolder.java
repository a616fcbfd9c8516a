/*
 * Base for adapter row holders. An adapter calls init with the recycled row view, or null, and the
 * parent, and then calls setObject to fill that row with data.
 */
package pl.norririo.framework.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base class for custom view holders used by custom adapters.
 * Methods are for setting views as parents for holders and setting single holder.
 *
 * @param <T> class of object which is passed to setObject
 */
public abstract class AbstractViewHolder<T> {
    protected View mContentView;
    protected Context mContext;
    protected ViewGroup mParent;

    public View init(View convertView, ViewGroup parent) {
        // mParent is set before the layout is inflated, because inflation takes its context from
        // the parent.
        mParent = parent;

        if (convertView == null) {
            // attachToRoot is false because the adapter adds the returned view to the parent
            // itself; the parent is passed only so that the layout params are resolved.
            mContentView = LayoutInflater.from(mParent.getContext()).inflate(getLayoutId(), mParent, false);
        } else {
            mContentView = convertView;
        }

        mContext = mContentView.getContext();
        // initView runs on every init, for recycled views as well as new ones, so subclasses must
        // bind their child views again each time.
        initView();

        return mContentView;
    }


    /**
     * Should be used to initialize holder view and resources. Can assume that contentView and parent are already set.
     */
    protected abstract void initView();

    /**
     * Return current layout xml resource id.
     *
     * @return layout xml resource id
     */
    protected abstract int getLayoutId();

    /**
     * Called to populate view holder with object.
     *
     * @param position position of the object
     * @param object object which is used to populate view
     */
    public abstract void setObject(int position, T object);
}
