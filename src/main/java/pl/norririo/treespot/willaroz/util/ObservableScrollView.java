/*
 * ScrollView that forwards its vertical scroll position and touch start and end to one optional
 * Callbacks object. Scroll reports come from onScrollChanged and touch reports from onTouchEvent.
 * Both are skipped while no Callbacks object is set, and the scrolling itself is left to
 * ScrollView unchanged.
 */
package pl.norririo.treespot.willaroz.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical scroll offset and the start and end of each touch to its
 * Callbacks, for example to move a photo at half the scroll speed.
 */
public class ObservableScrollView extends ScrollView {
    /**
     * Null by default, which turns off all reporting; it can be replaced or cleared at any time.
     */
    private Callbacks mCallbacks;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallbacks(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // super runs first, so the view's scroll state is already updated when the callback reads
        // it.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mCallbacks != null) {
            // Only the new vertical offset t is passed; horizontal and old offsets are dropped.
            mCallbacks.onScrollChanged(t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mCallbacks != null) {
            // getActionMasked strips the pointer index, so a second finger's events do not match
            // ACTION_DOWN or ACTION_UP here.
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mCallbacks.onDownMotionEvent();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // CANCEL is reported together with UP, so a touch that a parent takes over
                    // still ends the gesture for the callbacks.
                    mCallbacks.onUpOrCancelMotionEvent();
                    break;
                default:
                    break;
            }
        }
        // The callbacks fire before ScrollView handles the event, and its return value is passed
        // through unchanged.
        return super.onTouchEvent(ev);
    }

    /**
     * Receives the scroll offset and the touches of an ObservableScrollView.
     */
    public interface Callbacks {
        void onScrollChanged(int scrollY);

        void onDownMotionEvent();

        void onUpOrCancelMotionEvent();
    }
}
