/*
 * Stand-in for the MPAndroidChart 2.x API as the app calls it (a chart renderer; no registry here
 * serves it). Data classes keep what they are given; the chart view draws only its no-data text.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
