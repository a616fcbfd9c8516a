/*
 * Hides an API-level difference in ViewTreeObserver behind one static call.
 */
package pl.norririo.framework.util;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * View helpers that work on every API level.
 */
public class ViewUtils {

    @SuppressWarnings("deprecation")
    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // The method name removeOnGlobalLayoutListener exists from Jelly Bean on; older levels
        // only offer the deprecated removeGlobalOnLayoutListener, which takes the same listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        } else {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
    }
}
