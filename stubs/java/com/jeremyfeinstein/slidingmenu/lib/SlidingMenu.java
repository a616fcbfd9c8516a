/*
 * A small working replacement for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib),
 * written for this project because no package registry serves that library. It keeps only the
 * members the project calls. The menu panel shows and hides at once (no sliding animation); a
 * swipe from the screen edge on the menu's side opens it, and a tap beside the open menu closes it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Hosts an activity's content and a menu panel at one side of the screen. Once attached, the
 * panel's views are part of the activity's window, so {@code activity.findViewById} finds them.
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    /** Width of the edge strip where a swipe opens the menu in TOUCHMODE_MARGIN. */
    private static final int MARGIN_DP = 48;

    private final View mScrim;
    private final View mShadow;
    private final FrameLayout mMenu;
    private final int mTouchSlop;
    private final int mMarginWidth;

    private int mMode = LEFT;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private int mBehindWidth;
    private int mShadowWidth;
    private boolean mMenuShowing;
    private boolean mSwipeAllowed;
    private float mDownX;
    private float mDownY;

    /**
     * Creates a menu that is hidden, on the left, three quarters of the screen wide.
     */
    public SlidingMenu(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMarginWidth = Math.round(MARGIN_DP * getResources().getDisplayMetrics().density);
        mBehindWidth = getResources().getDisplayMetrics().widthPixels * 3 / 4;

        mScrim = new View(context);
        mScrim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setMenuShowing(false);
            }
        });
        mShadow = new View(context);
        mMenu = new FrameLayout(context);
        mMenu.setBackgroundColor(Color.WHITE);
        // Taps on the panel that no menu view takes must not fall through to the scrim.
        mMenu.setClickable(true);

        addView(mScrim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mShadow, new LayoutParams(0, LayoutParams.MATCH_PARENT));
        // Added after the content, so the panel is drawn on top of the content, which stays where
        // it is under the scrim; the SlidingMenu library instead slides the content aside to
        // reveal the menu behind it.
        addView(mMenu, new LayoutParams(mBehindWidth, LayoutParams.MATCH_PARENT));
        setFadeDegree(0f);
        updateLayout();
        setMenuShowing(false);
    }

    /**
     * Sets the side of the menu: LEFT, or RIGHT (LEFT_RIGHT is taken as RIGHT; one menu is kept).
     */
    public void setMode(int mode) {
        if (mode != LEFT && mode != RIGHT && mode != LEFT_RIGHT) {
            throw new IllegalArgumentException("mode must be LEFT, RIGHT or LEFT_RIGHT");
        }
        mMode = mode;
        updateLayout();
    }

    /**
     * Sets where a swipe opens the menu: TOUCHMODE_MARGIN (the screen edge on the menu's side),
     * TOUCHMODE_FULLSCREEN (anywhere) or TOUCHMODE_NONE (never; toggle still works).
     */
    public void setTouchModeAbove(int touchMode) {
        if (touchMode != TOUCHMODE_MARGIN && touchMode != TOUCHMODE_FULLSCREEN && touchMode != TOUCHMODE_NONE) {
            throw new IllegalArgumentException("touch mode must be TOUCHMODE_MARGIN, TOUCHMODE_FULLSCREEN or TOUCHMODE_NONE");
        }
        mTouchModeAbove = touchMode;
    }

    /**
     * Sets the width of the menu panel from a dimension resource.
     */
    public void setBehindWidthRes(int resId) {
        mBehindWidth = getResources().getDimensionPixelSize(resId);
        updateLayout();
    }

    /**
     * Sets the width of the shadow beside the open menu from a dimension resource.
     */
    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
        updateLayout();
    }

    /**
     * Sets the drawable of the shadow beside the open menu.
     */
    public void setShadowDrawable(int resId) {
        mShadow.setBackgroundResource(resId);
    }

    /**
     * Sets how much the content is darkened while the menu is open, from 0 (not) to 1 (black).
     */
    public void setFadeDegree(float degree) {
        if (degree < 0f || degree > 1f) {
            throw new IllegalArgumentException("fade degree must be between 0 and 1");
        }
        mScrim.setBackgroundColor(Color.argb(Math.round(255 * degree), 0, 0, 0));
    }

    /**
     * Moves the activity's window content (SLIDING_WINDOW, with the action bar) or the content
     * view (SLIDING_CONTENT) into this view and puts this view in its place.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        if (getParent() != null) {
            throw new IllegalStateException("the sliding menu is already attached");
        }
        ViewGroup parent = slideStyle == SLIDING_CONTENT
                ? (ViewGroup) activity.findViewById(android.R.id.content)
                : (ViewGroup) activity.getWindow().getDecorView();
        View content = parent.getChildAt(0);
        if (content != null) {
            // The content keeps its layout params: the window may still adjust their margins.
            ViewGroup.LayoutParams params = content.getLayoutParams();
            parent.removeView(content);
            addView(content, 0, params instanceof LayoutParams ? params
                    : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        parent.addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Inflates the menu panel's content, replacing any earlier one.
     */
    public void setMenu(int layoutResId) {
        mMenu.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, mMenu, true);
    }

    /**
     * Shows the menu if it is hidden, hides it if it is shown. Either happens at once, so
     * {@code animated} changes nothing.
     */
    public void toggle(boolean animated) {
        setMenuShowing(!mMenuShowing);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Taken from the content only once a drag toward the menu starts, so taps still reach it.
        return trackSwipe(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached for a swipe taken from the content, or a touch no view of the content took.
        return trackSwipe(event) || (event.getActionMasked() == MotionEvent.ACTION_DOWN && mSwipeAllowed);
    }

    /**
     * Follows a gesture while the menu is hidden and opens the menu when the gesture is a swipe
     * toward it that starts where the touch mode allows. Returns true once it opened the menu.
     */
    private boolean trackSwipe(MotionEvent event) {
        // While the menu is shown, no gesture is tracked here, so only a tap on the scrim or
        // toggle closes it; the SlidingMenu library also lets the user drag the content back to
        // close the menu.
        if (mMenuShowing || mTouchModeAbove == TOUCHMODE_NONE) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
            boolean inMargin = mMode == LEFT ? mDownX <= mMarginWidth : mDownX >= getWidth() - mMarginWidth;
            mSwipeAllowed = mTouchModeAbove == TOUCHMODE_FULLSCREEN || inMargin;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mSwipeAllowed) {
            float towardMenu = mMode == LEFT ? event.getX() - mDownX : mDownX - event.getX();
            // The menu opens fully as soon as the drag passes the touch slop and outruns the
            // vertical movement; in the SlidingMenu library the content follows the finger and
            // settles open or closed on release.
            if (towardMenu > mTouchSlop && towardMenu > Math.abs(event.getY() - mDownY)) {
                mSwipeAllowed = false;
                setMenuShowing(true);
                return true;
            }
        }
        return false;
    }

    private void setMenuShowing(boolean showing) {
        mMenuShowing = showing;
        int visibility = showing ? VISIBLE : GONE;
        mScrim.setVisibility(visibility);
        mShadow.setVisibility(visibility);
        mMenu.setVisibility(visibility);
    }

    /**
     * Places the panel at the menu's side with the behind width and the shadow just inside it.
     */
    private void updateLayout() {
        int gravity = (mMode == LEFT ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP;

        LayoutParams menuParams = (LayoutParams) mMenu.getLayoutParams();
        menuParams.width = mBehindWidth;
        menuParams.gravity = gravity;
        mMenu.setLayoutParams(menuParams);

        LayoutParams shadowParams = (LayoutParams) mShadow.getLayoutParams();
        shadowParams.width = mShadowWidth;
        shadowParams.gravity = gravity;
        shadowParams.leftMargin = mMode == LEFT ? mBehindWidth : 0;
        shadowParams.rightMargin = mMode == LEFT ? 0 : mBehindWidth;
        mShadow.setLayoutParams(shadowParams);
    }
}
