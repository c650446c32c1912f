/*
 * Adapts a DecimalFormat pattern to the chart library's ValueFormatter so chart values are drawn
 * with that pattern; the entry, data set index and viewport handler are ignored.
 */
package com.seldera.oilrecord.util;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class DecimalValueFormatter implements ValueFormatter {

    private DecimalFormat decimalFormat;

    public DecimalValueFormatter(String sFormat) {
        this.decimalFormat = new DecimalFormat(sFormat);
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return decimalFormat.format(value);
    }
}
