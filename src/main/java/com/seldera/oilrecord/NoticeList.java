/*
 * Shows the notice list in an expandable list and an adaptive AdMob banner. A daemon thread reads
 * notices from the app database into a shared field, then signals a main-looper handler with
 * message 10 on success or 1000 on failure. The handler copies the notices into two lists and
 * installs a fresh adapter over them, or clears both lists and shows an error. The progress bar is
 * shown by a runnable the thread posts before either message, and hidden at the start of every
 * handled message. The banner is built in a runnable posted to its container, and the ad view
 * follows the activity's pause, resume and destroy.
 */
package com.seldera.oilrecord;

import android.graphics.Insets;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.seldera.oilrecord.adapter.NoticeListAdapter;
import com.seldera.oilrecord.db.OilRecordDatabase;
import com.seldera.oilrecord.model.Notice;
import com.seldera.oilrecord.util.AppLog;

import java.util.ArrayList;

/**
 * 공지사항 리스트화면
 */
public class NoticeList extends AppCompatActivity{
    private AdView adView;
    private FrameLayout adContainer;
    /**
     * Created in onCreate and filled together in the handler with the same notices; both lists are
     * passed to every adapter built in this class.
     */
    private ArrayList<Notice> visibleNotices = null;
    private ArrayList<Notice> allNotices = null;
    /**
     * Static and shared: each message reuses it through setText rather than stacking new toasts.
     * onCreate sets it to a blank toast and onDestroy sets it to null, so the null checks below
     * matter only after destroy.
     */
    public static Toast mToast;
    String pendingText = "";
    TextView emptyView;
    /**
     * Bound to the main looper, so messages and runnables sent from the fetch thread run on the UI
     * thread, where the views may be touched.
     */
    Handler handler = new Handler(Looper.getMainLooper(), new NoticeMessageCallback());
    NoticeListAdapter noticeAdapter;
    ProgressBar progressBar;
    NoticeFetchThread noticeThread;
    /**
     * Assigned by the fetch thread and read by the handler on message 10; the thread sends the
     * message only after the assignment.
     */
    ArrayList<Notice> _noticeList = new ArrayList<>();
    private ExpandableListView noticeListView;
    public static String TAG = "NoticeList";


    /**
     * Handles message 10 (load finished) and 1000 (load failed); any other code only hides the
     * progress bar and is reported as handled.
     */
    class NoticeMessageCallback implements Handler.Callback{

