/*
 * Turns an ordinary TextView on its side by swapping its measurement and rotating its canvas
 * before the text layout draws.
 */
package pl.norririo.framework.augmentedreality.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text reads from bottom to top, like the VerticalSeekBar beside it: width and
 * height are swapped for measuring and the text is drawn turned by 90 degrees.
 */
public class VerticalTextView extends TextView {

    public VerticalTextView(Context context) {
        super(context);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring with the specs swapped lays the text out as if the view were lying down;
        // swapping the result back makes the parent see a tall, narrow view.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The layout draws with getPaint(), so the current text colour and drawable state are
        // copied into it first.
        getPaint().setColor(getCurrentTextColor());
        getPaint().drawableState = getDrawableState();
        canvas.save();
        // Together with the rotate below, this maps a layout point (x, y) to (y, height - x), so
        // text runs up the view. For example, layout point (10, 0) lands at (0, height - 10).
        canvas.translate(0, getHeight());
        canvas.rotate(-90);
        // Applied in the rotated frame, so the left padding shifts the text upward and the top
        // padding shifts it right.
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        getLayout().draw(canvas);
        canvas.restore();
    }
}
