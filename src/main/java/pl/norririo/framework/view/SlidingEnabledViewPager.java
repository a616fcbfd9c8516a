/*
 * A ViewPager whose touch paging can be switched off. While it is disabled, both touch methods
 * return false without calling ViewPager, so it neither intercepts nor handles touches. Paging
 * starts enabled.
 */
package pl.norririo.framework.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SlidingEnabledViewPager extends ViewPager {

    private boolean mSlidingMode = true;
	
	public SlidingEnabledViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mSlidingMode ? super.onTouchEvent(event) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mSlidingMode ? super.onInterceptTouchEvent(event) : false;
    }

    public void setPagingEnabled(boolean setEnabled) {
    	mSlidingMode = setEnabled;
    }
}
