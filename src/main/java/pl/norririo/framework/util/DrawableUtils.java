package pl.norririo.framework.util;

import android.graphics.drawable.RotateDrawable;

public class DrawableUtils {

    public static void rotateDrawable(RotateDrawable rotateDrawable, int azimuth){
        // RotateDrawable levels run 0 to 10000 over 0 to 360 degrees. Example: azimuth 90 gives
        // 2500. Since API 23 the angle lives in the constant state that every drawable inflated
        // from the same resource shares, so the drawable is mutated first to turn only itself.
        rotateDrawable.mutate().setLevel(azimuth * 10000 / 360);
    }
}
