/*
 * A small working replacement for GraphView (com.jjoe64.graphview), written for this project
 * because no package registry serves the variant the project calls (with gpxReductorParam,
 * GraphListener and the touched-point person marker). It keeps only the members the project calls.
 */
package com.jjoe64.graphview;

/**
 * One point of a {@link GraphViewSeries}.
 */
public interface GraphViewDataInterface {

    /** Returns the x value. */
    double getX();

    /** Returns the y value. */
    double getY();
}
