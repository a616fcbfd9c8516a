/*
 * Loads a font from the assets and writes it into a static Typeface field through reflection, so
 * anything that reads that field afterwards gets the new font.
 */
package pl.norririo.framework.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Replaces one of the static default typefaces of Typeface with a font from the assets, so every
 * view that uses that typeface shows the font.
 */
public class Font {
    private static final String TAG = Font.class.getSimpleName();

    /**
     * @param staticTypefaceFieldName name of the Typeface field to replace, for example "MONOSPACE"
     * @param fontAssetName           file name of the font in the assets
     */
    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        // The font is loaded before the reflection, and any exception from createFromAsset is not
        // caught here, so it reaches the caller.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        try {
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            // setAccessible lets set() write the field whatever its access modifier, and null is
            // the receiver because the field is static.
            field.setAccessible(true);
            field.set(null, typeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // A wrong field name only logs an error, and the default typeface stays unchanged.
            Log.e(TAG, "Cannot replace " + staticTypefaceFieldName, e);
        }
    }
}
