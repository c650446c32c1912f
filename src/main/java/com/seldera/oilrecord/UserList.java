/*
 * Shows the master list from the app database in a RecyclerView, with an AdMob banner built once
 * its container is laid out. A daemon thread schedules a delayed timeout message (10000 after 5000
 * ms), runs the query and sends 10 on success or 1000 on failure to a main-looper handler. Success
 * cancels the timeout and hands the new list to the adapter. A timeout interrupts a thread that is
 * still alive. A failure clears the list and shows an error toast.
 */
package com.seldera.oilrecord;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.seldera.oilrecord.adapter.UserListAdapter;
import com.seldera.oilrecord.db.OilRecordDatabase;
import com.seldera.oilrecord.model.FuelRecord;
import com.seldera.oilrecord.util.AppLog;

import java.util.ArrayList;

public class UserList extends AppCompatActivity{
    /**
     * Starts empty for the adapter; the fetch thread replaces it with the query result, and the
     * failure path clears it.
     */
    private ArrayList<FuelRecord> users = new ArrayList<>();
    private AdView adView;
    private FrameLayout adContainer;
    /**
     * Main-looper handler, so results from the fetch thread reach the adapter on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper(), new UserMessageCallback());

    private UserListAdapter userAdapter;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    UserFetchThread userThread;
    /**
     * Reset to empty when a fetch starts and set to the timeout text when the timeout fires on a
     * live thread.
     */
    String statusText = "";
    public static String TAG = "UserList";
    public static Toast mToast;

    /**
     * Message codes: 10 means loaded, 10000 means the 5 second timeout expired, 1000 means the
     * query threw; any other code is reported as handled with no action.
     */
    class UserMessageCallback implements Handler.Callback{



        @Override
        public boolean handleMessage(Message msg) {

            switch(msg.what){
                case 10:

                    // Cancels the pending timeout so a load that finished is not later treated as
                    // timed out.
                    handler.removeMessages(10000);
                    // Passes the list object the thread assigned, not the one the adapter was
                    // constructed with.
                    userAdapter.updateArrayList(users);
                    return true;
                case 10000:
                    AppLog.info(TAG, "timeout timeouttimeouttimeout");

                    // The timeout acts only if the thread is still running; after a finished load
                    // the message was already removed.
                    if(userThread != null && userThread.isAlive()){
                        statusText = getString(R.string.msg_timeout);
                        userThread.interrupt();
                    }
                    return true;
                case 1000:
                   if((userThread != null) & userThread.isAlive()){
                       userThread.interrupt();
                   }
                    // Failure leaves an empty list in the adapter and shows the shared error
                    // toast.
                    users.clear();
                    userAdapter.updateArrayList(users);

                    if(mToast == null){
                        mToast = Toast.makeText(UserList.this, R.string.msg_error, Toast.LENGTH_SHORT);
                    }else {
                        mToast.setText(R.string.msg_error);
                    }
                    mToast.show();

                    return true;

            }
            return true;
        }
    }

    /**
     * Interrupts a fetch that is still running before starting a new daemon fetch thread.
     */
    private void startUserThread() {

        if (userThread != null && userThread.isAlive()) {
            userThread.interrupt();
        }
        userThread = new UserFetchThread();
        userThread.setDaemon(true);
        userThread.start();
    }

    /**
     * Loads the user list in the background, with a 5 second timeout message.
     */
    private class UserFetchThread extends Thread {


        public UserFetchThread() {
        }

        @Override
        public void run() {
            statusText = "";
            // The timeout is queued before the query starts, so a slow query is signalled after
            // 5000 ms unless message 10 removes it first.
            handler.sendEmptyMessageDelayed(10000, 5000);

            handler.post(new Runnable() {

                @Override
                public void run() {
                }
            });
            try {

                // The result is assigned before message 10 is sent, so the handler reads the new
                // list.
                users  = OilRecordDatabase.getInstance(UserList.this).selectMasterList();
                handler.sendEmptyMessage(10);
            } catch (Exception e) {
                handler.sendEmptyMessage(1000);
                // On failure the timeout is removed right after the failure message is queued.
                handler.removeMessages(10000);
                e.printStackTrace();
            }
        }
    }

    /**
     * The container width is 0 before layout, so the screen width stands in. 1080 px at density 3
     * gives 360 dp.
     */
    private AdSize createAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidth = adContainer.getWidth();
        if (adWidth == 0) {
            adWidth = outMetrics.widthPixels;
        }

