package com.seldera.oilrecord;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.androidadvance.topsnackbar.TSnackbar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.seldera.oilrecord.util.AppLog;
import com.seldera.oilrecord.util.CommonUtil;
import com.seldera.oilrecord.util.NumberTextWatcher;

/**
 * Screen that derives the liters and a fuel economy figure from the typed values. Results
 * are recalculated only when an input field loses focus, not on every keystroke.
 */
public class Economy extends AppCompatActivity implements View.OnFocusChangeListener {

    public static String TAG = "Economy";

    EditText amount; // 주유금액
    EditText literAmount; // 리터당금액
    EditText oilCapacity; // 주유량
    EditText distance; // 주행거리
    EditText fuelEconomy; // 연비

    RelativeLayout rootLayout;

    private FrameLayout adContainer;
    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_economy);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // 초기화
        rootLayout = findViewById(R.id.RL);

        // ----------------------- EditText -----------------------
        amount = findViewById(R.id.edAmount);
        amount.addTextChangedListener(new NumberTextWatcher(amount));
        amount.setOnFocusChangeListener(this);
        // Focus starts on the amount field, so the first focus loss after typing there runs the
        // calculation.
        amount.requestFocus();

        literAmount = findViewById(R.id.edLiterAmount);
        literAmount.addTextChangedListener(new NumberTextWatcher(literAmount));
        literAmount.setOnFocusChangeListener(this);

        // The liters field gets no watcher or focus listener. Only onFocusChange writes to it.
        oilCapacity = findViewById(R.id.edOilCapacity);

        distance = findViewById(R.id.edDistance);
        distance.addTextChangedListener(new NumberTextWatcher(distance));
        distance.setOnFocusChangeListener(this);

        // Like the liters, this field is output only and is written by onFocusChange.
        fuelEconomy = findViewById(R.id.edEconomy);

        // ----------------- Admob -----------------
        loadBannerWhenLaidOut();

    }


    /**
     * Returns an anchored adaptive banner as wide as the container, in dp. Example: 1080 px at
     * density 2.75 gives 392 dp.
     */
    private AdSize calculateAdSize() {
        Display   display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float    density = metrics.density;
        float    adWidthPixels = adContainer.getWidth();
        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = metrics.widthPixels;
        }
        // The int cast truncates, so a fractional dp width is rounded down.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadBanner() {
        // A new AdView is created on every call. The container is emptied below, so only the
        // newest one stays attached.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_ad_unit_id));

        AdRequest adRequest;

        // Clear out any previous ads from the ad container.
        adContainer.removeAllViews();

        // Add the AdView to the view hierarchy.
        adContainer.addView(adView);

        // Calculate the adaptive AdSize.
        AdSize adSize = calculateAdSize();
        AppLog.info(TAG,"MainActivity_오후 3:30_1775_loadBanner=" + adSize.getHeight() + " " + adSize.getWidth());

        adView.setAdSize(adSize);

        // Start loading the ad.
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // AdMob Events Listener
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                AppLog.info(TAG, "adadad_Admob onAdLoaded. Admob 광고를 받아왔다.");
            }
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                int errCode = adError.getCode();
                switch (errCode) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        AppLog.info(TAG, "adadad_Admob onAdFailedToLoad  " + errCode + " ERROR_CODE_INTERNAL_ERROR" + ": 광고 서버에서 잘못된 응답을 받는 등 내부적으로 오류가 발생했다는 의미입니다.");
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        AppLog.info(TAG, "adadad_Admob onAdFailedToLoad  " + errCode + " ERROR_CODE_INVALID_REQUEST" + ": 광고 단위 ID가 잘못된 경우처럼 광고 요청이 잘못되었다는 의미입니다.");
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        AppLog.info(TAG, "adadad_Admob onAdFailedToLoad  " + errCode + "  ERROR_CODE_NETWORK_ERROR"+ ": 네트워크 연결로 인해 광고 요청에 성공하지 못했다는 의미입니다.");
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        AppLog.info(TAG, "adadad_Admob onAdFailedToLoad  " + errCode + "  ERROR_CODE_NO_FILL" + ": 광고 요청에는 성공했지만 광고 인벤토리의 부족으로 광고가 반환되지 않았다는 의미입니다.");
                        break;
                    default:
                        AppLog.info(TAG, "adadad_Admob onAdFailedToLoad  " + errCode + " " + adError.getMessage());
                        break;
                }
            }
        });
    }

    /**
     * adContainer is assigned here. calculateAdSize and loadBanner dereference it, so they must
     * not run before this method.
     */
    protected void loadBannerWhenLaidOut() {
        adContainer = findViewById(R.id.ads);

        // Since we're loading the banner based on the adContainerView size, we need to wait until this
        // view is laid out before we can get the width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.

        switch (item.getItemId()) {
            // The toolbar up arrow closes the screen with the same exit animation as the back key.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the amount, liter and distance fields register this listener, so only their ids
        // reach this switch.
        switch (v.getId()) {
            // 1) 주유량 자동 계산
            case R.id.edAmount:
            case R.id.edLiterAmount: {
                if (!hasFocus) {
                    // Commas are removed first because Double.parseDouble rejects grouping
                    // separators.
                    String strEdAmount = amount.getText().toString().replace(",",""); // 주유금액
                    String strEdLiterAmount = literAmount.getText().toString().replace(",",""); // 리터당금액
                    // Stays "0" when an input is empty, is exactly "0", or fails to parse. The
                    // liters field therefore always receives a value.
                    String strOilCapacity = "0"; // 주유량 : 소수점 출력용

                    double dbEdAmount; // 주유금액
                    double dbEdLiterAmount; // 리터당금액
                    double dbResult = 0;

                    try {
                        // The division is skipped when either input is empty or is exactly the
                        // text "0".
                        if (!(TextUtils.isEmpty(strEdAmount) || TextUtils.isEmpty(strEdLiterAmount) || "0".equals(strEdAmount) || "0".equals(strEdLiterAmount))) {
                            // 'string' -> double로 형변환 + 나누기
                            dbEdAmount = Double.parseDouble(strEdAmount);
                            dbEdLiterAmount = Double.parseDouble(strEdLiterAmount);
                            // Example: 55000 / 1650 = 33.333..., which is then formatted with the
                            // ".00" pattern.
                            dbResult = dbEdAmount / dbEdLiterAmount;
                            strOilCapacity = CommonUtil.decimailChanger(dbResult, ".00"); // 주유량 + 소수점 포매팅
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    oilCapacity.setText(strOilCapacity);

                    // 3) 주행거리 / 주유량(자동입력된 값) = 연비 계산
                    String strEdDistance = distance.getText().toString().replace(",",""); // 주행거리

                    // strEdLiterAmount is reused to hold the liters just computed, with commas
                    // stripped so it parses. This step reads strOilCapacity, not the field.
                    strEdLiterAmount = strOilCapacity.replace(",",""); // 주유량

                    double dbEdDistance; // 주행거리

                    String strFuelEconomy = "0";
                    double dbFuelEconomy = 0;

                    AppLog.info(TAG,"Economy.java | " + "onFocusChange (line 281) | " + strOilCapacity  + " : "  + strEdDistance + " : " + strEdLiterAmount);

                    try {
                        if (!(TextUtils.isEmpty(strEdDistance) || TextUtils.isEmpty(strEdLiterAmount) ||
                                "0".equals(strEdDistance) || "0".equals(strEdLiterAmount))) {
                            // 'string' -> double로 형변환 + 나누기
                            dbEdDistance = Double.parseDouble(strEdDistance);
                            dbEdLiterAmount = Double.parseDouble(strEdLiterAmount);
                            dbFuelEconomy = dbEdDistance / dbEdLiterAmount;
                            strFuelEconomy = CommonUtil.decimailChanger(dbFuelEconomy, ".00"); // 연비 + 소수점 포매팅
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    fuelEconomy.setText(strFuelEconomy);

                }
                break;
            }
            // 2) 주행거리 / 주유량(자동입력된 값) = 연비 계산
            case R.id.edDistance:
            {
                if (!hasFocus) {

                    // This branch only recomputes the economy. The liters are read back from
                    // their field, as the amount and price branch last wrote them.
                    String strEdDistance = distance.getText().toString().replace(",",""); // 주행거리

                    String strEdOilCapacity = oilCapacity.getText().toString().replace(",",""); // 주유량

                    double dbEdDistance; // 주행거리
                    double dbEdOilCapacity; // 주유량

                    String strFuelEconomy = "0"; // 연비 : 소수점 출력용

                    try {
                        if (!(TextUtils.isEmpty(strEdDistance) || TextUtils.isEmpty(strEdOilCapacity) ||
                                "0".equals(strEdDistance) || "0".equals(strEdOilCapacity))) {
                            // 'string' -> double로 형변환 + 나누기
                            dbEdDistance = Double.parseDouble(strEdDistance);
                            dbEdOilCapacity = Double.parseDouble(strEdOilCapacity);
                            double dbResult = dbEdDistance / dbEdOilCapacity;
                            strFuelEconomy = CommonUtil.decimailChanger(dbResult, ".00"); // 연비 + 소수점 포매팅
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    fuelEconomy.setText(strFuelEconomy);

                }
                break;
            }
            default: break;
        }
    }

    /**
     * Static, so one Toast is shared across calls and across instances of this screen. A later
     * message replaces the text of the existing toast instead of stacking a new one.
     */
    public static Toast mToast; // 토스트 중복 방지에 사용

    void showSnackbar(String sMsg) {
        // 스낵바 출력
        TSnackbar snackbar = TSnackbar.make(this.findViewById(android.R.id.content), sMsg, 0);
        View snackbarView = snackbar.getView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)snackbarView.getLayoutParams();
        // Moves the snackbar 90 dp down from the top of the content view.
        params.topMargin = CommonUtil.getDpToPixel(this, 90);
        snackbarView.setLayoutParams(params);
        snackbarView.setBackgroundColor(ContextCompat.getColor(this, R.color.red));
        TextView textView = snackbarView.findViewById(com.androidadvance.topsnackbar.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setMaxLines(4);
        snackbar.show();

        // 토스트 출력
        if (mToast == null) {
            mToast = Toast.makeText(this, sMsg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(sMsg);
        }
        mToast.show();
    }

    @Override
    protected void onDestroy() {
        // adView stays null until the posted loadBanner has run, so lifecycle callbacks can arrive
        // before it exists.
        if(adView != null) {
            adView.destroy();
        }
        mToast = null; // static: released so that it no longer holds this screen
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The ad is paused before super.onPause and resumed after super.onResume, so it only runs
        // while the activity is in the foreground.
        if(adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(adView != null) {
            adView.resume();
        }
    }
}
