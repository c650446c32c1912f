/*
 * Provides the screen for entering a new fuel record or editing an existing one, chosen by the
 * TYPE extra of the launching intent. For UPDATE, a background DetailThread reads the record named
 * by the ID extra and posts it to the main-thread handler, which fills the form. Otherwise a
 * TotalDistanceThread reads the highest stored odometer value so the handler can show it and the
 * odometer input can later derive the distance driven. Focus-loss listeners recompute the
 * capacity, distance and economy fields as the user leaves each input, and radio listeners keep
 * the fuel and payment codes in step. saveRecord validates the form, writes through
 * OilRecordDatabase and returns RESULT_OK to the caller, while an adaptive banner ad is loaded
 * after layout and follows the activity's pause, resume and destroy.
 */
package com.seldera.oilrecord;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.androidadvance.topsnackbar.TSnackbar;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.seldera.oilrecord.db.OilRecordDatabase;
import com.seldera.oilrecord.model.FuelRecord;
import com.seldera.oilrecord.util.AppLog;
import com.seldera.oilrecord.util.CommonUtil;
import com.seldera.oilrecord.util.NumberTextWatcher;

import java.util.Calendar;

/**
 * Registers itself as the listener for clicks (date button and save button), date picker results,
 * focus loss on the numeric inputs and both radio groups, so each callback switches on the view or
 * group id.
 */
