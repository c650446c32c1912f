package com.seldera.oilrecord;

import static com.seldera.oilrecord.Screens.db;
import static com.seldera.oilrecord.Screens.idle;
import static com.seldera.oilrecord.Screens.launch;
import static com.seldera.oilrecord.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.seldera.oilrecord.fragment.GraphFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GraphTest {

    View graph;
    CombinedChart chart;

    @After
    public void closeDb() {
        Screens.closeDb();
    }

    void openGraphTab() {
        MainActivity main = launch();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GraphFragment) {
                graph = fragment.getView();
            }
        }
        chart = graph.findViewById(R.id.chart1);
    }

    void select(int spinnerId, String value) {
        Spinner spinner = graph.findViewById(spinnerId);
        spinner.setSelection(((ArrayAdapter<CharSequence>) spinner.getAdapter()).getPosition(value));
        idle();
    }

    static List<String> labels(List<? extends DataSet<?>> sets) {
        List<String> labels = new ArrayList<>();
        for (DataSet<?> set : sets) {
            labels.add(set.getLabel());
        }
        return labels;
    }

    static float[] values(DataSet<? extends Entry> set) {
        float[] values = new float[set.getYVals().size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = set.getYVals().get(i).getVal();
        }
        return values;
    }

    @Test
    public void yearlyChartHasABarPerMonthAndAYearWithoutRecordsHasNoData() throws Exception {
        db().insertDetail(1, "20240305", 50000, 1600, 10000, 400, 31.25, "", "1", "1");
        db().insertDetail(1, "20240502", 30000, 1500, 10300, 300, 20.0, "", "1", "1");
        db().insertDetail(1, "20240520", 45000, 1500, 10710, 410, 30.0, "", "1", "1");
        openGraphTab();

        select(R.id.spYear, "2024");
        waitFor(() -> chart.getData() != null);
        CombinedData data = chart.getData();
        assertArrayEquals(new String[]{"03", "05"}, data.getXVals());
        BarDataSet amount = data.getBarData().getDataSets().get(0);
        assertEquals("주유금액", amount.getLabel());
        assertArrayEquals(new float[]{50000, 75000}, values(amount), 0);
        assertEquals(List.of("연비", "주유량", "리터당 금액"), labels(data.getLineData().getDataSets()));
        // economy per month is the distance over the liters, whole liters too: 400 / 31.25 and 710 / 50
        assertArrayEquals(new float[]{12.8f, 14.2f}, values(data.getLineData().getDataSets().get(0)), 0.001f);
        assertArrayEquals(new float[]{31.25f, 50}, values(data.getLineData().getDataSets().get(1)), 0);
        assertEquals(List.of("주유횟수", "주행거리"), labels(data.getBubbleData().getDataSets()));
        assertArrayEquals(new float[]{1, 2}, values(data.getBubbleData().getDataSets().get(0)), 0);
        assertArrayEquals(new float[]{400, 710}, values(data.getBubbleData().getDataSets().get(1)), 0);

        select(R.id.spYear, "2025");
        waitFor(() -> chart.getData() == null);
    }

    @Test
    public void monthlyChartHasAPointPerDayAndOnlyTheCheckedSeries() throws Exception {
        db().insertDetail(1, "20240502", 30000, 1500, 10300, 300, 20.0, "", "1", "1");
        db().insertDetail(1, "20240520", 45000, 1500, 10700, 400, 30.0, "", "1", "1");
        db().insertDetail(1, "20240611", 45000, 1500, 11100, 400, 30.0, "", "1", "1");
        openGraphTab();
        Spinner month = graph.findViewById(R.id.spMonth);
        assertEquals(View.GONE, month.getVisibility());

        select(R.id.spGubun, "월");
        assertEquals(View.VISIBLE, month.getVisibility());
        select(R.id.spYear, "2024");
        select(R.id.spMonth, "05");
        for (int id : new int[]{R.id.cbCount, R.id.cbLiterAmount, R.id.cbDistance, R.id.cbOilCapacity, R.id.cbEconomy}) {
            ((CheckBox) graph.findViewById(id)).setChecked(false);
        }
        waitFor(() -> chart.getData() != null && chart.getData().getLineData().getDataSets().isEmpty());

        CombinedData data = chart.getData();
        assertArrayEquals(new String[]{"02", "20"}, data.getXVals());
        assertArrayEquals(new float[]{30000, 45000}, values(data.getBarData().getDataSets().get(0)), 0);
        assertEquals(0, data.getBubbleData().getDataSets().size());
    }
}