        @Override
        public boolean handleMessage(Message msg) {
            // Runs before the switch, so a failure stops the spinner as well as a success.
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE); // 프로그래스바
            }
            switch(msg.what){
                case 10:
                    AppLog.info(TAG, "_noticeList "+_noticeList.size());

                    // Each fetched notice is appended to both lists, so they hold the same items
                    // after a load.
                    for(Notice notice : _noticeList){
                        AppLog.info(TAG, notice.toString());
                        visibleNotices.add(notice);
                        allNotices.add(notice);
                    }
                    // A new adapter is installed over the filled lists rather than notifying the
                    // one built in onCreate.
                    noticeListView.setAdapter(new NoticeListAdapter(NoticeList.this, visibleNotices, allNotices));

                    // An empty result sets the empty view's text and also shows the same message
                    // as a toast.
                    if (_noticeList.size() <= 0) {
                        emptyView.setText(R.string.msg_no_notice);

                        if(mToast == null){
                            mToast = Toast.makeText(NoticeList.this, R.string.msg_no_notice, Toast.LENGTH_SHORT);
                        }else {
                            mToast.setText(R.string.msg_no_notice);
                        }
                        mToast.show();
                    }

                    return true;
                case 1000:
                    AppLog.info(TAG, "Exception error ");

                    // Failure path: stop a fetch that is still alive, empty both lists and install
                    // a fresh adapter so no rows remain, then show the error as toast and
                    // empty-view text.
                    if(noticeThread != null && noticeThread.isAlive()){
                        noticeThread.interrupt();
                    }
                    visibleNotices.clear();
                    allNotices.clear();
                    noticeListView.setAdapter(new NoticeListAdapter(NoticeList.this, visibleNotices, allNotices));

                    if(mToast == null){
                        mToast = Toast.makeText(NoticeList.this, R.string.msg_error, Toast.LENGTH_SHORT);
                    }else {
                        mToast.setText(R.string.msg_error);
                    }
                    mToast.show();
                    emptyView.setText(R.string.msg_error);
                    return true;
            }
            return true;
        }
    }


    /**
     * Background loader: shows the progress bar, runs the query off the UI thread, and reports the
     * result to the handler.
     */
    private class NoticeFetchThread extends Thread {

        @Override
        public void run() {
            // Posted before the result message, and the main looper runs them in order, so the bar
            // is shown before the handler hides it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.VISIBLE);
                }
            });
            try {
                // Any exception from the query becomes message 1000 instead of propagating and
                // ending the thread with an uncaught error.
                _noticeList = OilRecordDatabase.getInstance(NoticeList.this).selectNoticeList();
                handler.sendEmptyMessage(10);

            } catch (Exception e) {
                AppLog.info(TAG, "noticeThread Exception");
                handler.sendEmptyMessage(1000);
                e.printStackTrace();
            }
        }
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 50 dips at density 2.75 gives
     * 137.5 + 0.5 = 138.
     */
    public int GetPixelFromDips(float dips) {
        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (dips * scale + 0.5f);
    }

    /**
     * Returns the window width in pixels, using window metrics on API 30 and later and display
     * metrics before that.
     */
    int getScreenWidth() {
        int screenWidth;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                AppLog.info(TAG, "NoticeList_오후 7:10_147_getScreenWidth=aaa");
                //api 30 이상
                final WindowMetrics metrics = this.getWindowManager().getCurrentWindowMetrics();
                // Width excluding the system bar insets
                final WindowInsets windowInsets = metrics.getWindowInsets();
                // Visibility is ignored so bars that are hidden still count. Landscape bounds of
                // 2400 with a right inset of 132 give 2400 - 132 = 2268.
                Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

                int insetsWidth = insets.right + insets.left;

                final android.graphics.Rect bounds = metrics.getBounds();
                screenWidth = bounds.width() - insetsWidth;
            } else {
                AppLog.info(TAG, "NoticeList_오후 7:10_152_getScreenWidth=bbb");
                DisplayMetrics displayMetrics = new DisplayMetrics();
                this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                screenWidth = displayMetrics.widthPixels;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If either path throws, a fixed width of 720 is used so onCreate can still place the
            // indicator.
            screenWidth = 720;

        }
        return screenWidth;
    }
    /**
     * 공지사항 가져오는 쓰레드 호출
     */
    public void callNoticeThread() {

        // Replaces any running fetch: the old thread is interrupted and a new daemon thread is
        // started, so it won't keep the process alive.
        if (noticeThread != null && noticeThread.isAlive()) {
            noticeThread.interrupt();
        }
        noticeThread = new NoticeFetchThread();
        noticeThread.setDaemon(true);
        noticeThread.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the closing transition uses these animations.
        overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);

    }
    /**
     * on created
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);

        // Created up front so the handler's setText branch has a toast to reuse.
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        int width = getScreenWidth();
        noticeListView = findViewById(R.id.list);
        // Puts the group indicator near the right edge, between width - 50 dp and width - 10 dp.
        // At 1080 px and density 2 that is 980 to 1060.
        noticeListView.setIndicatorBounds(width - GetPixelFromDips(50), width - GetPixelFromDips(10));

        visibleNotices = new ArrayList<Notice>();
        allNotices = new ArrayList<Notice>();
        noticeAdapter = new NoticeListAdapter(this, visibleNotices, allNotices);
        emptyView = findViewById(R.id.empty);
        // The list shows this view whenever its adapter has no groups, which is where the empty
        // and error texts appear.
        noticeListView.setEmptyView(emptyView);

        noticeListView.setAdapter(noticeAdapter); //리스트뷰세팅
        progressBar = findViewById(R.id.pbLoading);
        // Started only after the progress bar, lists and empty view are set up, since the posted
        // runnable and the handler use them.
        callNoticeThread(); // 앱 실행 공지 호출

        loadBannerDeferred();

    }


    /**
     * The container width is 0 before layout, so the screen width is used then. For 1080 px at
     * density 2.75, 1080 / 2.75 = 392.7, truncated to 392 dp.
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
        // Clearing first keeps a single ad view in the container if the banner is loaded again.
        adContainer.removeAllViews();
        adContainer.addView(adView);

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
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }



    /**
     * 광고
     */
    protected void loadBannerDeferred(){
        // The posted runnable runs after the container is attached and laid out, so createAdSize
        // usually sees a nonzero width.
        adContainer = findViewById(R.id.ads);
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
        if (item.getItemId() == android.R.id.home) {
            AppLog.info(TAG, "home");
            // Finishes with the same transition as back, then still returns the superclass result.
            this.finish();
            overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);

        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * 액티비티 일시정지
     */
    @Override
    protected void onPause() {

        if (adView != null) {
            adView.pause();
        }

        super.onPause();

        // A fetch still running when the screen pauses is interrupted; onResume resumes only the
        // ad.
        if (noticeThread != null && noticeThread.isAlive()) {
            pendingText = "";
            noticeThread.interrupt();
        }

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
        if (adView != null) {
            // The ad view is destroyed before super.onDestroy.
            adView.destroy();
        }
        mToast = null; // static: released so that it no longer holds this screen
        super.onDestroy();

        // A fetch still alive at destroy is interrupted.
        if (noticeThread != null && noticeThread.isAlive()) {
            pendingText = "";
            noticeThread.interrupt();
        }
    }

}
