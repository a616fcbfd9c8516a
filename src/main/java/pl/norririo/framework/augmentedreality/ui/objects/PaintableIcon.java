/*
 * Scales the bitmap once at construction, so every paint draws the ready-sized copy. The private
 * constructor serves both public ones, and its flag decides whether a background is drawn.
 */
package pl.norririo.framework.augmentedreality.ui.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A bitmap scaled to the given size, its top left corner at the origin, optionally over a filled
 * background of the same size.
 */
public class PaintableIcon extends PaintableObject {

    private final Bitmap mBitmap;
    private final boolean mHasBackground;
    private final int mBackgroundColor;

    /**
     * The bitmap alone, scaled to width and height.
     */
    public PaintableIcon(Bitmap bitmap, int width, int height) {
        // With no background, the colour argument is ignored.
        this(bitmap, width, height, false, 0);
    }

    /**
     * The bitmap scaled to width and height over a background of this colour.
     */
    public PaintableIcon(Bitmap bitmap, int width, int height, int backgroundColor) {
        this(bitmap, width, height, true, backgroundColor);
    }

    private PaintableIcon(Bitmap bitmap, int width, int height, boolean hasBackground, int backgroundColor) {
        // Filtered scaling; a width or height of zero or less makes createScaledBitmap throw.
        mBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        mHasBackground = hasBackground;
        mBackgroundColor = backgroundColor;
    }

    @Override
    public void paint(Canvas canvas) {
        if (mHasBackground) {
            mPaint.setColor(mBackgroundColor);
            // The background uses the scaled bitmap's size, so it lies exactly under the icon.
            canvas.drawRect(0, 0, mBitmap.getWidth(), mBitmap.getHeight(), mPaint);
        }
        canvas.drawBitmap(mBitmap, 0, 0, mPaint);
    }
}
