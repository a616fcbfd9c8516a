/*
 * A SeekBar that is laid out, drawn and touched as if turned 90 degrees, so progress grows from
 * bottom to top. The superclass still works on a horizontal bar. onMeasure and onSizeChanged swap
 * width and height for it, and onDraw rotates the canvas. onTouchEvent maps the vertical touch
 * position to progress itself. Only the one-argument constructor builds custom drawables. It takes
 * their colours from AbsArActivity.mainColor and secondaryColor at construction, so later changes
 * to those fields do not restyle an existing bar.
 */
package pl.norririo.framework.augmentedreality.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.SeekBar;

import pl.norririo.framework.augmentedreality.activity.AbsArActivity;

public class VerticalSeekBar extends SeekBar {
    ShapeDrawable circle;
    GradientDrawable shape;

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context){
        super(context);
        // Track background: both gradient stops are the same main colour at alpha 155, so it is a
        // flat translucent fill.
        shape = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,new int[] {
                Color.argb(155,Color.red(AbsArActivity.mainColor),Color.green(AbsArActivity.mainColor),Color.blue(AbsArActivity.mainColor)),
                Color.argb(155,Color.red(AbsArActivity.mainColor),Color.green(AbsArActivity.mainColor),Color.blue(AbsArActivity.mainColor))
        });
        shape.setCornerRadius(50f);
        GradientDrawable shapeD = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,new int[] {
                Color.argb(200,Color.red(AbsArActivity.secondaryColor),Color.green(AbsArActivity.secondaryColor),Color.blue(AbsArActivity.secondaryColor)),
                Color.argb(155, Color.red(AbsArActivity.mainColor), Color.green(AbsArActivity.mainColor), Color.blue(AbsArActivity.mainColor)),
                Color.argb(255,Color.red(AbsArActivity.secondaryColor),Color.green(AbsArActivity.secondaryColor),Color.blue(AbsArActivity.secondaryColor))
        });
        shapeD.setCornerRadius(50f);
        // The fill is clipped from the left along the horizontal axis because the superclass draws
        // an unrotated horizontal bar; the rotation happens later in onDraw.
        ClipDrawable clipDrawable = new ClipDrawable(shapeD, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // Background first, so the clipped progress fill is drawn over it.
        LayerDrawable mylayer = new LayerDrawable(new Drawable[] { shape, clipDrawable});
        circle = new ShapeDrawable(new OvalShape());
        circle.setIntrinsicHeight(40);
        circle.setIntrinsicWidth(40);
        // Bounds match the 40x40 intrinsic size so the oval thumb is drawn at full size.
        circle.setBounds(new Rect(0, 0, 40, 40));
        circle.getPaint().setColor(Color.argb(255, Color.red(AbsArActivity.mainColor), Color.green(AbsArActivity.mainColor), Color.blue(AbsArActivity.mainColor)));
        setThumb(circle);
        setProgressDrawable(mylayer);
        // 20 px on each end is half the 40 px thumb, leaving room for the thumb at zero and at
        // max.
        setPadding(20, 0, 20, 0);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passing swapped sizes makes the superclass lay out track and thumb along the view's
        // height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(final int widthMeasureSpec,
                                          final int heightMeasureSpec) {
        // The specs are measured as a horizontal bar and the result swapped back; a 60x400 slot is
        // measured as 400x60 and then reported as 60x400.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    protected void onDraw(final Canvas c) {
        // Rotate -90 then translate by -height maps superclass x=0 to the bottom edge and x=height
        // to the top.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // A disabled bar returns false so the touch passes to other views.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Y grows downward, so it is inverted; with max 100 and height 400, y=100 gives
                // 100-25=75. Touches outside the view give values that setProgress clamps to
                // 0..max.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                // Re-running the size logic with the current size makes the superclass place the
                // thumb for the new progress.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            case MotionEvent.ACTION_CANCEL:
                break;

        }
        // Every event is consumed, cancel included, so the gesture stays with this bar.
        return true;
    }

    @Override
    public synchronized void setProgress(final int progress) {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
