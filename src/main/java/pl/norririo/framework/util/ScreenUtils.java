/*
 * Reads the default display's size in pixels and converts between pixels and density-independent
 * pixels. Below HONEYCOMB_MR2 each size method uses Display.getWidth/getHeight, and from that
 * level on Display.getSize. The sizes follow the current orientation.
 */
package pl.norririo.framework.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {
    /**
     * @param context
     * @return highest screen dimension
     */
    public static int getMaxScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Starting at 0 lets the first max take the width. For example, 720×1280 returns 1280.
        int screenSize = 0;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            screenSize = Math.max(display.getWidth(), screenSize);
            screenSize = Math.max(display.getHeight(), screenSize);
        } else {
            Point size = new Point();
            display.getSize(size);
            screenSize = Math.max(size.x, screenSize);
            screenSize = Math.max(size.y, screenSize);
        }
        return screenSize;
    }

    /**
     * @param context
     * @return lowest screen dimension
     */
    public static int getMinScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Starting at Integer.MAX_VALUE lets the first min take the width. 720×1280 returns 720 in
        // either orientation.
        int screenSize = Integer.MAX_VALUE;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            screenSize = Math.min(display.getWidth(), screenSize);
            screenSize = Math.min(display.getHeight(), screenSize);
        } else {
            Point size = new Point();
            display.getSize(size);
            screenSize = Math.min(size.x, screenSize);
            screenSize = Math.min(size.y, screenSize);
        }
        return screenSize;
    }

    /**
     * @param context
     * @param px
     * @return converted px value to dp value;
     */
    public static float convertPxToDp(Context context, float px){
        // density is the dp-to-px scale, so at 2.0, 100 px becomes 50 dp.
        return px/context.getResources().getDisplayMetrics().density;
    }

    /**
     * @param context
     * @param dp
     * @return converted dp value to px value
     */
    public static float convertDpToPx(Context context, float dp){
        // The inverse of convertPxToDp: 10 dp at density 1.5 gives 15 px.
        return dp*context.getResources().getDisplayMetrics().density;
    }
    /**
     * @param context
     * @return screen height in pixels
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenHeight;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            // Older path. From HONEYCOMB_MR2 on, getSize fills a Point instead.
            screenHeight = display.getHeight();
        } else {
            Point size = new Point();
            display.getSize(size);
            screenHeight = size.y;
        }
        return screenHeight;
    }

    /**
     * @param context
     * @return screen width in pixels
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenWidth;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            screenWidth = display.getWidth();
        } else {
            Point size = new Point();
            display.getSize(size);
            screenWidth = size.x;
        }

        return screenWidth;
    }
}
