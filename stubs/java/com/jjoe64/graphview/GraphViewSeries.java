/*
 * A small working replacement for GraphView (com.jjoe64.graphview), written for this project
 * because no package registry serves the variant the project calls (with gpxReductorParam,
 * GraphListener and the touched-point person marker). It keeps only the members the project calls.
 */
package com.jjoe64.graphview;

/**
 * A named line of points and the style it is drawn in.
 */
public class GraphViewSeries {

    /**
     * The colour and line thickness of a series.
     */
    public static class GraphViewSeriesStyle {

        private final int mColor;
        /**
         * Both are final in this stub, whereas GraphView's own GraphViewSeriesStyle has
         * setThickness and a public color field that can be changed after the style is created.
         */
        private final int mThickness;

        /** Creates a style with a colour (ARGB) and a line thickness in pixels. */
        public GraphViewSeriesStyle(int color, int thickness) {
            mColor = color;
            mThickness = thickness;
        }

        /** Returns the colour. */
        public int getColor() {
            return mColor;
        }

        /** Returns the line thickness in pixels. */
        public int getThickness() {
            return mThickness;
        }
    }

    private final String mDescription;
    private final GraphViewSeriesStyle mStyle;
    private final GraphViewDataInterface[] mValues;

    /**
     * Creates a series; the points must be in increasing x order.
     */
    public GraphViewSeries(String description, GraphViewSeriesStyle style, GraphViewDataInterface[] values) {
        mDescription = description;
        mStyle = style != null ? style : new GraphViewSeriesStyle(0xff0077cc, 3);
        mValues = values;
    }

    /** Returns the description. */
    public String getDescription() {
        return mDescription;
    }

    /** Returns the style. */
    public GraphViewSeriesStyle getStyle() {
        return mStyle;
    }

    /** Returns the points. */
    public GraphViewDataInterface[] getValues() {
        return mValues;
    }
}
