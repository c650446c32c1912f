/*
 * Stand-in for the MPAndroidChart 2.x API as the app calls it (a chart renderer; no registry here
 * serves it). Data classes keep what they are given; the chart view draws only its no-data text.
 */
package com.github.mikephil.charting.data;

public class CombinedData {
    private final String[] xVals;
    private LineData lineData;
    private BarData barData;
    private BubbleData bubbleData;
    private ScatterData scatterData;

    public CombinedData(String[] xVals) {
        this.xVals = xVals;
    }

    public String[] getXVals() {
        return xVals;
    }

    /**
     * Only stores the part; the library also merges its data sets in and recomputes ranges.
     */
    public void setData(LineData data) {
        lineData = data;
    }

    public void setData(BarData data) {
        barData = data;
    }

    public void setData(BubbleData data) {
        bubbleData = data;
    }

    public void setData(ScatterData data) {
        scatterData = data;
    }

    public LineData getLineData() {
        return lineData;
    }

    public BarData getBarData() {
        return barData;
    }

    public BubbleData getBubbleData() {
        return bubbleData;
    }

    public ScatterData getScatterData() {
        return scatterData;
    }
}
