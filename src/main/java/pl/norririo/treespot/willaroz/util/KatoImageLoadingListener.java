/*
 * Universal Image Loader listener that fades an image view in on its first successful load for
 * each address. The record of shown addresses is static, so it spans all listener instances for
 * the life of the process.
 */
package pl.norririo.treespot.willaroz.util;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Fades an image in the first time its address is shown; later loads of the same address show it
 * at once.
 */
public class KatoImageLoadingListener extends SimpleImageLoadingListener {
    private static final int FADE_IN_MILLIS = 300;
    /**
     * Wrapped in a synchronized set, so add calls from different threads don't interleave. Entries
     * are never removed.
     */
    private static final Set<String> sDisplayedImages = Collections.synchronizedSet(new HashSet<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // add returns false for an address that is already recorded, so the fade runs only once
        // per address. A null view or bitmap skips it without recording the address, so a later
        // successful load still fades in.
        if (view != null && loadedImage != null && sDisplayedImages.add(imageUri)) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(FADE_IN_MILLIS);
            view.startAnimation(fadeIn);
        }
    }
}
