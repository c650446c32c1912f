/*
 * Stand-in for the MPAndroidChart 2.x API as the app calls it (a chart renderer; no registry here
 * serves it). Data classes keep what they are given; the chart view draws only its no-data text.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    /**
     * Not the library's palettes: their colors and lengths differ.
     */
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(129, 199, 132), Color.rgb(255, 213, 79), Color.rgb(100, 181, 246)
    };
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(239, 83, 80), Color.rgb(171, 71, 188), Color.rgb(38, 166, 154)
    };
}
