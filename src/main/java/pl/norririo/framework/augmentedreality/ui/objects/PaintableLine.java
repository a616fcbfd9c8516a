/*
 * Draws a fixed-colour line from the origin to (x, y).
 */
package pl.norririo.framework.augmentedreality.ui.objects;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A line in one colour from the origin to (x, y).
 */
public class PaintableLine extends PaintableObject {

    private final float mX;
    private final float mY;

    public PaintableLine(int color, float x, float y) {
        mX = x;
        mY = y;
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke is a fixed 3 px wide.
        mPaint.setStrokeWidth(3);
    }

    @Override
    public void paint(Canvas canvas) {
        canvas.drawLine(0, 0, mX, mY, mPaint);
    }
}
