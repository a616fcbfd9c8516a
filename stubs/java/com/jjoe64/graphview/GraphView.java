/*
 * A small working replacement for GraphView (com.jjoe64.graphview), written for this project
 * because no package registry serves the variant the project calls (with gpxReductorParam,
 * GraphListener and the touched-point person marker). It keeps only the members the project calls.
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws series of points over a grid, with vertical labels on the left (top to bottom) and
 * horizontal labels below (left to right), one grid line per label. Touching the graph picks the
 * nearest point of the first series, marks it with the person bitmap (when enabled) and reports it
 * to the {@link GraphListener}s. Subclasses draw the series themselves.
 */
public abstract class GraphView extends View {

    /**
     * How many trackpoints each graph point stands for: point i of the data is trackpoint
     * {@code i * gpxReductorParam}, which is the index given to {@link GraphListener}.
     */
    public static int gpxReductorParam = 1;

    /**
     * A plain (x, y) point.
     */
    public static class GraphViewData implements GraphViewDataInterface {

        private final double mX;
        private final double mY;

        /** Creates the point. */
        public GraphViewData(double x, double y) {
            mX = x;
            mY = y;
        }

        @Override
        public double getX() {
            return mX;
        }

        @Override
        public double getY() {
            return mY;
        }
    }

    /**
     * Told which trackpoint the user touches on the graph.
     */
    public interface GraphListener {

        /**
         * Called on touch down and move with the trackpoint index ({@code pointIndex *
         * gpxReductorParam}) and the y value of the touched point.
         */
        void trackpointTouched(int index, double value);
    }

    private final String mTitle;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mPlot = new RectF();
    private final List<GraphViewSeries> mSeries = new ArrayList<>();
    private final List<GraphListener> mListeners = new ArrayList<>();
    private GraphViewStyle mStyle = new GraphViewStyle();
    private String[] mVerticalLabels;
    private String[] mHorizontalLabels;
    private boolean mManualYAxis;
    private double mManualMaxY;
    private double mManualMinY;
    private Bitmap mPersonBitmap;
    private boolean mDrawPerson;
    private int mTouchedPoint = -1;

    /**
     * Creates the view with a title drawn above the graph (nothing when empty).
     */
    public GraphView(Context context, String title) {
        super(context);
        mTitle = title != null ? title : "";
    }

    /**
     * Draws one series, already mapped to pixels inside the plot area.
     */
    protected abstract void drawSeries(Canvas canvas, float[] xs, float[] ys,
            GraphViewSeries.GraphViewSeriesStyle style, RectF plot);

    /** Returns the style; changes to it show on the next draw. */
    public GraphViewStyle getGraphViewStyle() {
        return mStyle;
    }

    /** Replaces the style. */
    public void setGraphViewStyle(GraphViewStyle style) {
        mStyle = style;
        invalidate();
    }

    /** Fixes the y axis to run from min (bottom) to max (top) instead of following the data. */
    public void setManualYAxisBounds(double max, double min) {
        mManualYAxis = true;
        mManualMaxY = max;
        mManualMinY = min;
        invalidate();
    }

    /** Adds a series. */
    public void addSeries(GraphViewSeries series) {
        mSeries.add(series);
        invalidate();
    }

    /** Sets the labels left of the graph, top first; null makes four from the y range. */
    public void setVerticalLabels(String[] labels) {
        mVerticalLabels = labels;
        invalidate();
    }

    /** Sets the labels below the graph, left first; null makes three from the x range. */
    public void setHorizontalLabels(String[] labels) {
        mHorizontalLabels = labels;
        invalidate();
    }

    /** Sets the bitmap drawn standing on the touched point. */
    public void setPersonBitmap(Bitmap bitmap) {
        mPersonBitmap = bitmap;
        invalidate();
    }

    /** Sets whether the person bitmap is drawn on the touched point. */
    public void setDrawPerson(boolean drawPerson) {
        mDrawPerson = drawPerson;
        invalidate();
    }

    /** Adds a listener for touches. */
    public void addGraphListener(GraphListener listener) {
        mListeners.add(listener);
    }

    /** Returns {minX, maxX, minY, maxY} over all series, with non-empty ranges. */
    private double[] bounds() {
        double[] b = {Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
        for (GraphViewSeries series : mSeries) {
            for (GraphViewDataInterface point : series.getValues()) {
                b[0] = Math.min(b[0], point.getX());
                b[1] = Math.max(b[1], point.getX());
                b[2] = Math.min(b[2], point.getY());
                b[3] = Math.max(b[3], point.getY());
            }
        }
        if (b[0] > b[1]) b = new double[] {0, 1, 0, 1};
        if (mManualYAxis) {
            b[2] = mManualMinY;
            b[3] = mManualMaxY;
        }
        if (b[1] <= b[0]) b[1] = b[0] + 1;
        if (b[3] <= b[2]) b[3] = b[2] + 1;
        return b;
    }

    private static String[] makeLabels(double from, double to, int count) {
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            // Labels made here are whole numbers, so a y range of 0 to 1 gives 1, 1, 0, 0 from top
            // to bottom (0.67 and 0.33 round to 1 and 0); the GraphView library shows fraction
            // digits when the range is small.
            labels[i] = String.valueOf(Math.round(from + (to - from) * i / (count - 1)));
        }
        return labels;
    }