        // We use widthDp for calculating adSize.
        int adWidthInDp = (int) (adWidth / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidthInDp);
    }

    private void loadBanner() {

        // Create a new ad view.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_ad_unit_id));
        adContainer.removeAllViews();
        // Clearing first keeps a single ad view in the container if the banner is loaded again.
        adContainer.addView(adView);

        // createAdSize reads the container's width, which the deferred call in loadBannerDeferred
        // lets layout set first.
        AdSize adSize = createAdSize();
        AppLog.info(TAG, "MainActivity_오후 3:30_1775_loadBanner="+adSize.getHeight()+" "+adSize.getWidth());

// 너비와 높이(dp) 확장된다면 아래 배너사이즈로 넣어준다.
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                AppLog.info(TAG, "adadad_Admob onAdLoaded. Admob 광고를 받아왔다.");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

                /*
                0	ERROR_CODE_INTERNAL_ERROR	내부 오류입니다. 예를 들어, 광고 서버에서 잘못된 응답을 받는 등 내부적으로 오류가 발생했다는 의미입니다.
                1	ERROR_CODE_INVALID_REQUEST	광고 요청이 잘못되었습니다. 예를 들어, 광고 단위 ID가 잘못된 경우입니다.
                2	ERROR_CODE_NETWORK_ERROR	네트워크 오류였으며 광고 요청에 성공하지 못했습니다.
                3	ERROR_CODE_NO_FILL	광고 요청에는 성공했지만 광고 인벤토리 부족으로 광고가 반환되지 않았습니다.
                 */
                int loadAdErrorCode = adError.getCode();
                // Failure codes are only logged; the banner is not retried here.
                switch(loadAdErrorCode){
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        AppLog.info(TAG, "adadad_Admob onAdFailedToLoad  "+ loadAdErrorCode+" ERROR_CODE_INTERNAL_ERROR: 광고 서버에서 잘못된 응답을 받는 등 내부적으로 오류가 발생했다는 의미입니다.");
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        AppLog.info(TAG, "adadad_Admob onAdFailedToLoad  "+ loadAdErrorCode+"  ERROR_CODE_NO_FILL: 광고 요청에는 성공했지만 광고 인벤토리의 부족으로 광고가 반환되지 않았다는 의미입니다.");
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        AppLog.info(TAG, "adadad_Admob onAdFailedToLoad  "+ loadAdErrorCode+"  ERROR_CODE_NETWORK_ERROR: 네트워크 연결로 인해 광고 요청에 성공하지 못했다는 의미입니다.");
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        AppLog.info(TAG, "adadad_Admob onAdFailedToLoad  "+ loadAdErrorCode+" ERROR_CODE_INVALID_REQUEST: 광고 단위 ID가 잘못된 경우처럼 광고 요청이 잘못되었다는 의미입니다.");
                        break;
                    default:
                        AppLog.info(TAG, "adadad_Admob onAdFailedToLoad  "+ loadAdErrorCode+" "+adError.getMessage());
                }
            }
        });
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);

    }
    /**
     * on created
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.recycler_view);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(this);
        // A vertical linear layout manager lays out one row per record.
        recyclerView.setLayoutManager(layoutManager);



        // specify an adapter
        userAdapter = new UserListAdapter(this, users);
        // RecyclerView rejects setHasStableIds once the adapter has observers, so it must come
        // before setAdapter; the adapter's item ids must then be unique and stable.
        userAdapter.setHasStableIds(true);
        recyclerView.setAdapter(userAdapter);

        // Started after the adapter is attached, since the handler calls userAdapter on every
        // result.
        startUserThread();
        loadBannerDeferred();

    }


    /**
     * 옵션 메뉴 생성
     * @param menu
     * @return
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu_user_list, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    /**
     * 광고
     */
    protected void loadBannerDeferred(){
        adContainer = findViewById(R.id.ads);
        // Posting defers loadBanner until the container is attached and laid out, so its width is
        // usually known.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });
    }
    /**
     * 액션바 메뉴 선택
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle your other action bar items...
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Finishes with the same transition as back and consumes the event; other items go to
            // the superclass.
            this.finish();
            overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * 액티비티 일시정지
     */
    @Override
    protected void onPause() {

        // Pauses the ad view while the screen is not in the foreground; onResume resumes it.
        if (adView != null) {
            adView.pause();
        }

        super.onPause();

    }
    /**
     * 액티비티 재개
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }

    }

    @Override
    protected void onDestroy() {
        // The ad view is destroyed before super.onDestroy.
        if (adView != null) {
            adView.destroy();
        }
        mToast = null; // static: released so that it no longer holds this screen
        super.onDestroy();
    }
}
