/*
 * Screen for entering or editing the car profile record: title, car name, car number, fuel kind
 * and memo, plus a banner ad. The launching Intent's "TYPE" extra picks the mode. In "UPDATE" mode
 * a background thread reads the record from OilRecordDatabase and reports back through a
 * main-looper Handler with message codes 10 (loaded), 1000 (failed) and 10000 (five-second
 * timeout). The fuel radio group keeps oilKindCode in step with the checked button. saveProfile
 * writes the fields as an update or an insert, depending on the same mode.
 */
package com.seldera.oilrecord;

import android.content.Intent;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.seldera.oilrecord.db.OilRecordDatabase;
import com.seldera.oilrecord.model.FuelRecord;
import com.seldera.oilrecord.util.AppLog;
import com.seldera.oilrecord.util.CommonUtil;

public class UserProfile extends AppCompatActivity implements View.OnClickListener, CalendarDatePickerDialogFragment.OnDateSetListener,
    RadioGroup.OnCheckedChangeListener{
    public static String TAG = "UserProfile";

    private AdView adView;
    private FrameLayout adContainer;

    /**
     * Static, so one Toast is reused: a later message replaces its text instead of queuing another
     * toast. onDestroy sets it back to null.
     */
    public static Toast mToast;

    EditText titleEdit, carNameEdit, carNumberEdit, memoEdit;
    /**
     * Fuel kind code saved with the profile: "1" gasoline, "2" diesel, "3" LPG. It starts at
     * gasoline until a radio button changes it or a loaded record checks one.
     */
    String oilKindCode = "1";
    RadioGroup oilKindGroup;
    RadioButton gasolineButton, dieselButton, lpgButton;

    Button insertDateButton;

    /**
     * Mode from the Intent's "TYPE" extra; saveProfile acts only on "UPDATE" or "INSERT", so any
     * other value makes save do nothing.
     */
    String actionType;
    /**
     * Record id from the "ID" extra, read only in "UPDATE" mode (0 if absent) and passed to
     * updateMaster on save.
     */
    int     profileId;

    /**
     * Written by the load thread and read on the main thread once message 10 arrives.
     */
    FuelRecord masterUser;

    LoadThread loadThread;
    String statusMessage = "";

    /**
     * Bound to the main looper, so every message is handled on the UI thread, where the EditText
     * fields may be changed.
     */
    Handler handler = new Handler(Looper.getMainLooper(), new IncomingHandlerCallback());

    //////////////////////////////////////////////////////////////////////////////////////////////
    //  loadThread Start
    private void startLoadThread(int id) {
        // An earlier load that is still running is interrupted before a new thread replaces the
        // reference.
        if (loadThread != null && loadThread.isAlive()) {
            loadThread.interrupt();
        }

        loadThread = new LoadThread(id);
        // Daemon, so this worker does not keep the VM alive on its own.
        loadThread.setDaemon(true);
        loadThread.start();
    }

    // 로드 쓰레드 클래스
    private class LoadThread extends Thread {
        int id;

        public LoadThread(int id) {
            this.id = id;
        }

        public void run() {
            statusMessage = "";
            // Arms a five-second timeout: message 10000 fires unless the success or failure path
            // removes it first.
            handler.sendEmptyMessageDelayed(10000, 5 * 1000);
            handler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
            try {
                // The database read runs here, off the UI thread; any exception goes to the
                // failure branch below.
                masterUser = OilRecordDatabase.getInstance(UserProfile.this).selectMasterUser();

                // Signals success; the handler cancels the timeout and fills the form from
                // masterUser.
                handler.sendEmptyMessage(10);

            } catch (Exception ex) {
                AppLog.i(TAG, "Exception");
                // On failure, message 1000 clears the form and shows the error toast. The pending
                // timeout is then cancelled so it does not clear the form a second time.
                handler.sendEmptyMessage(1000);
                handler.removeMessages(10000);
                ex.printStackTrace();
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    //  Handler
    class IncomingHandlerCallback implements Handler.Callback {
        // 액티비티 핸들러
        @Override
        public boolean handleMessage(Message msg) {
            boolean bResult = true;
            switch (msg.what) {
                // Timeout: the load took more than five seconds, so the thread is interrupted and
                // the form is left blank.
                case 10000:
                    if (loadThread != null && loadThread.isAlive()) {
                        loadThread.interrupt();
                    }
                    titleEdit.setText("");
                    carNameEdit.setText("");
                    carNumberEdit.setText("");
                    memoEdit.setText("");
                    break;
                // Load threw an exception: the form is cleared as on timeout, and the error toast
                // is shown as well.
                case 1000:
                    boolean bAlive = (loadThread != null);
                    if (loadThread.isAlive() & bAlive) {
                        loadThread.interrupt();
                    }
                    titleEdit.setText("");
                    carNameEdit.setText("");
                    carNumberEdit.setText("");
                    memoEdit.setText("");

                    if (mToast == null) {
                        mToast = Toast.makeText(UserProfile.this, R.string.msg_error, Toast.LENGTH_SHORT);
                    } else {
                        mToast.setText(R.string.msg_error);
                    }
                    mToast.show();

                    break;
                // Load finished: the pending timeout is dropped before the result is used.
                case 10:
                    handler.removeMessages(10000);
                    // No record came back: the no-data toast is shown and the form is left as it
                    // is.
                    if (masterUser == null || TextUtils.isEmpty(String.valueOf(masterUser.getId()))) {
                        AppLog.i(TAG, "IncomingHandlerCallback.java | handleMessage (line 504) | null");
                        if (mToast == null) {
                            mToast = Toast.makeText(UserProfile.this, R.string.msg_no_data, Toast.LENGTH_SHORT);
                        } else {
                            mToast.setText(R.string.msg_no_data);
                        }
                        mToast.show();

                        // Returning false from a Handler.Callback lets the Handler's own
                        // handleMessage run as well.
                        return bResult = false;
                    }

                    String titleName = masterUser.getTitleName();
                    String carName = masterUser.getCarName();
                    String carNumber = masterUser.getCarNumber();
                    String oilKind = masterUser.getOilKind();
                    String memo = masterUser.getMemo();

                    titleEdit.setText(titleName);
                    carNameEdit.setText(carName);
                    carNumberEdit.setText(carNumber);
                    memoEdit.setText(memo);

                    // Checking a button fires onCheckedChanged, which sets oilKindCode to the same
                    // code, so saving without changes keeps the stored fuel kind. Codes other than
                    // 1 to 3 check nothing, and oilKindCode keeps its previous value.
                    switch (oilKind) {      // RadioButton set..
                        case "1":   // 휘발유
                            gasolineButton.setChecked(true);
                            break;
                        case "2":   // 경유
                            dieselButton.setChecked(true);
                            break;
                        case "3":   // LPG
                            lpgButton.setChecked(true);
                            break;
                    }
                    break;

            }
            return bResult;
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    //  Life Cycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.user_car_insert));
        setSupportActionBar(toolbar);
        // The up arrow arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        titleEdit = findViewById(R.id.edTitleName);
        carNameEdit = findViewById(R.id.edCarName);
        carNumberEdit = findViewById(R.id.edCarNumber);
        memoEdit = findViewById(R.id.edMemo);

        oilKindGroup = findViewById(R.id.rgOilKind);
        // The listener is set before any button is checked, so later setChecked calls from a
        // loaded record also update oilKindCode.
        oilKindGroup.setOnCheckedChangeListener(this);

        gasolineButton = findViewById(R.id.rdGasoline);
        dieselButton = findViewById(R.id.rdDiesel);
        lpgButton = findViewById(R.id.rdLpg);

        Intent intent = getIntent();
        actionType = intent.getStringExtra("TYPE");
        AppLog.i(TAG, "OilAdd.java | onCreate (line 107) | " + actionType);

        // Only update mode retitles the toolbar and loads an existing record; insert mode starts
        // with an empty form.
        if ("UPDATE".equals(actionType)) {
            toolbar.setTitle(getString(R.string.user_profile_update));
            profileId = intent.getIntExtra("ID", 0);
            startLoadThread(profileId);
        }

        // The banner is set up in both modes.
        initAdContainer();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu_user_profile, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        mToast = null; // static: released so that it no longer holds this screen
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back uses the same slide-out animation as the up arrow and the save paths.
        overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == android.R.id.home) {
            AppLog.i(TAG, "OilAdd.java | onOptionsItemSelected (line 53) | home");
            finish();

            overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);

            return true;
        } else if (id == R.id.ic_save_white_24dp) {

            // After saving, control falls through to the superclass call below.
            saveProfile();

        }

        return super.onOptionsItemSelected(item);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    //  Action Class
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.fab:
                AppLog.i(TAG, "OilAdd.java | onClick (line 201) | R.id.fab");

                // Same save as the toolbar save item.
                saveProfile();

                break;

        }
    }

    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
        AppLog.i(TAG, "MainActivity.java | onDateSet (line 238) | " + dialog.getTag());

        // monthOfYear from the picker is zero-based, hence the + 1. dateNormal is the
        // dot-separated form for display, and dateEngine is the unseparated form passed to
        // getDateDayName and kept as the button's tag.
        String dateNormal = year + "." + CommonUtil.getPad("" + (monthOfYear + 1), "0", 2, -1) + "." + CommonUtil.getPad("" + dayOfMonth, "0", 2, -1);
        String dateEngine = year + CommonUtil.getPad("" + (monthOfYear + 1), "0", 2, -1) + CommonUtil.getPad("" + dayOfMonth, "0", 2, -1);

        String dayName = " (" + CommonUtil.getDateDayName(dateEngine) + ")";

        switch (dialog.getTag()) {
            case "btnInsertdate":
                insertDateButton.setText(dateNormal + dayName);
                insertDateButton.setTag(dateEngine);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the fuel-kind group is handled; the inner switch maps each button id to its code.
        switch (group.getId()) {
            case R.id.rgOilKind:
                switch (checkedId) {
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
        }

    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    //  local Method
    protected void initAdContainer() {
        adContainer = findViewById(R.id.ads);
        // Posted, so loadBanner runs after the container has been laid out and has a measured
        // width for getAdSize.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });
    }
    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_ad_unit_id));

        // Clears the container first, so a repeat call leaves only one AdView in it.
        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdSize adSize = getAdSize();
        AppLog.i(TAG, "MainActivity_오후 3:30_1775_loadBanner=" + adSize.getHeight() + " " + adSize.getWidth());
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The listener only logs; a failed load is not retried.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                AppLog.i(TAG, "adadad_Admob onAdLoaded. Admob 광고를 받아왔다.");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

                switch (adError.getCode()) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        AppLog.i(TAG, "adadad_Admob onAdFailedToLoad  " + adError.getCode() + " ERROR_CODE_INTERNAL_ERROR: 광고 서버에서 잘못된 응답을 받는 등 내부적으로 오류가 발생했다는 의미입니다.");
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        AppLog.i(TAG, "adadad_Admob onAdFailedToLoad  " + adError.getCode() + " ERROR_CODE_INVALID_REQUEST: 광고 단위 ID가 잘못된 경우처럼 광고 요청이 잘못되었다는 의미입니다.");
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        AppLog.i(TAG, "adadad_Admob onAdFailedToLoad  " + adError.getCode() + "  ERROR_CODE_NETWORK_ERROR: 네트워크 연결로 인해 광고 요청에 성공하지 못했다는 의미입니다.");
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        AppLog.i(TAG, "adadad_Admob onAdFailedToLoad  " + adError.getCode() + "  ERROR_CODE_NO_FILL: 광고 요청에는 성공했지만 광고 인벤토리의 부족으로 광고가 반환되지 않았다는 의미입니다.");
                        break;

                    default:
                        AppLog.i(TAG, "adadad_Admob onAdFailedToLoad  " + adError.getCode() + " " + adError.getMessage());
                        break;

                }
            }
        });

    }
    /**
     * Works out the adaptive banner width in dp, from the container or else from the screen.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Container width in pixels; it is still 0 before layout, and then the full screen width
        // is used instead.
        float adWidthPixels = adContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = widthPixels;
        }

        // Converts pixels to dp by dividing by density and truncating: a 1080-pixel width at
        // density 2.75 gives 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        // The SDK picks the banner height for this width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    void saveProfile(){
        String titleName, carName, carNumber, memo;

        // Each empty field falls back to its hint text, so the hint is stored rather than an empty
        // string.
        if (TextUtils.isEmpty(titleEdit.getText().toString())) {
            titleName = titleEdit.getHint().toString();
        } else {
            titleName = titleEdit.getText().toString();
        }

        if (TextUtils.isEmpty(carNameEdit.getText().toString())) {
            carName = carNameEdit.getHint().toString();
        } else {
            carName = carNameEdit.getText().toString();
        }

        if (TextUtils.isEmpty(carNumberEdit.getText().toString())) {
            carNumber = carNumberEdit.getHint().toString();
        } else {
            carNumber = carNumberEdit.getText().toString();
        }
        if (TextUtils.isEmpty(memoEdit.getText().toString())) {
            memo = memoEdit.getHint().toString();
        } else {
            memo = memoEdit.getText().toString();
        }

        try {

            // Update reports RESULT_OK with RETURN_TYPE true to the activity that started this one
            // for a result, then closes.
            if ("UPDATE".equals(actionType)) {
                OilRecordDatabase.getInstance(UserProfile.this).updateMaster(profileId, titleName, carName, carNumber, oilKindCode, memo);

                Intent intent = new Intent();
                intent.putExtra("RETURN_TYPE", true);
                setResult(RESULT_OK, intent);

                finish();
                overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
            } else if ("INSERT".equals(actionType)) {
                OilRecordDatabase.getInstance(UserProfile.this).insertMaster(titleName, carName, carNumber, oilKindCode, memo);

                Intent intent = new Intent(UserProfile.this, MainActivity.class);

                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                finish();
                overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
            }

        } catch (Exception e) {
            // On a database error the screen stays open with the entered values and shows the
            // error toast.
            e.printStackTrace();

            if (mToast == null) {
                mToast = Toast.makeText(UserProfile.this, R.string.msg_error, Toast.LENGTH_SHORT);
            } else {
                mToast.setText(R.string.msg_error);
            }
            mToast.show();
        }
    }

}
