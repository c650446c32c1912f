/*
 * Shows fuel records for a recent span of months in a list, with totals and average economy
 * written into text views of the host activity. onCreateView works out the date range and starts a
 * daemon RecordLoadThread. That thread shows the progress bar, reads the records from the database
 * into the shared records field, and sends message 10 on success or 1000 on an exception, after
 * first queueing a timeout message 10000. IncomingHandlerCallback runs on the main looper, hides
 * the progress bar and redraws the list and totals for whichever message arrives. onPause and
 * onDestroy interrupt a live load, and context is set in onAttach and cleared in onDetach.
 */
package com.seldera.oilrecord.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.oilrecord.R;
import com.seldera.oilrecord.adapter.OilRecordListAdapter;
import com.seldera.oilrecord.db.OilRecordDatabase;
import com.seldera.oilrecord.model.FuelRecord;
import com.seldera.oilrecord.util.AppLog;
import com.seldera.oilrecord.util.CommonUtil;

import java.util.ArrayList;

public class OilRecordFragment extends Fragment {

    /**
     * Shared by all instances of the fragment: it is built empty in onCreateView, reused by the
     * error branches and set to null in onDestroy, so each user creates it again when it finds it
     * null.
     */
    public static Toast mToast = null;
    public static String TAG = OilRecordFragment.class.getSimpleName();

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private OilRecordListAdapter adapter;

    private ArrayList<FuelRecord> records = new ArrayList<>();

    ProgressBar progressBar;
    TextView emptyView, economyView, amountView, oilCapacityView, distanceView, countView;

    RecordLoadThread loadThread;
    /**
     * Bound to the main looper so the callback can touch views even though the load thread is the
     * one sending the messages.
     */
    Handler handler = new Handler(Looper.getMainLooper(), new IncomingHandlerCallback());

    Context context;

