/*
 * Shows one notice from intent extras in a dialog-sized window: title, content, an optional link
 * and a date. The close button finishes at once. The read button starts ReadNoticeThread, which
 * marks the notice as read in the database and then sends message 10 to a main-looper handler
 * whose FinishHandlerCallback finishes the screen. noticeId is set in onCreate and read by the
 * thread, so onCreate must run before any click.
 */
package com.seldera.oilrecord;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.seldera.oilrecord.db.OilRecordDatabase;
import com.seldera.oilrecord.util.AppLog;
import com.seldera.oilrecord.util.CommonUtil;

// 공지사항 다이얼로그. 읽음 버튼을 누르면 DB에 읽음 처리 후 닫는다.
public class Notice extends AppCompatActivity implements View.OnClickListener {

    public static String TAG = "Notice";
    int noticeId;
    ReadNoticeThread readThread;
    /**
     * Bound to the main looper so that finish() in the callback runs on the UI thread, not on
     * ReadNoticeThread.
     */
    Handler handler = new Handler(Looper.getMainLooper (), new FinishHandlerCallback ());
    Button readButton;
    Button closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀바 없애기
        setContentView(R.layout.activity_notice);

        int iWidth = CommonUtil.getDpToPixel(this, 310);
        int iHeight = CommonUtil.getDpToPixel(this, 400);

        AppLog.info(TAG, "iWidth " + iWidth);
        AppLog.info(TAG, "iHeight " + iHeight);

        // 다이얼로그 크기 조절
        getWindow().setLayout(iWidth, iHeight);


        Intent intent = getIntent();
        // Defaults to -1 when the extra is absent, and that value is passed to updateNotice
        // unchanged.
        noticeId = intent.getIntExtra("ID", -1);
        String title = intent.getStringExtra("TITLE");
        String content = intent.getStringExtra("CONTENT");
        String url = intent.getStringExtra("URL");
        String regSelectDate = intent.getStringExtra("REG_SELECT_DATE");
        String regSelectTime = intent.getStringExtra("REG_SSELECT_TIME");

        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvContent = findViewById(R.id.tvContent);
        TextView tvUrl = findViewById(R.id.tvUrl);
        TextView tvDate = findViewById(R.id.tvDate);

        tvTitle.setText(title);
        tvContent.setText(content);
        AppLog.info(TAG, "url " + url);
        // isEmpty treats both a null and an empty URL extra as no link, so the link row is hidden.
        if (TextUtils.isEmpty(url)) {
            // 링크가 없을경우 GONE
            tvUrl.setVisibility(View.GONE);
        } else {
            // The URL is wrapped in an anchor tag, and LinkMovementMethod on the next line makes
            // it tappable.
            tvUrl.setText(CommonUtil.fromHtml("<a href=\"" + url + "\"> 링크 연결 : " + url + " </a>"));
            tvUrl.setMovementMethod(LinkMovementMethod.getInstance());
        }
        tvDate.setText(regSelectDate + " " + regSelectTime);

        readButton = findViewById(R.id.btnRead);
        closeButton = findViewById(R.id.btnClose);
        readButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

    }

    /**
     * If an earlier read thread is still running, the calling thread blocks in join until it ends,
     * so updates run one after another. An interrupt is only printed, and a new thread is started
     * anyway.
     */
    public void callreadNoticeThread() {
        if (readThread != null) {
            if (readThread.isAlive()) {
                try {
                    readThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        readThread = new ReadNoticeThread();
        // As a daemon it does not keep the process alive.
        readThread.setDaemon(true);
        readThread.start();
    }

    // 공지사항을 읽음 처리한 뒤 다이얼로그 종료 메시지를 보낸다
    private class ReadNoticeThread extends Thread{
        @Override
        public void run() {
            try {
                // Writes "Y" as the read mark for noticeId. Any exception is logged and swallowed.
                OilRecordDatabase.getInstance(Notice.this).updateNotice(noticeId, "Y");
            }catch (Exception e) {
                AppLog.info(TAG, "readNoticeThread Exception");
                e.printStackTrace();
            }
            // Sent whether or not the update succeeded, so the dialog closes either way.
            handler.sendEmptyMessage(10);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId ()) {
            case R.id.btnRead: {
                // 확인 버튼을 누를때 읽음 처리 (업데이트)
                callreadNoticeThread();
                break;
            }
            case R.id.btnClose: {
                finish();
                overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
                break;
            }
        }
    }

    class FinishHandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message message) {
            // Only message 10 closes the screen, yet every message is reported as handled by
            // returning true.
            if (message.what == 10) {
                finish ();
                overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
            }
            return true;
        }
    }
}