public class OilAdd extends AppCompatActivity implements View.OnClickListener
        , CalendarDatePickerDialogFragment.OnDateSetListener, View.OnFocusChangeListener, RadioGroup.OnCheckedChangeListener {

    public static String TAG = "OilAdd";
    /**
     * Static and shared by every instance, so successive messages reuse one toast and replace its
     * text instead of queuing new toasts; onDestroy clears it.
     */
    public static Toast mToast;

    /**
     * Bound to the main looper, so the callback below runs on the UI thread and may touch views
     * even though the loader threads send to it.
     */
    Handler handler = new Handler(Looper.getMainLooper(), new IncomingHandlerCallback());

    /**
     * Holds "UPDATE" or "INSERT" as read from the intent; it decides which loader runs, whether
     * delete is shown, whether odometer focus loss derives a distance and which database call
     * saveRecord makes.
     */
    String recordType;
    String placeholderText = "";
    String statusText = "";
    TotalDistanceThread totalDistanceThread;
    DetailThread detailThread;

    RelativeLayout rootLayout;

    Button insertDateButton;
    EditText amountEdit, literAmountEdit, oilCapacityEdit, totalDistanceEdit, distanceEdit, memoEdit, economyEdit;
    TextView totalDistanceText, totalDistanceTitle;
    RelativeLayout totalDistanceLayout;
    RadioGroup oilKindGroup, cardCashGroup;
    RadioButton gasolineRadio, dieselRadio, lpgRadio;
    RadioButton cardRadio, moneyRadio;
    /**
     * Record loaded for UPDATE; written by DetailThread and read by the handler, delete and
     * update. It stays null in insert mode.
     */
    FuelRecord detail;
    int detailId ;
    /**
     * Highest odometer value returned by the database, handed from TotalDistanceThread to message
     * 20.
     */
    String totalDistanceValue = "";

    /**
     * Fuel kind and payment codes saved with the record; onCheckedChanged rewrites them whenever a
     * radio is checked, including the programmatic checks in onCreate and when a record loads.
     */
    String oilKindCode = "1";
    String cardCashCode = "1";

    private class TotalDistanceThread extends Thread {

        @Override
        public void run() {

            statusText = "";
            // timeout message
            handler.sendEmptyMessageDelayed(20000, 5000);

            handler.post(new Runnable() {
                @Override
                public void run() {
                }
            });

            try {
                // Runs the query off the main thread; the result is read on the main thread only
                // after message 20 is delivered.
                totalDistanceValue = OilRecordDatabase.getInstance(OilAdd.this).selectTotalDistanceMax();
                handler.sendEmptyMessage(20);

            } catch (Exception e) {
                AppLog.i(TAG, "Exception");
                // On failure the handler gets code 2000, and the pending timeout is dropped so the
                // timeout does not also act later.
                handler.sendEmptyMessage(2000);
                handler.removeMessages(20000);
                e.printStackTrace();
            }


        }

    }

    /**
     * Interrupts a still-running earlier loader, then starts a fresh daemon thread; each call
     * replaces the reference, so the handler's interrupt checks look at the latest loader.
     */
    private void startTotalDistanceThread() {

        if (totalDistanceThread != null && totalDistanceThread.isAlive()) {
            totalDistanceThread.interrupt();
        }

        totalDistanceThread = new TotalDistanceThread();
        totalDistanceThread.setDaemon(true);
        totalDistanceThread.start();

    }

    /**
     * Dispatches the loader results: 20, 2000 and 20000 are success, failure and timeout of the
     * odometer load; 10, 1000 and 10000 are the same for the record load. Returning true marks a
     * message handled.
     */
    class IncomingHandlerCallback implements Handler.Callback {

        @SuppressLint("SetTextI18n")
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 20: // total distance loaded
                    AppLog.i(TAG, "okOkokOkokOkokOkokOkokOk");
                    // Cancels the pending timeout so a late 20000 cannot interrupt anything after
                    // success.
                    handler.removeMessages(20000);
                    String totalDisText = "";
                    AppLog.i(TAG,"IncomingHandlerCallback.java | handleMessage (line 676) | "+totalDistanceValue);
                    // An empty or "0" value means no earlier odometer exists: the user is warned,
                    // the title turns red and the field shows only a "0" hint, leaving its text
                    // empty so saveRecord skips the odometer comparison.
                    if(TextUtils.isEmpty(totalDistanceValue) || "0".equals(totalDistanceValue)){
                        AppLog.i(TAG,"IncomingHandlerCallback.java | handleMessage (line 504) | null");
                        showMessage(getString(R.string.msg_no_totalDistance));
                        totalDistanceTitle.setTextColor(Color.RED);
                        totalDistanceLayout.setBackgroundResource(R.color.dividerGray);
                        totalDistanceText.setText("");
                        totalDistanceText.setHint("0");
                    }else{
                        if (!TextUtils.isEmpty(totalDistanceValue) && !"0".equals(totalDistanceValue)) {

                            try {
                                // Formatted with CommonUtil.decimailChanger for display, while the
                                // unformatted value goes into the view tag; readers of the
                                // displayed text strip commas before parsing. If parsing fails,
                                // the text stays empty.
                                totalDisText = CommonUtil.decimailChanger(Integer.parseInt(totalDistanceValue), "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        AppLog.i(TAG,"IncomingHandlerCallback.java | handleMessage (line 722) | "+totalDisText);
                        totalDistanceText.setText(totalDisText);
                        totalDistanceText.setTag(totalDistanceValue);

                    }


                    break;

                case 2000: // total distance load failed
                    if (OilAdd.this.totalDistanceThread != null && OilAdd.this.totalDistanceThread.isAlive()) {
                        totalDistanceThread.interrupt();
                    }
                    break;
                case 20000: // total distance timeout
                    if (OilAdd.this.totalDistanceThread != null && totalDistanceThread.isAlive()) {
                        totalDistanceThread.interrupt();
                    }
                    break;
                case 10: // detail loaded

                    AppLog.i(TAG, "okOkokOkokOkokOkokOkokOk");
                    handler.removeMessages(10000);
                    // Moves focus to the root layout so no input holds focus while the loaded
                    // values are written into them.
                    rootLayout.requestFocus();

                    // A missing record only shows a no-data toast; returning false lets the
                    // Handler's own handleMessage run, which does nothing for this plain Handler.
                    if(detail == null || TextUtils.isEmpty(String.valueOf(detail.getId()))){
                        AppLog.i(TAG,"IncomingHandlerCallback.java | handleMessage (line 504) | null");
                        if (mToast == null) {
                            mToast = Toast.makeText(OilAdd.this, R.string.msg_no_data, Toast.LENGTH_SHORT);
                        } else {
                            mToast.setText(R.string.msg_no_data);
                        }
                        mToast.show();
                        return false;
                    }else{

                        String insertdate = detail.getInsertdate();
                        int oilAmount = detail.getAmount();
                        int literAmount = detail.getLiterAmount();
                        double oilCapacity = detail.getOilCapacity();
                        int totalDistance = detail.getTotalDistance();
                        int distance = detail.getDistance();

                        String memo = detail.getMemo();
                        String oilKind = detail.getOilKind();
                        String cardCash = detail.getCardCash();

                        // Economy is distance over capacity: 400 over 31.25 gives 12.8. A zero
                        // capacity yields NaN (0/0) or Infinity, and these, like an exact 0, are
                        // shown as "0".
                        double _economyDouble = distance/oilCapacity;

                        // insertdate is in the same form the button tag holds when saving; the
                        // button shows it reformatted with its weekday, and the raw value goes
                        // back into the tag.
                        String formatDate = CommonUtil.parserDataFormat(insertdate, "yyyy-MM-dd");
                        String dayName = CommonUtil.getDateDayName(insertdate);
                        String economyStr = "0";
                        if (Double.isNaN(_economyDouble)|| Double.isInfinite(_economyDouble) || 0 == _economyDouble){
                            economyStr = "0";
                        }else{
                            economyStr = CommonUtil.decimailChanger(_economyDouble, ".00");
                        }

                        insertDateButton.setText(formatDate+" ("+dayName+")");
                        insertDateButton.setTag(insertdate);

                        amountEdit.setText(""+oilAmount);
                        literAmountEdit.setText(""+literAmount);
                        oilCapacityEdit.setText(""+oilCapacity);
                        totalDistanceEdit.setText(""+totalDistance);
                        distanceEdit.setText(""+distance);

                        memoEdit.setText(memo);
                        economyEdit.setText(economyStr);

                        TextView tvTotalDistance_name = findViewById(R.id.tvTotalDistance_name);
                        tvTotalDistance_name.setText("");

                        // Checking a radio fires onCheckedChanged, so oilKindCode and cardCashCode
                        // follow the loaded record; an unknown code leaves the selection made in
                        // onCreate.
                        switch (oilKind) {
                            case "1":
                                gasolineRadio.setChecked(true);
                                break;
                            case "2":
                                dieselRadio.setChecked(true);
                                break;
                            case "3":
                                lpgRadio.setChecked(true);
                                break;
                        }
                        switch (cardCash) {
                            case "1":
                                cardRadio.setChecked(true);
                                break;
                            case "2":
                                moneyRadio.setChecked(true);
                                break;
                        }

                        AppLog.i(TAG,"IncomingHandlerCallback.java | handleMessage (line 516) | "+detail.toString());

                    }


                    break;
                // On failure the form is cleared, including the date tag, and an error toast is
                // shown.
                case 1000: // detail load failed
                    if (OilAdd.this.detailThread != null && OilAdd.this.detailThread.isAlive()) {
                        detailThread.interrupt();
                    }

                    insertDateButton.setText("");
                    insertDateButton.setTag("");
                    amountEdit.setText("");
                    literAmountEdit.setText("");
                    oilCapacityEdit.setText("");
                    totalDistanceEdit.setText("");
                    distanceEdit.setText("");
                    memoEdit.setText("");
                    economyEdit.setText("");


                    if (mToast == null) {
                        mToast = Toast.makeText(OilAdd.this, R.string.msg_error, Toast.LENGTH_SHORT);
                    } else {
                        mToast.setText(R.string.msg_error);
                    }
                    mToast.show();

                    break;
                // A timeout only interrupts a loader still running; the form keeps its defaults.
                case 10000: // detail timeout
                    if (OilAdd.this.detailThread != null && detailThread.isAlive()) {
                        detailThread.interrupt();
                    }
                    break;
            }
            return true;
        }
    };

    private class DetailThread extends Thread {

        int detailId;

        public DetailThread(int detailId) {
            this.detailId = detailId;
        }

        @Override
        public void run() {

            statusText = "";
            // timeout message
            handler.sendEmptyMessageDelayed(10000, 5000);

            handler.post(new Runnable() {
                @Override
                public void run() {
                }
            });

            try {
                // Looks up the record by its id together with MainActivity.S_USER_ID.
                detail = OilRecordDatabase.getInstance(OilAdd.this).selectDetail(detailId, MainActivity.S_USER_ID);
                handler.sendEmptyMessage(10);

            } catch (Exception e) {
                AppLog.i(TAG, "Exception");
                handler.sendEmptyMessage(1000);
                handler.removeMessages(10000);
                e.printStackTrace();
            }


        }

    }

    /**
     * Same replacement rule as startTotalDistanceThread, applied to the record loader.
     */
    private void startDetailThread(int detailId) {

        if (detailThread != null && detailThread.isAlive()) {
            detailThread.interrupt();
        }

        detailThread = new DetailThread(detailId);
        detailThread.setDaemon(true);
        detailThread.start();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_add);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rootLayout = findViewById(R.id.RL);
        insertDateButton = findViewById(R.id.btnInsertdate);
        insertDateButton.setOnClickListener(this);

        amountEdit = findViewById(R.id.edAmount);
        // NumberTextWatcher is attached to the amount, unit amount, distance and odometer inputs;
        // every reader of these fields here strips "," before parsing.
        amountEdit.addTextChangedListener(new NumberTextWatcher(amountEdit));
        amountEdit.setOnFocusChangeListener(this);
        literAmountEdit = findViewById(R.id.edLiterAmount);
        literAmountEdit.addTextChangedListener(new NumberTextWatcher(literAmountEdit));
        literAmountEdit.setOnFocusChangeListener(this);

        // The capacity field gets no watcher or focus listener; it is written by onFocusChange and
        // read as is when saving.
        oilCapacityEdit = findViewById(R.id.edOilCapacity);


        distanceEdit = findViewById(R.id.edDistance);
        distanceEdit.addTextChangedListener(new NumberTextWatcher(distanceEdit));
        distanceEdit.setOnFocusChangeListener(this);

        totalDistanceLayout = findViewById(R.id.RLTotalDistance);

        totalDistanceTitle = findViewById(R.id.tvTotalDistanceTitle);
        totalDistanceText = findViewById(R.id.tvTotalDistance);
        totalDistanceEdit = findViewById(R.id.edTotalDistance);
        totalDistanceEdit.addTextChangedListener(new NumberTextWatcher(totalDistanceEdit));
        totalDistanceEdit.setOnFocusChangeListener(this);
        economyEdit = findViewById(R.id.edEconomy);
        memoEdit = findViewById(R.id.edMemo);

        // Listeners are set before any radio is checked, so the default checks below also set
        // oilKindCode and cardCashCode.
        oilKindGroup = findViewById(R.id.rgOilKind);
        oilKindGroup.setOnCheckedChangeListener(this);

        cardCashGroup = findViewById(R.id.rgCardCash);
        cardCashGroup.setOnCheckedChangeListener(this);

        gasolineRadio = findViewById(R.id.rdGasoline);
        dieselRadio = findViewById(R.id.rdDiesel);
        lpgRadio = findViewById(R.id.rdLpg);

        AppLog.i(TAG,"OilAdd.java | onCreate (line 83) | "+MainActivity.S_USER_OILKIND);
        // Preselects the user's default fuel kind from MainActivity.S_USER_OILKIND, falling back
        // to gasoline for any other value.
        switch (MainActivity.S_USER_OILKIND) {
            case "1":
                gasolineRadio.setChecked(true);
                break;
            case "2":
                dieselRadio.setChecked(true);
                break;
            case "3":
                lpgRadio.setChecked(true);
                break;
            default:
                gasolineRadio.setChecked(true);
                break;
        }
        cardRadio = findViewById(R.id.rdCard);
        moneyRadio = findViewById(R.id.rdMoney);
        cardRadio.setChecked(true);

        // Today's date is shown with dashes but stored in the tag with them removed, the same
        // dash-free form that onDateSet and saveRecord use.
        String inputDate = CommonUtil.getToday("yyyy-MM-dd");
        String inputDateWeekDay = CommonUtil.getDateDayName(inputDate.replace("-", ""));
        insertDateButton.setText(inputDate + " (" + inputDateWeekDay + ")");
        insertDateButton.setTag(inputDate.replace("-", ""));

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(this);

        Intent intent = getIntent();
        recordType = intent.getStringExtra("TYPE");
        AppLog.i(TAG, "OilAdd.java | onCreate (line 107) | " + recordType);

        // UPDATE focuses the root and loads record ID, which is 0 if the extra is missing. Any
        // other TYPE focuses the amount input and loads the highest odometer value for the
        // distance calculation.
        if ("UPDATE".equals(recordType)) {
            rootLayout.requestFocus();
            detailId = intent.getIntExtra("ID",0);
            startDetailThread(detailId);
        } else {
            amountEdit.requestFocus();
            startTotalDistanceThread();
        }

        setupAdContainer();

    }

    protected void setupAdContainer() {
        adsContainer = findViewById(R.id.ads);
        // Posting defers loadBanner until the container is attached, so getAdaptiveAdSize can
        // usually read its real width.
        adsContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });
    }


    private AdSize getAdaptiveAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        // Converts the container width to dp. When the container has not been laid out, its width
        // is 0 and the full screen width is used instead; for example, 1080 px at density 2.625
        // gives 411 dp.
        float adWidthPixels = adsContainer.getWidth();
        if(adWidthPixels == 0) adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels/density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private AdView adView;
    private FrameLayout adsContainer;

    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_ad_unit_id));
        // Any earlier ad view is removed so the container holds exactly one banner.
        adsContainer.removeAllViews();
        adsContainer.addView(adView);
        AdSize adSize = getAdaptiveAdSize();
        AppLog.i(TAG, "MainActivity_오후 3:30_1775_loadBanner="+adSize.getHeight()+" "+adSize.getWidth());
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                int errorCode = adError.getCode();
                // Every case only logs.
                switch (errorCode) {
                    case AdRequest.ERROR_CODE_NO_FILL: {

                        AppLog.i(TAG, "adadad_Admob onAdFailedToLoad  " + errorCode+"  ERROR_CODE_NO_FILL: 광고 요청에는 성공했지만 광고 인벤토리의 부족으로 광고가 반환되지 않았다는 의미입니다.");

                        break;
                    }
                    case AdRequest.ERROR_CODE_NETWORK_ERROR: {

                        AppLog.i(TAG, "adadad_Admob onAdFailedToLoad  " + errorCode+"  ERROR_CODE_NETWORK_ERROR: 네트워크 연결로 인해 광고 요청에 성공하지 못했다는 의미입니다.");

                        break;
                    }
                    case AdRequest.ERROR_CODE_INVALID_REQUEST: {

                        AppLog.i(TAG, "adadad_Admob onAdFailedToLoad  " + errorCode+" ERROR_CODE_INVALID_REQUEST: 광고 단위 ID가 잘못된 경우처럼 광고 요청이 잘못되었다는 의미입니다.");

                        break;
                    }
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR: {


                        AppLog.i(TAG, "adadad_Admob onAdFailedToLoad  " + errorCode+" ERROR_CODE_INTERNAL_ERROR: 광고 서버에서 잘못된 응답을 받는 등 내부적으로 오류가 발생했다는 의미입니다.");


                        break;
                    }
                    default:

                        AppLog.i(TAG, "adadad_Admob onAdFailedToLoad  " + errorCode + " " +adError.getMessage());

                        break;
                }


            }

            @Override
            public void onAdLoaded() {
                AppLog.i(TAG, "adadad_Admob onAdLoaded. Admob 광고를 받아왔다.");
            }
        });


    }

    @SuppressLint("RtlHardcoded")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu_oiladd, menu);

        // The delete item is only made visible when editing; for a new record it keeps the
        // visibility given by the menu resource.
        if ("UPDATE".equals(recordType)) {
            MenuItem menuItem = menu.findItem(R.id.ic_delete_white_24dp);
            menuItem.setVisible(true);
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes the screen with the same slide-out transition used by back, save and
                // delete.
                finish();
                overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
                return true;
            case R.id.ic_delete_white_24dp:


                final AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle(getString(R.string.msg_delete_title));
                // Not cancelable, so the dialog closes only through yes or no.
                builder.setCancelable(false);

                builder.setPositiveButton(getString(R.string.msg_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    // Deletes by the loaded record's id and master id, then
                                    // reports RESULT_OK with RETURN_TYPE true so the caller can
                                    // refresh. If deletion throws, the trace is printed and the
                                    // screen stays open.
                                    OilRecordDatabase.getInstance(OilAdd.this).deleteDetail(detail.getId(), detail.getMasterId());

                                    Intent intent = new Intent();
                                    intent.putExtra("RETURN_TYPE", true);
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                    overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                builder.setNegativeButton(getString(R.string.msg_no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.create().show();

                break;

            case R.id.ic_save_white_24dp:

                saveRecord();

                break;

        }
        // Delete and save fall through to the superclass result instead of returning true.
        return super.onOptionsItemSelected(item);

    }


    /**
     * Validates the form, writes the record and closes with RESULT_OK. Checks run in order:
     * amount, unit amount, then the odometer against the earlier maximum; the first failure
     * focuses its field and returns without saving.
     */
    void saveRecord() {

        // Moving focus to the root makes a focused input lose focus, which runs onFocusChange for
        // it before the values are read.
        rootLayout.requestFocus();

        String oilAmount = amountEdit.getText().toString().replace(",", "");
        String literAmount = literAmountEdit.getText().toString().replace(",", "");

        // The comparison with "0" is textual, so only an exact "0" is rejected here.
        if (TextUtils.isEmpty(oilAmount) || "0".equals(oilAmount)) {
            if (mToast == null) {
                mToast = Toast.makeText(this, R.string.msg_amount_check, Toast.LENGTH_SHORT);
            } else {
                mToast.setText(R.string.msg_amount_check);
            }
            mToast.show();
            amountEdit.requestFocus();

            return;
        } else if (TextUtils.isEmpty(literAmount) || "0".equals(literAmount)) {
            if (mToast == null) {
                mToast = Toast.makeText(this, R.string.msg_literAmount_check, Toast.LENGTH_SHORT);
            } else {
                mToast.setText(R.string.msg_literAmount_check);
            }
            mToast.show();
            literAmountEdit.requestFocus();

            return;
        }else{
            // totalDistanceText is filled only by message 20, so this check applies when an
            // earlier odometer value was loaded; if either value is empty or "0", it is skipped.
            // For example, an earlier 12000 and an entered 11900 stop the save with a message.
            String totalDistance = totalDistanceText.getText().toString().replace(",", "");
            String curTotalDistance = totalDistanceEdit.getText().toString().replace(",", "");


            AppLog.i(TAG, "OilAdd.java | onFocusChange (line 192)1245 | " + totalDistance+" : " + curTotalDistance);

            if (TextUtils.isEmpty(totalDistance) || TextUtils.isEmpty(curTotalDistance) || "0".equals(totalDistance) || "0".equals(curTotalDistance)) {

            } else {

                int tDis = 0, cTDis = 0;

                try {
                    tDis = Integer.parseInt(totalDistance);
                    cTDis = Integer.parseInt(curTotalDistance);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (tDis > cTDis) {
                    showMessage(getString(R.string.msg_check_totalDistance));
                    totalDistanceEdit.requestFocus();
                    return;
                }
            }

        }

        // The tag holds the dash-free date set in onCreate, onDateSet or the record load.
        String insertDate = ((insertDateButton.getTag()).toString());
        String curTotalDistance = totalDistanceEdit.getText().toString().replace(",", "");
        String distance = distanceEdit.getText().toString().replace(",", "");
        String oilCapacity = oilCapacityEdit.getText().toString().replace(",", "");;
        String memo = memoEdit.getText().toString();

        final int _oilAmount = Integer.parseInt(oilAmount);
        final int _literAmount = Integer.parseInt(literAmount);
        // Optional fields that are empty are stored as 0; amount and unit amount are known to be
        // non-empty here.
        final int _distance = TextUtils.isEmpty(distance)?0:Integer.parseInt(distance);
        final int _curTotalDistance = TextUtils.isEmpty(curTotalDistance)?0:Integer.parseInt(curTotalDistance);
        final double _oilCapacity = TextUtils.isEmpty(oilCapacity)?0:Double.parseDouble(oilCapacity);

        AppLog.i(TAG, "OilAdd.java | insertData (line 304) | " + oilCapacity);


        try {
            // UPDATE rewrites the loaded record by its ids, and INSERT creates one for
            // MainActivity.S_USER_ID. A database exception shows an error and keeps the screen
            // open; any other TYPE writes nothing but still returns RESULT_OK below.
            if ("UPDATE".equals(recordType)) {
                OilRecordDatabase.getInstance(this).updateDetail(detail.getId(), detail.getMasterId(), insertDate,_oilAmount, _literAmount, _curTotalDistance, _distance, _oilCapacity, memo, oilKindCode, cardCashCode);
            } else if ("INSERT".equals(recordType)) {
                OilRecordDatabase.getInstance(this).insertDetail(MainActivity.S_USER_ID, insertDate,_oilAmount, _literAmount, _curTotalDistance, _distance, _oilCapacity, memo, oilKindCode, cardCashCode);

            }

        } catch (Exception e) {
            e.printStackTrace();
            showMessage(getString(R.string.msg_error));
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("RETURN_TYPE", true);
        setResult(Activity.RESULT_OK, intent);
        finish();

        // 종료시 화면효과
        overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);

    }



    /**
     * Shows the message twice: as a red top snackbar pushed 90 dp down with up to four lines, and
     * as the shared toast, whose text is replaced if it already exists.
     */
    void showMessage(String message) {

        final TSnackbar snackbar = TSnackbar.make(findViewById(android.R.id.content), message, 0);
        View snackbarView = snackbar.getView();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
        lp.topMargin = CommonUtil.getDpToPixel(OilAdd.this, 90);
        snackbarView.setLayoutParams(lp);

        snackbarView.setBackgroundColor(ContextCompat.getColor(this, R.color.red));
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setMaxLines(4);  // show multiple line
        snackbar.show();

        if (mToast == null) {
            mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(message);
        }
        mToast.show();

    }

    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {

        AppLog.i(TAG, "MainActivity.java | onDateSet (line 238) | " + dialog.getTag());

        // The picker's month is zero-based, so 1 is added (index 2 becomes 3), and month and day
        // are padded to two characters with "0". The visible text uses dots, while the tag is the
        // dash-free digit form saved with the record.
        String insertDateStr = year + "." + CommonUtil.getPad((monthOfYear + 1) + "", "0", 2, -1) + "." + CommonUtil.getPad(dayOfMonth + "", "0", 2, -1);
        String insertDateTag = year + CommonUtil.getPad((monthOfYear + 1) + "", "0", 2, -1) + CommonUtil.getPad(dayOfMonth + "", "0", 2, -1);
        String dayName = " (" + CommonUtil.getDateDayName(insertDateTag) + ")";

        // Only the picker shown with tag "btnInsertdate" updates the button; other tags are
        // ignored.
        switch (dialog.getTag()) {
            case "btnInsertdate":
                insertDateButton.setText(insertDateStr + dayName);
                insertDateButton.setTag(insertDateTag);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
    }


    @Override
    protected void onPause() {
        // The banner is paused, resumed and destroyed together with the activity.
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) adView.destroy();
        mToast = null; // static: released so that it no longer holds this screen
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
    }
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnInsertdate: {

                // The tag "btnInsertdate" is what onDateSet switches on to route the chosen date.
                new CalendarDatePickerDialogFragment()
                        .setOnDateSetListener(this)
                        .setFirstDayOfWeek(Calendar.SUNDAY)
                        .show(getSupportFragmentManager(), "btnInsertdate");
                break;
            }

            case R.id.fab: {
                AppLog.i(TAG, "OilAdd.java | onClick (line 201) | R.id.fab");
                saveRecord();
                break;
            }
        }
    }


    /**
     * Recalculates derived fields when an input loses focus; gaining focus does nothing.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        int id = v.getId();
        String oilCapacity = "0", economy = "0";

        switch (id) {
            case R.id.edAmount:
            case R.id.edLiterAmount:
                if (hasFocus) {

                } else {
                    String oilAmount = amountEdit.getText().toString().replace(",", "");
                    String literAmount = literAmountEdit.getText().toString().replace(",", "");

                    try {
                        // Capacity is amount divided by unit amount after removing commas:
                        // "50,000" and "1,600" give 31.25, then formatted with ".00". Empty or "0"
                        // input, or a parse error, gives "0". The capacity field is overwritten
                        // each time, then economy is recomputed from it.
                        if (TextUtils.isEmpty(oilAmount) || TextUtils.isEmpty(literAmount) || "0".equals(oilAmount) || "0".equals(literAmount)) {
                            oilCapacity = "0";
                        } else {
                            oilCapacity = CommonUtil.decimailChanger(Double.parseDouble(oilAmount) / Double.parseDouble(literAmount), ".00");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    oilCapacityEdit.setText(oilCapacity);

                    String _distance = distanceEdit.getText().toString().replace(",", "");
                    String _oilCapacity = oilCapacity.replace(",", "");

                    AppLog.i(TAG, "Economy.java | onFocusChange (line 281) | " + oilCapacity + " : " + _distance + " : " + _oilCapacity);
                    try {
                        if (TextUtils.isEmpty(_distance) || TextUtils.isEmpty(_oilCapacity) || "0".equals(_distance) || "0".equals(_oilCapacity)) {
                            economy = "0";
                        } else {
                            // Economy is distance over the new capacity: 400 over 31.25 gives
                            // 12.8.
                            economy = CommonUtil.decimailChanger(Double.parseDouble(_distance) / Double.parseDouble(_oilCapacity), ".00");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    economyEdit.setText(economy);
                }


                break;
            case R.id.edDistance:

                if (hasFocus) {
                } else {
                    // Leaving the distance input changes only economy, using the capacity
                    // currently in its field.
                    String _distance = distanceEdit.getText().toString().replace(",", "");
                    String oilCapacity1 = oilCapacityEdit.getText().toString().replace(",", "");
                    String economyData = "0";
                    try {
                        if (TextUtils.isEmpty(_distance) || TextUtils.isEmpty(oilCapacity1) || "0".equals(_distance) || "0".equals(oilCapacity1)) {
                            economyData = "0";
                        } else {
                            economyData = CommonUtil.decimailChanger(Double.parseDouble(_distance) / Double.parseDouble(oilCapacity1), ".00");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    economyEdit.setText(economyData);
                }


                break;
            case R.id.edTotalDistance:

                // In edit mode the odometer does not derive a distance, since no earlier maximum
                // is loaded.
                if(recordType.equals("UPDATE")) return;
                if (hasFocus) {
                } else {


                    String totalDistanceStr = totalDistanceText.getText().toString().replace(",", "");
                    String curTot = totalDistanceEdit.getText().toString().replace(",", "");
                    String dis = distanceEdit.getText().toString().replace(",", "");
                    // Without both an earlier maximum and an entered odometer, any typed distance
                    // is kept, and an empty one becomes "0". Otherwise distance is their
                    // difference: an earlier 12000 and an entered 12400 give 400, while an entered
                    // value below the earlier one shows a warning and sets 0.
                    if (TextUtils.isEmpty(totalDistanceStr) || TextUtils.isEmpty(curTot) || "0".equals(totalDistanceStr) || "0".equals(curTot)) {

                        if (!TextUtils.isEmpty(dis) && !"0".equals(dis)) {

                        } else {
                            dis = "0";
                        }
                    } else {
                        try {
                            if (Integer.parseInt(totalDistanceStr) <= Integer.parseInt(curTot)) {
                                dis = CommonUtil.decimailChanger(Integer.parseInt(curTot) - Integer.parseInt(totalDistanceStr), "");
                            } else {
                                showMessage(getString(R.string.msg_check_totalDistance));
                                dis = "0";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dis = "0";
                        }
                    }
                    distanceEdit.setText(dis);


                    // Economy then follows from the new distance and the current capacity.
                    String oilCapacity2 = oilCapacityEdit.getText().toString().replace(",", "");

                    try {
                        if (TextUtils.isEmpty(dis.replace(",", "")) || TextUtils.isEmpty(oilCapacity2) || "0".equals(dis.replace(",", "")) || "0".equals(oilCapacity2)) {
                            economy = "0";
                        } else {
                            economy = CommonUtil.decimailChanger(Double.parseDouble(dis.replace(",", "")) / Double.parseDouble(oilCapacity2), ".00");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    economyEdit.setText(economy);
                }

                break;

        }

    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Maps the checked radio to the code saved with the record: gasoline "1", diesel "2", LPG
        // "3"; card "1", money "2".
        switch (radioGroup.getId()) {
            case R.id.rgOilKind:
                switch (id) {
                    case R.id.rdGasoline:
                        oilKindCode = "1";
                        break;
                    case R.id.rdDiesel:
                        oilKindCode = "2";
                        break;
                    case R.id.rdLpg:
                        oilKindCode = "3";
                        break;
                }
                break;
            case R.id.rgCardCash:
                AppLog.i(TAG,"OilAdd.java | onCheckedChanged (line 349) | aaaaaaaaaaaa");
                switch (id) {
                    case R.id.rdCard:
                        cardCashCode = "1";
                        break;
                    case R.id.rdMoney:
                        cardCashCode = "2";
                        break;
                }
                AppLog.i(TAG,"OilAdd.java | onCheckedChanged (line 358) | "+cardCashCode);
                break;
        }

    }
}
