/*
 * Base type for anything drawn onto the augmented view's Canvas: subclasses implement paint
 * against the canvas' current transform, and each instance gets its own anti-aliased Paint to draw
 * with.
 */
package pl.norririo.framework.augmentedreality.ui.objects;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Something drawn on the augmented view from its own origin; PaintablePosition places it.
 */
public abstract class PaintableObject {

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Draws this object with its origin at the canvas' current origin.
     */
    public abstract void paint(Canvas canvas);
}
