/*
 * Shows fuel records in one combined chart, with the period chosen by three spinners and the
 * series chosen by six checkboxes. Each spinner selection or checkbox change calls
 * callGraphThread, which interrupts any running GraphThread and starts a new one. The thread
 * queries the database with the selected year, or year and month, stores the list in records under
 * the fragment's lock, then posts a message to handler. The main-thread callback then rebuilds
 * every chart data set from records and the checked boxes, or clears the chart when the list is
 * empty or the load threw.
 */
package com.seldera.oilrecord.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.seldera.oilrecord.R;
import com.seldera.oilrecord.db.OilRecordDatabase;
import com.seldera.oilrecord.model.FuelRecord;
import com.seldera.oilrecord.util.AppLog;
import com.seldera.oilrecord.util.CommonUtil;
import com.seldera.oilrecord.util.DecimalValueFormatter;

import java.util.ArrayList;

/**
 * Implements both listener interfaces so every spinner and checkbox sends its events back to this
 * fragment.
 */
public class GraphFragment extends Fragment implements AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {
	public static String TAG = GraphFragment.class.getSimpleName();
	/**
	 * Message codes sent from GraphThread to handler; IncomingHandlerCallback switches on them.
	 */
	private static final int NOTIFY_UPDATE_VIEW = 10;
	private static final int NOTIFY_EXCEPTION_ERROR = 1000;
	/**
	 * Set in onAttach and set to null in onDetach; used for adapters, colors and the database
	 * instance.
	 */
	Context context;
	Spinner spinnerGubun, spinnerYear, spinnerMonth;
	String emptyString = "";
	CheckBox countCheckBox, amountCheckBox, literAmountCheckBox, distanceCheckBox, oilCapacityCheckBox, economyCheckBox;
	/**
	 * Holds the most recently started loader; callGraphThread replaces it on every call.
	 */
	GraphThread graphThread;
	private CombinedChart chart;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_graph, container, false);

		spinnerGubun = v.findViewById(R.id.spGubun);
		spinnerGubun.setOnItemSelectedListener(this);
		// Spinner entries come from array resources, so positions used below depend on the order
		// of those arrays.
		ArrayAdapter<CharSequence> gubunAdapter = ArrayAdapter.createFromResource(context, R.array.gubun, R.layout.custom_simple_spinner_item);
		gubunAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		spinnerGubun.setAdapter(gubunAdapter);

		spinnerYear = v.findViewById(R.id.spYear);
		spinnerYear.setOnItemSelectedListener(this);
		ArrayAdapter<CharSequence> yearAdapter = ArrayAdapter.createFromResource(context, R.array.year, R.layout.custom_simple_spinner_item);
		yearAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		spinnerYear.setAdapter(yearAdapter);

		// The year index is the current year minus 2016 for the listed years, e.g. "2019" gives 3;
		// any other year, earlier or later, selects index 0.
		String today_year = CommonUtil.getToday("yyyy");
		AppLog.i(TAG, "GraphFragment.java | onCreateView (line 66) | " + today_year);
		switch (today_year) {
			case "2016": {
				spinnerYear.setSelection(0);
				break;
			}
			case "2017": {
				spinnerYear.setSelection(1);
				break;
			}
			case "2018": {
				spinnerYear.setSelection(2);
				break;
			}
			case "2019": {
				spinnerYear.setSelection(3);
				break;
			}
			case "2020": {
				spinnerYear.setSelection(4);
				break;
			}
			case "2021": {
				spinnerYear.setSelection(5);
				break;
			}
			default: {
				spinnerYear.setSelection(0);
			}
		}

		spinnerMonth = v.findViewById(R.id.spMonth);
		spinnerMonth.setOnItemSelectedListener(this);
		ArrayAdapter<CharSequence> monthAdapter = ArrayAdapter.createFromResource(context, R.array.month, R.layout.custom_simple_spinner_item);
		monthAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		spinnerMonth.setAdapter(monthAdapter);

		String today_month = CommonUtil.getToday("MM");
		AppLog.i(TAG, "GraphFragment.java | onCreateView (line 66) | " + today_month);
		// "MM" is zero-padded, so each case maps to month minus one, e.g. "07" gives 6; default is
		// reached only for a string outside "01" to "12".
		switch (today_month) {
			case "01": {
				spinnerMonth.setSelection(0);
				break;
			}
			case "02": {
				spinnerMonth.setSelection(1);
				break;
			}
			case "03": {
				spinnerMonth.setSelection(2);
				break;
			}
			case "04": {
				spinnerMonth.setSelection(3);
				break;
			}
			case "05": {
				spinnerMonth.setSelection(4);
				break;
			}
			case "06": {
				spinnerMonth.setSelection(5);
				break;
			}
			case "07": {
				spinnerMonth.setSelection(6);
				break;
			}
			case "08": {
				spinnerMonth.setSelection(7);
				break;
			}
			case "09": {
				spinnerMonth.setSelection(8);
				break;
			}
			case "10": {
				spinnerMonth.setSelection(9);
				break;
			}
			case "11": {
				spinnerMonth.setSelection(10);
				break;
			}
			case "12": {
				spinnerMonth.setSelection(11);
				break;
			}
			default: {
				spinnerMonth.setSelection(0);
			}
		}

		// Checked states are read only when the chart is rebuilt, so each change starts a full
		// reload rather than toggling a single series.
		countCheckBox = v.findViewById(R.id.cbCount);
		countCheckBox.setOnCheckedChangeListener(this);

		amountCheckBox = v.findViewById(R.id.cbAmount);
		amountCheckBox.setOnCheckedChangeListener(this);

		literAmountCheckBox = v.findViewById(R.id.cbLiterAmount);
		literAmountCheckBox.setOnCheckedChangeListener(this);

		distanceCheckBox = v.findViewById(R.id.cbDistance);
		distanceCheckBox.setOnCheckedChangeListener(this);

		oilCapacityCheckBox = v.findViewById(R.id.cbOilCapacity);
		oilCapacityCheckBox.setOnCheckedChangeListener(this);

		economyCheckBox = v.findViewById(R.id.cbEconomy);
		economyCheckBox.setOnCheckedChangeListener(this);

		chart = v.findViewById(R.id.chart1);

		chart.setDescription("");
		chart.setBackgroundColor(Color.WHITE);
		chart.setDrawGridBackground(false);
		chart.setDrawBarShadow(false);
		// The no-data text is drawn with the PAINT_INFO paint, which is restyled on the next
		// lines.
		chart.setNoDataText(getString(R.string.msg_no_graph_data));
		Paint paint = chart.getPaint(Chart.PAINT_INFO);
		paint.setColor(ContextCompat.getColor(context, R.color.colorControlNormal));
		paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));

		// Data types earlier in this array are drawn further back, so bars sit behind bubbles and
		// lines.
		chart.setDrawOrder(new CombinedChart.DrawOrder[]{
				CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE,
				CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
		});

		// Both y axes start at zero; the right axis shows no labels, and every line set below
		// binds to the left axis.
		YAxis rightAxis = chart.getAxisRight();
		rightAxis.setDrawGridLines(false);
		rightAxis.setAxisMinValue(0f);
		rightAxis.setDrawLabels(false);

		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.setDrawGridLines(false);
		leftAxis.setAxisMinValue(0f);

		XAxis xAxis = chart.getXAxis();
		// BOTH_SIDED places x labels above and below the plot.
		xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
		return v;
	}

	/**
	 * Called for every selection and checkbox change. Each call interrupts the running thread,
	 * whose result is then dropped, and starts a new one that posts its result to handler.
	 */
	public synchronized void callGraphThread() {
		// This method and the storing block in GraphThread both lock the fragment, so an interrupt
		// lands either before the old thread checks isInterrupted, dropping its result, or after
		// it has already stored records.
		if ((graphThread != null) && graphThread.isAlive()) {
			graphThread.interrupt();
		}

		graphThread = new GraphThread();
		// A daemon thread does not keep the virtual machine alive.
		graphThread.setDaemon(true);
		graphThread.start();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// After this, handleMessage's isAdded check keeps callbacks from reaching code that uses
		// context.
		context = null;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		AppLog.i(TAG, "GraphFragment.java | onCheckedChanged (line 482) | " + buttonView.getId() + " : " + isChecked);
		callGraphThread();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		AppLog.i(TAG, "GraphFragment.java | onItemSelected (line 436) | position : " + position + " : values > " + parent.getItemAtPosition(position));
		// Only the gubun spinner changes layout: position 0 hides the month spinner and 1 shows
		// it; any other position leaves visibility as it is. Year and month only log here.
		switch (parent.getId()) {
			case R.id.spGubun: {
				AppLog.i(TAG, "GraphFragment.java | onItemSelected (line 441) | spGubun");
				switch (position) {
					case 0: {
						spinnerMonth.setVisibility(View.GONE);
						break;
					}
					case 1: {
						spinnerMonth.setVisibility(View.VISIBLE);
						break;
					}
				}
				break;
			}
			case R.id.spYear: {
				AppLog.i(TAG, "GraphFragment.java | onItemSelected (line 444) | spYear");
				break;
			}
			case R.id.spMonth: {
				AppLog.i(TAG, "GraphFragment.java | onItemSelected (line 447) | spMonth");
				break;
			}
		}
		// Every selection, in any of the three spinners, starts a reload.
		callGraphThread();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Clearing a selection does not reload the chart.
		AppLog.i(TAG, "GraphFragment.java | onNothingSelected (line 477) | " + parent.getId());
	}

	/**
	 * Each instance runs one load and either publishes it through records and handler or drops it
	 * when interrupted.
	 */
	private class GraphThread extends Thread {
		@Override
		public void run() {
			handler.post(new Runnable() {
				@Override
				public void run() {
				}
			});

			try {
				// The current spinner state is read once at the start and used for the whole load.
				int gubun = spinnerGubun.getSelectedItemPosition();
				String year = (String) spinnerYear.getSelectedItem();
				String month = (String) spinnerMonth.getSelectedItem();
				AppLog.i(TAG, "graphThread.java | run (line 424) | " + gubun + " : " + year + " : " + month);
				// Starting from the current list means a gubun position other than 0 or 1
				// republishes the existing records and redraws them.
				ArrayList<FuelRecord> loaded = records;
				if (gubun == 0) { // 년 기준 그래프 출력
					// Position 0 loads per-month metrics for the selected year.
					loaded = OilRecordDatabase.getInstance(context).queryMonthMetric(year);
				} else if (gubun == 1) { // 월 기준 그래프 출력
					// Position 1 loads per-day metrics for the selected year and month.
					loaded = OilRecordDatabase.getInstance(context).queryDayMetric(year, month);
				}
				synchronized (GraphFragment.this) {
					// callGraphThread interrupts a load when a newer one starts: this result is stale.
					if (isInterrupted()) {
						return;
					}
					records = loaded;
				}

				// Sent after the lock is released; the callback reads records on the main thread.
				handler.sendEmptyMessage(NOTIFY_UPDATE_VIEW);
			} catch (Exception e) {
				AppLog.i(TAG, "graphThread Exception");
				handler.sendEmptyMessage(NOTIFY_EXCEPTION_ERROR);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Replaced as a whole, never modified in place: written by GraphThread under the fragment's
	 * lock and read by handleMessage on the main thread.
	 */
	private ArrayList<FuelRecord> records = new ArrayList<>();
	/**
	 * Bound to the main looper, so the callback runs on the UI thread whichever thread sends the
	 * message.
	 */
	Handler handler = new Handler(Looper.getMainLooper(), new IncomingHandlerCallback());

	class IncomingHandlerCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message message) {
			// Once the fragment is detached, messages are consumed without touching views;
			// returning true marks them handled.
			if (!isAdded()) {
				return true;
			}

			switch (message.what) {
				case NOTIFY_UPDATE_VIEW: {
					AppLog.i(TAG, "IncomingHandlerCallback.java | handleMessage (line 270) | " + records.size());
					if (records.size() > 0) { // 값이 있을 때

						// One x label per record, taken from its date; position i is the x index
						// for every series, e.g. three records give indexes 0, 1 and 2.
						String[] xKey = new String[records.size()];
						for (int i = 0; i < records.size(); i++) {
							xKey[i] = records.get(i).getDate();
						}

						CombinedData data = new CombinedData(xKey);
						LineData lineData = new LineData();
						BubbleData bubbleData = new BubbleData();
						ScatterData scatterData = new ScatterData();
						BarData barData = new BarData();

						ArrayList<Entry> lineEntry1 = new ArrayList<>();
						ArrayList<Entry> lineEntry2 = new ArrayList<>();
						ArrayList<Entry> lineEntry3 = new ArrayList<>();
						ArrayList<BarEntry> barEntry1 = new ArrayList<>();
						ArrayList<BubbleEntry> bubbleEntry1 = new ArrayList<>();
						ArrayList<BubbleEntry> bubbleEntry2 = new ArrayList<>();

						// Entries are built for all six series whatever the checkboxes say; the
						// checkboxes only decide which sets are added. BarEntry takes value then x
						// index, while BubbleEntry takes x index, value and size.
						for (int index = 0; index < records.size(); index ++) {
							FuelRecord record = records.get(index);
							lineEntry1.add(new BarEntry((float)record.getEconomy(), index));
							lineEntry2.add(new BarEntry((float)record.getOilCapacity(), index));
							lineEntry3.add(new BarEntry(record.getLiterAmount(), index));
							// Size equals value, so bubble size grows with the count.
							bubbleEntry1.add(new BubbleEntry(index, record.getCount(), record.getCount()));
							barEntry1.add(new BarEntry(record.getAmount(), index));
							bubbleEntry2.add(new BubbleEntry(index, record.getDistance(), record.getDistance()));
						}

						// Economy is drawn as a red smoothed line with values on each point.
						if (economyCheckBox.isChecked()) {
							LineDataSet lineDataSet1 = new LineDataSet(lineEntry1, getString(R.string.msg_economy));
							lineDataSet1.setColor(ContextCompat.getColor(context, R.color.red));
							lineDataSet1.setLineWidth(2.5f);
							lineDataSet1.setCircleColor(ContextCompat.getColor(context, R.color.red));
							lineDataSet1.setCircleRadius(5f);
							lineDataSet1.setFillColor(ContextCompat.getColor(context, R.color.red));
							lineDataSet1.setDrawCubic(true);
							lineDataSet1.setDrawValues(true);
							lineDataSet1.setValueTextSize(10f);
							// The pattern shows up to two fraction digits with grouping; the liter
							// line below uses a whole-number pattern.
							lineDataSet1.setValueFormatter(new DecimalValueFormatter("#,##0.##"));
							lineDataSet1.setValueTextColor(ContextCompat.getColor(context, R.color.red));
							lineDataSet1.setAxisDependency(YAxis.AxisDependency.LEFT);
							lineData.addDataSet(lineDataSet1);
						}

						// Oil capacity is drawn as a blue line with the same settings as economy.
						if (oilCapacityCheckBox.isChecked()) {
							LineDataSet lineDataSet2 = new LineDataSet(lineEntry2, getString(R.string.msg_oilCapacity));
							lineDataSet2.setColor(ContextCompat.getColor(context, R.color.blue));
							lineDataSet2.setLineWidth(2.5f);
							lineDataSet2.setCircleColor(ContextCompat.getColor(context, R.color.blue));
							lineDataSet2.setCircleRadius(5f);
							lineDataSet2.setFillColor(ContextCompat.getColor(context, R.color.blue));
							lineDataSet2.setDrawCubic(true);
							lineDataSet2.setDrawValues(true);
							lineDataSet2.setValueTextSize(10f);
							lineDataSet2.setValueFormatter(new DecimalValueFormatter("#,##0.##"));
							lineDataSet2.setValueTextColor(ContextCompat.getColor(context, R.color.blue));
							lineDataSet2.setAxisDependency(YAxis.AxisDependency.LEFT);
							lineData.addDataSet(lineDataSet2);
						}

						// Liter amount is drawn as an orange line.
						if (literAmountCheckBox.isChecked()) {
							LineDataSet lineDataSet3 = new LineDataSet(lineEntry3, getString(R.string.msg_literAmount));
							lineDataSet3.setColor(ContextCompat.getColor(context, R.color.orange));
							lineDataSet3.setLineWidth(2.5f);
							lineDataSet3.setCircleColor(ContextCompat.getColor(context, R.color.orange));
							lineDataSet3.setCircleRadius(5f);
							lineDataSet3.setFillColor(ContextCompat.getColor(context, R.color.orange));
							lineDataSet3.setDrawCubic(true);
							lineDataSet3.setDrawValues(true);
							lineDataSet3.setValueTextSize(10f);
							lineDataSet3.setValueFormatter(new DecimalValueFormatter("#,##0"));
							lineDataSet3.setValueTextColor(ContextCompat.getColor(context, R.color.orange));
							lineDataSet3.setAxisDependency(YAxis.AxisDependency.LEFT);
							lineData.addDataSet(lineDataSet3);
						}

						// Count bubbles use the VORDIPLOM palette.
						if (countCheckBox.isChecked()) {
							BubbleDataSet bubbleDataSet1 = new BubbleDataSet(bubbleEntry1, getString(R.string.msg_oilcount));
							bubbleDataSet1.setColors(ColorTemplate.VORDIPLOM_COLORS);
							bubbleDataSet1.setValueTextSize(10f);
							bubbleDataSet1.setHighlightCircleWidth(1.5f);
							bubbleDataSet1.setDrawValues(true);
							bubbleDataSet1.setValueFormatter(new DecimalValueFormatter("#,##0"));
							bubbleData.addDataSet(bubbleDataSet1);
						}

						// Amount is the only bar series, in a fixed green for both bars and value
						// text.
						if (amountCheckBox.isChecked()) {
							BarDataSet barDataSet = new BarDataSet(barEntry1, getString(R.string.msg_amount));
							barDataSet.setColor(Color.rgb(60, 220, 78));
							barDataSet.setValueTextColor(Color.rgb(60, 220, 78));
							barDataSet.setValueTextSize(10f);
							barDataSet.setValueFormatter(new DecimalValueFormatter("#,##0"));
							barData.addDataSet(barDataSet);
						}

						// Distance bubbles use the COLORFUL palette and share bubbleData with
						// count, so both appear when both boxes are checked.
						if (distanceCheckBox.isChecked()) {
							BubbleDataSet bubbleDataSet2 = new BubbleDataSet(bubbleEntry2, getString(R.string.msg_distance));
							bubbleDataSet2.setColors(ColorTemplate.COLORFUL_COLORS);
							bubbleDataSet2.setValueTextSize(10f);
							bubbleDataSet2.setHighlightCircleWidth(1.5f);
							bubbleDataSet2.setDrawValues(true);
							bubbleDataSet2.setValueFormatter(new DecimalValueFormatter("#,##0"));
							bubbleData.addDataSet(bubbleDataSet2);
						}

						// All four data objects are attached even when they have no sets;
						// scatterData is never given any set.
						data.setData(lineData);
						data.setData(bubbleData);
						data.setData(scatterData);
						data.setData(barData);

						// Replacing the data and invalidating redraws with the new series and x
						// labels.
						chart.setData(data);
						chart.invalidate();
					} else { // 값이 없을 때
						AppLog.i(TAG, "IncomingHandlerCallback.java | handleMessage (line 786) | " + "값이 없다.");
						// An empty list clears the chart, which then shows the no-data text set in
						// onCreateView.
						chart.clear();
						chart.invalidate();
					}
					break;
				}
				case NOTIFY_EXCEPTION_ERROR: {
					AppLog.i(TAG, "Exception error ");
					// A failed load also clears the chart instead of keeping the last graph.
					chart.clear();
					chart.invalidate();
					break;
				}
			}
			return true;
		}
	}
}
