/*
 * Stand-in for the MPAndroidChart 2.x API as the app calls it (a chart renderer; no registry here
 * serves it). Data classes keep what they are given; the chart view draws only its no-data text.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /**
     * These setters store nothing; the library keeps each for drawing.
     */
    public void setLineWidth(float width) {
    }

    public void setCircleColor(int color) {
    }

    public void setCircleRadius(float radius) {
    }

    public void setFillColor(int color) {
    }

    public void setDrawCubic(boolean enabled) {
    }
}