    /**
     * Interrupts any running load and starts a new one. Its result messages go to the main
     * looper, so they are handled only after this method and its caller return.
     */
    public void callselectDetailListThread(String sCalendarStart, String sCalendarEnd) {
        if(loadThread!=null){
            if(loadThread.isAlive()){
                /*앱 로딩하며 스레드가 busy라면 이전에 동작된 스레드는 죽이기*/
                loadThread.interrupt();
            }
        }
        /*새 스레드를 시작한다*/
        loadThread = new RecordLoadThread(sCalendarStart, sCalendarEnd);
        // As a daemon, the loader does not keep the process alive if a load is still running when
        // all other threads have ended.
        loadThread.setDaemon(true);
        loadThread.start();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        AppLog.i(TAG, "OilRecordFragment.java | onCreateView (line 52) | ");

        mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        View view = inflater.inflate(R.layout.fragment_oil_record, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new OilRecordListAdapter(context, records);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        emptyView = view.findViewById(R.id.tvEmpty);
        progressBar = view.findViewById(R.id.pbLoading);

        String now = CommonUtil.getToday("yyyyMMdd");
        // The range runs from period months before today up to today. getSearchPeriod returns the
        // stored setting plus one, so the default stored 1 gives period 2 and a start two months
        // back; without a context the same 2 is used.
        int period = 1;
        if(context==null){
            period = 2;
        } else {
            period = CommonUtil.getSearchPeriod(context);
        }
        // Negated because getDateMonthCalc adds the month offset, so a negative value moves the
        // start date into the past.
        period = -period;
        callselectDetailListThread(CommonUtil.getDateMonthCalc(now, period, "yyyyMMdd"), CommonUtil.getToday("yyyyMMdd"));

        // These summary views are looked up in the host activity's layout, not in the inflated
        // fragment view, so context must be an Activity that contains them. They are assigned
        // after the load starts, which is fine because handler messages are processed on the main
        // thread only after this method returns.
        economyView = ((Activity) context).findViewById(R.id.tvEconomy);
        amountView = ((Activity) context).findViewById(R.id.tvAmount);
        distanceView = ((Activity) context).findViewById(R.id.tvDistance);
        oilCapacityView = ((Activity) context).findViewById(R.id.tvOilCapacity);
        countView = ((Activity) context).findViewById(R.id.tvCount);

        return view;
    }

    @Override
    public void onDestroy() {
        AppLog.i(TAG, "OilRecordFragment.java | onDestroy (line 218) | ");
        if(loadThread!=null&&loadThread.isAlive()){
            loadThread.interrupt();
        }
        mToast = null; // static: released so that it no longer holds this screen
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        this.context = null;
    }

    @Override
    public void onPause() {
        AppLog.i(TAG, "OilRecordFragment.java | onPause (line 231) | ");
        if(loadThread!=null&&loadThread.isAlive()){
            loadThread.interrupt();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        AppLog.i(TAG, "OilRecordFragment.java | onResume (line 245) | ");
        super.onResume();
    }

    /**
     * Loads the records for one date range; each call of callselectDetailListThread creates a new
     * instance, and its results reach the fragment only through records and the handler messages.
     */
    private class RecordLoadThread extends Thread {

        /**
         * Both bounds are yyyyMMdd strings, as built in onCreateView.
         */
        String startDate = "", endDate = "";

        public RecordLoadThread(String sCalendarStart, String sCalendarEnd) {
            startDate = sCalendarStart;
            endDate = sCalendarEnd;
        }

        @Override
        public void run() {

            /*5초 안에 끝나지 않으면 timeout 처리*/
            handler.sendEmptyMessageDelayed(10000, 5000);
            // Posted to the main looper because the progress bar may only be changed on the main
            // thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.VISIBLE);
                }
            });

            try {
                // Replaces the shared list reference rather than filling it in; the callback reads
                // records after message 10 and hands the new list to the adapter.
                records = OilRecordDatabase.getInstance(context).selectDetailList(startDate, endDate);
                handler.sendEmptyMessage(10);
            } catch (Exception e) {
                AppLog.i(TAG, "OilRecordFragment.java | run (line 199) | Exception ");
                e.printStackTrace();
                // Any exception thrown by the read becomes message 1000.
                handler.sendEmptyMessage(1000);
            }
        }
    }

    class IncomingHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            /*Skip UI process if this fragment is not added nor opened*/
            if(!isAdded()){
                // Returning true marks the message handled, so a message that arrives while the
                // fragment is not added, such as a timeout after detach, is dropped with no view
                // access.
                return true;
            }

            /*GONE progressBar*/
            if(progressBar.getVisibility()==View.VISIBLE){
                progressBar.setVisibility(View.GONE);
            }

            switch (msg.what) {
                // Success: cancel the pending timeout, give the list to the adapter and recompute
                // the summary.
                case 10:
                    AppLog.i(TAG, "OilRecordFragment.java | handleMessage (line 91) OK | " + records.size());
                    String economyLabel="", distanceLabel="", oilCapacityLabel="", amountLabel="";
                    handler.removeMessages(10000);
                    int size = records.size();
                    adapter.updateArrayList(records);

                    double efficiency = 0, oilCapacity = 0;
                    int amount = 0, distance = 0;
                    /*
                     * Check size over 0
                     */
                    if(records.size()>0){
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);

                        // Amount and distance are summed as ints and capacity as a double; for
                        // example, records of 300 km with 25.0 L and 200 km with 15.0 L give
                        // distance 500 and capacity 40.0.
                        for (FuelRecord record : records) {
                            amount += record.getAmount();
                            distance += record.getDistance();
                            oilCapacity += record.getOilCapacity();
                        }

                        // distance is widened to double because oilCapacity is a double, so 500 /
                        // 40.0 gives 12.5. A capacity sum of 0 gives Infinity, or NaN when the
                        // distance is 0 too; with no records, efficiency stays 0.
                        efficiency = distance / oilCapacity;
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setText(getString(R.string.msg_oil_no_data_available));
                    }

                    // Values arrive boxed in decimailChanger; with .00 a capacity of 40.0 becomes
                    // 40.00, and with an empty suffix an amount of 55000 becomes 55,000.
                    oilCapacityLabel = CommonUtil.decimailChanger(oilCapacity, ".00") + " L";
                    amountLabel = CommonUtil.decimailChanger(amount, "") +" " + getString(R.string.msg_won);
                    distanceLabel = CommonUtil.decimailChanger(distance, "") + " km";
                    economyLabel = CommonUtil.decimailChanger(efficiency, ".00") + " km";

                    AppLog.i(TAG, "IncomingHandlerCallback.java | handleMessage (line 145) | " + efficiency + " : " + economyLabel);

                    economyView.setText(getString(R.string.msg_average) + getString(R.string.msg_economy) +" : " + economyLabel);
                    amountView.setText(getString(R.string.msg_amount) + " : " + amountLabel);
                    distanceView.setText(getString(R.string.msg_distance) + " : " + distanceLabel);
                    oilCapacityView.setText(getString(R.string.msg_oilCapacity) + " : " + oilCapacityLabel);
                    // size was taken before the sums and equals the number of rows handed to the
                    // adapter.
                    countView.setText(getString(R.string.msg_oilcount) + " : " + size + getString(R.string.count));
                    break;
                // Load failure: the same reset as the timeout branch, but the pending timeout is
                // also removed so it cannot raise the error a second time.
                case 1000:
                    AppLog.i(TAG, "OilRecordFragment.java | handleMessage (line 104) 1000 | Exception ");
                    handler.removeMessages(10000);
                    if(loadThread!=null&loadThread.isAlive()){
                        loadThread.interrupt();
                    }
                    // Empties records and passes it to the adapter so the list shows no rows.
                    records.clear();
                    adapter.updateArrayList(records);
                    // A toast needs a context, and onDetach sets context to null.
                    if(context!=null){
                        // mToast is static and may have been set to null by onDestroy; reusing one
                        // Toast replaces its text instead of stacking several toasts.
                        if(mToast == null)
                            mToast = Toast.makeText(context, R.string.msg_error, Toast.LENGTH_SHORT);
                        else {
                            mToast.setText(R.string.msg_error);
                        }
                        mToast.show();
                    }

                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(getString(R.string.msg_error));

                    // Each label keeps its caption with an empty value, and the count reads 0.
                    economyView.setText(getString(R.string.msg_average) + getString(R.string.msg_economy) +" : ");
                    amountView.setText(getString(R.string.msg_amount) + " : ");
                    distanceView.setText(getString(R.string.msg_distance) + " : ");
                    oilCapacityView.setText(getString(R.string.msg_oilCapacity) + " : ");
                    countView.setText(getString(R.string.msg_oilcount) + " : " + 0 + getString(R.string.count));
                    break;
                // Timeout: no result was reported within 5000 ms, so the thread is interrupted and
                // the screen shows the same error state as for 1000.
                case 10000:
                    AppLog.i(TAG, "OilRecordFragment.java | handleMessage (line 124) 10000 | timeout ");
                    if(loadThread!=null&loadThread.isAlive()){
                        loadThread.interrupt();
                    }
                    records.clear();
                    adapter.updateArrayList(records);
                    if(context!=null){
                        if(mToast == null)
                            mToast = Toast.makeText(context, R.string.msg_error, Toast.LENGTH_SHORT);
                        else {
                            mToast.setText(R.string.msg_error);
                        }
                        mToast.show();
                    }

                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(getString(R.string.msg_error));

                    economyView.setText(getString(R.string.msg_average) + getString(R.string.msg_economy) +" : ");
                    amountView.setText(getString(R.string.msg_amount) + " : ");
                    distanceView.setText(getString(R.string.msg_distance) + " : ");
                    oilCapacityView.setText(getString(R.string.msg_oilCapacity) + " : ");
                    countView.setText(getString(R.string.msg_oilcount) + " : " + 0 + getString(R.string.count));
                    break;
            }
            return true;
        }
    }
}
