/*
 * A small working replacement for GraphView (com.jjoe64.graphview), written for this project
 * because no package registry serves the variant the project calls (with gpxReductorParam,
 * GraphListener and the touched-point person marker). It keeps only the members the project calls.
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * A {@link GraphView} that joins each series' points with straight lines, optionally filling the
 * area below the line with the series colour at a quarter of its opacity.
 */
public class LineGraphView extends GraphView {

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private boolean mDrawBackground;

    /**
     * Creates the view with a title drawn above the graph (nothing when empty).
     */
    public LineGraphView(Context context, String title) {
        super(context, title);
    }

    /**
     * Sets whether the area below each line is filled.
     */
    public void setDrawBackground(boolean drawBackground) {
        mDrawBackground = drawBackground;
        invalidate();
    }

    @Override
    protected void drawSeries(Canvas canvas, float[] xs, float[] ys,
            GraphViewSeries.GraphViewSeriesStyle style, RectF plot) {
        if (xs.length == 0) return;
        mPath.reset();
        mPath.moveTo(xs[0], ys[0]);
        for (int i = 1; i < xs.length; i++) {
            mPath.lineTo(xs[i], ys[i]);
        }
        if (mDrawBackground) {
            Path fill = new Path(mPath);
            fill.lineTo(xs[xs.length - 1], plot.bottom);
            fill.lineTo(xs[0], plot.bottom);
            fill.close();
            mLinePaint.setStyle(Paint.Style.FILL);
            int color = style.getColor();
            // The fill takes the series colour at a quarter of its alpha, so an opaque colour gets
            // 255 / 4 = 63; GraphView's own LineGraphView fills with a single background colour
            // set by setBackgroundColor, whatever the series colour.
            mLinePaint.setColor(Color.argb(Color.alpha(color) / 4, Color.red(color), Color.green(color), Color.blue(color)));
            canvas.drawPath(fill, mLinePaint);
        }
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(style.getThickness());
        mLinePaint.setColor(style.getColor());
        canvas.drawPath(mPath, mLinePaint);
    }
}