    /** Works out the plot area inside the padding, the label column and the label row. */
    private void layoutPlot(String[] verticalLabels) {
        float textSize = mStyle.getTextSize();
        mPaint.setTextSize(textSize);
        float labelWidth = mStyle.getVerticalLabelsWidth();
        if (labelWidth <= 0) {
            for (String label : verticalLabels) {
                labelWidth = Math.max(labelWidth, mPaint.measureText(label) + textSize / 2);
            }
        }
        float top = getPaddingTop() + (mTitle.isEmpty() ? textSize / 2 : textSize * 1.5f);
        mPlot.set(getPaddingLeft() + labelWidth, top, getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom() - textSize * 1.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double[] b = bounds();
        String[] vLabels = mVerticalLabels != null ? mVerticalLabels : makeLabels(b[3], b[2], 4);
        String[] hLabels = mHorizontalLabels != null ? mHorizontalLabels : makeLabels(b[0], b[1], 3);
        layoutPlot(vLabels);
        if (mPlot.width() <= 0 || mPlot.height() <= 0) return;
        float textSize = mStyle.getTextSize();
        if (!mTitle.isEmpty()) {
            mPaint.setColor(mStyle.getHorizontalLabelsColor());
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mTitle, mPlot.centerX(), getPaddingTop() + textSize, mPaint);
        }
        for (int i = 0; i < vLabels.length; i++) {
            float y = vLabels.length > 1 ? mPlot.top + mPlot.height() * i / (vLabels.length - 1) : mPlot.top;
            mPaint.setColor(mStyle.getGridColor());
            canvas.drawLine(mPlot.left, y, mPlot.right, y, mPaint);
            mPaint.setColor(mStyle.getVerticalLabelsColor());
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(vLabels[i], mPlot.left - textSize / 4, y + textSize / 3, mPaint);
        }
        for (int i = 0; i < hLabels.length; i++) {
            float x = hLabels.length > 1 ? mPlot.left + mPlot.width() * i / (hLabels.length - 1) : mPlot.left;
            mPaint.setColor(mStyle.getGridColor());
            canvas.drawLine(x, mPlot.top, x, mPlot.bottom, mPaint);
            mPaint.setColor(mStyle.getHorizontalLabelsColor());
            mPaint.setTextAlign(i == 0 ? Paint.Align.LEFT
                    : i == hLabels.length - 1 ? Paint.Align.RIGHT : Paint.Align.CENTER);
            canvas.drawText(hLabels[i], x, mPlot.bottom + textSize * 1.2f, mPaint);
        }
        for (GraphViewSeries series : mSeries) {
            GraphViewDataInterface[] values = series.getValues();
            float[] xs = new float[values.length];
            float[] ys = new float[values.length];
            for (int i = 0; i < values.length; i++) {
                xs[i] = toPixelX(values[i].getX(), b);
                ys[i] = toPixelY(values[i].getY(), b);
            }
            drawSeries(canvas, xs, ys, series.getStyle(), mPlot);
        }
        if (mDrawPerson && mPersonBitmap != null && mTouchedPoint >= 0 && !mSeries.isEmpty()) {
            GraphViewDataInterface point = mSeries.get(0).getValues()[mTouchedPoint];
            canvas.drawBitmap(mPersonBitmap, toPixelX(point.getX(), b) - mPersonBitmap.getWidth() / 2f,
                    toPixelY(point.getY(), b) - mPersonBitmap.getHeight(), null);
        }
    }

    private float toPixelX(double x, double[] b) {
        return (float) (mPlot.left + (x - b[0]) / (b[1] - b[0]) * mPlot.width());
    }

    private float toPixelY(double y, double[] b) {
        return (float) (mPlot.bottom - (y - b[2]) / (b[3] - b[2]) * mPlot.height());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        }
        if (mSeries.isEmpty() || mSeries.get(0).getValues().length == 0) return false;
        double[] b = bounds();
        layoutPlot(mVerticalLabels != null ? mVerticalLabels : makeLabels(b[3], b[2], 4));
        GraphViewDataInterface[] values = mSeries.get(0).getValues();
        int nearest = 0;
        for (int i = 1; i < values.length; i++) {
            if (Math.abs(toPixelX(values[i].getX(), b) - event.getX())
                    < Math.abs(toPixelX(values[nearest].getX(), b) - event.getX())) {
                nearest = i;
            }
        }
        mTouchedPoint = nearest;
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        invalidate();
        for (GraphListener listener : mListeners) {
            listener.trackpointTouched(nearest * gpxReductorParam, values[nearest].getY());
        }
        return true;
    }
}
