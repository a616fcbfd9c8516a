/*
 * A small working replacement for GraphView (com.jjoe64.graphview), written for this project
 * because no package registry serves the variant the project calls (with gpxReductorParam,
 * GraphListener and the touched-point person marker). It keeps only the members the project calls.
 */
package com.jjoe64.graphview;

import android.graphics.Color;

/**
 * The colours and sizes a {@link GraphView} draws its grid and labels with.
 */
public class GraphViewStyle {

    private float mTextSize = 20f;
    /**
     * Labels default to dark grey on a light grey grid here; GraphView's own GraphViewStyle
     * defaults to white labels on a dark grey grid.
     */
    private int mHorizontalLabelsColor = Color.DKGRAY;
    private int mVerticalLabelsColor = Color.DKGRAY;
    private int mVerticalLabelsWidth;
    private int mGridColor = Color.LTGRAY;

    /** Creates the default style: 20 px dark grey labels on a light grey grid. */
    public GraphViewStyle() {
    }

    /** Returns the label text size in pixels. */
    public float getTextSize() {
        return mTextSize;
    }

    /** Sets the label text size in pixels. */
    public void setTextSize(float textSize) {
        mTextSize = textSize;
    }

    /** Returns the colour of the labels under the graph. */
    public int getHorizontalLabelsColor() {
        return mHorizontalLabelsColor;
    }

    /** Sets the colour of the labels under the graph. */
    public void setHorizontalLabelsColor(int color) {
        mHorizontalLabelsColor = color;
    }

    /** Returns the colour of the labels left of the graph. */
    public int getVerticalLabelsColor() {
        return mVerticalLabelsColor;
    }

    /** Sets the colour of the labels left of the graph. */
    public void setVerticalLabelsColor(int color) {
        mVerticalLabelsColor = color;
    }

    /** Returns the width of the label column in pixels; 0 means it fits the widest label. */
    public int getVerticalLabelsWidth() {
        return mVerticalLabelsWidth;
    }

    /** Sets the width of the label column in pixels; 0 means it fits the widest label. */
    public void setVerticalLabelsWidth(int width) {
        mVerticalLabelsWidth = width;
    }

    /** Returns the grid colour. */
    public int getGridColor() {
        return mGridColor;
    }

    /** Sets the grid colour. */
    public void setGridColor(int color) {
        mGridColor = color;
    }
}
