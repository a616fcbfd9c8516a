/*
 * Shows a custom toast with white 15sp text near the bottom, cancelling the previous one first so
 * at most one toast from this class is showing.
 */
package pl.norririo.treespot.willaroz.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class SingleToast {
    /**
     * Last toast shown, shared by all calls and replaced on each.
     */
    private static Toast mToast;

    public static void show(Context context, String text, int duration) {
        if (mToast != null) {
            mToast.cancel();
        }

        LinearLayout llLayout = new LinearLayout(context);
        TextView tvToast = new TextView(context);

        tvToast.setTextColor(Color.WHITE);
        tvToast.setTextSize(15);
        tvToast.setGravity(Gravity.CENTER_VERTICAL);
        tvToast.setText(text);
        llLayout.addView(tvToast);

        mToast = new Toast(context);
        mToast.setView(llLayout);
        // Anchored at the bottom with a 50-pixel vertical offset.
        mToast.setGravity(Gravity.BOTTOM, 0, 50);

        mToast.setDuration(duration);
        mToast.show();
    }
}
