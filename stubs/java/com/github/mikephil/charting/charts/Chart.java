/*
 * Stand-in for the MPAndroidChart 2.x API as the app calls it (a chart renderer; no registry here
 * serves it). Data classes keep what they are given; the chart view draws only its no-data text.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public abstract class Chart extends View {
    /** Paint of the no-data text. */
    public static final int PAINT_INFO = 7;

    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String noDataText = "";

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        infoPaint.setTextAlign(Paint.Align.CENTER);
        infoPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    protected abstract boolean hasData();

    /**
     * Does nothing in this stub; the library draws the description text on the chart.
     */
    public void setDescription(String description) {
    }

    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
    }

    public Paint getPaint(int which) {
        return which == PAINT_INFO ? infoPaint : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, infoPaint);
        }
    }
}
