/*
 * Stand-in for the MPAndroidChart 2.x API as the app calls it (a chart renderer; no registry here
 * serves it). Data classes keep what they are given; the chart view draws only its no-data text.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    private final List<T> dataSets = new ArrayList<>();

    public void addDataSet(T dataSet) {
        // Appends only; the library also recomputes value ranges.
        dataSets.add(dataSet);
    }

    public List<T> getDataSets() {
        return dataSets;
    }
}
