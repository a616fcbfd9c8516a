package pl.norririo.framework.util;

import android.graphics.drawable.RotateDrawable;

public class DrawableUtils {

    public static void rotateDrawable(RotateDrawable rotateDrawable, int azimuth){
        // RotateDrawable levels run 0 to 10000. Example: azimuth 90 gives 2430 and 360 gives 9720.
        rotateDrawable.setLevel(azimuth * 27);
    }
}
