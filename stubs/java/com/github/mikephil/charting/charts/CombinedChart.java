/*
 * Stand-in for the MPAndroidChart 2.x API as the app calls it (a chart renderer; no registry here
 * serves it). Data classes keep what they are given; the chart view draws only its no-data text.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;

public class CombinedChart extends Chart {
    public enum DrawOrder { BAR, BUBBLE, LINE, CANDLE, SCATTER }

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private CombinedData data;

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This setter and the next two do nothing here; in the library they change the grid
     * background, the bar shadows and the layer order.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawOrder(DrawOrder[] order) {
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setData(CombinedData data) {
        this.data = data;
        invalidate();
    }

    public CombinedData getData() {
        return data;
    }

    /** Forgets the data, so that the no-data text shows. */
    public void clear() {
        data = null;
        invalidate();
    }

    @Override
    protected boolean hasData() {
        return data != null;
    }
}
