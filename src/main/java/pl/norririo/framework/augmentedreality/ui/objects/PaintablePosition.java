/*
 * Decorates another PaintableObject with a placement, so the wrapped object can always draw from
 * (0, 0) and never needs to know where it sits on screen.
 */
package pl.norririo.framework.augmentedreality.ui.objects;

import android.graphics.Canvas;

/**
 * Paints another object moved to (x, y), turned by a rotation in degrees and scaled; the canvas is
 * restored afterwards, so positions painted one after another don't add up.
 */
public class PaintablePosition extends PaintableObject {

    private final PaintableObject mObject;
    private final float mX;
    private final float mY;
    private final float mRotation;
    private final float mScale;

    public PaintablePosition(PaintableObject object, float x, float y, float rotation, float scale) {
        mObject = object;
        mX = x;
        mY = y;
        mRotation = rotation;
        mScale = scale;
    }

    @Override
    public void paint(Canvas canvas) {
        // Saving first lets restore undo all three transforms together. Translating before
        // rotating and scaling makes the rotation and scale happen about (x, y) rather than about
        // the canvas origin.
        canvas.save();
        canvas.translate(mX, mY);
        canvas.rotate(mRotation);
        canvas.scale(mScale, mScale);
        mObject.paint(canvas);
        canvas.restore();
    }
}
