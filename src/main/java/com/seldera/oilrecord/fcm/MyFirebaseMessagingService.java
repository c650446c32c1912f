/*
 * Receives FCM messages, logs their data, and acts on the URL-decoded "comboType" data field. "Y"
 * stores the title, content and url as a notice in the local database. "N" posts a notification
 * that opens Splash. "Q" splits the content on "^^^" and runs each piece through the database's
 * queryExcute. When the token changes, onNewToken calls registerToken, which starts
 * RegisterTokenTask on a pool thread to POST the token together with a region derived from the
 * package name. Every step catches and prints its exceptions, so a bad message or a failed
 * registration never leaves the service callbacks.
 */
package com.seldera.oilrecord.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.seldera.oilrecord.AppConstants;
import com.seldera.oilrecord.R;
import com.seldera.oilrecord.Splash;
import com.seldera.oilrecord.db.OilRecordDatabase;
import com.seldera.oilrecord.util.AppLog;
import com.seldera.oilrecord.util.NotificationHelper;


import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * <p>
 * Class : MyFirebaseMessagingService
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Tag for every AppLog call in this class.
     */
    public static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        AppLog.info(TAG, "MyFirebaseMessagingService.java | onMessageReceived (line 43) | onMessageReceived");
        // Logging and handling share one try, so any exception is printed and the callback still
        // returns normally.
        try {
            AppLog.info(TAG, "MyFirebaseMessagingService.java | From: " + remoteMessage.getFrom());

            // Check if message contains a data payload.
            AppLog.info(TAG, "MyFirebaseMessagingService.java | Message data remoteMessage.getData().size() : " + remoteMessage.getData().size());
            // The data map is printed only when it has entries. The notification payload is only
            // logged, and the handler reads nothing but the data map.
            if (remoteMessage.getData().size() > 0) {
                AppLog.info(TAG, "MyFirebaseMessagingService.java | Message data payload: " + remoteMessage.getData());
            }

            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                AppLog.info(TAG, "MyFirebaseMessagingService.java | Message Notification Body: " + remoteMessage.getNotification().getBody());
            }

            AppLog.info(TAG, "#########################################################################################");
            AppLog.info(TAG, "MyFirebaseMessagingService.java | onMessageReceived 0 toString=" + remoteMessage.getData().toString());
            AppLog.info(TAG, "MyFirebaseMessagingService.java | onMessageReceived 1 title=" + remoteMessage.getData().get("title"));
            AppLog.info(TAG, "MyFirebaseMessagingService.java | onMessageReceived 2 content=" + remoteMessage.getData().get("content"));
            AppLog.info(TAG, "MyFirebaseMessagingService.java | onMessageReceived 3 url=" + remoteMessage.getData().get("url"));
            AppLog.info(TAG, "MyFirebaseMessagingService.java | onMessageReceived 4 comboType=" + remoteMessage.getData().get("comboType"));
            AppLog.info(TAG, "#########################################################################################");
            // Handling runs after all the logging, using only the four data keys logged above.
            handleRemoteMessage(remoteMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 넘어온 메시지를 comboType 에 따라 처리합니다.
     */
    private void handleRemoteMessage(RemoteMessage remoteMessage) {

        try {
            URLDecoder.decode(remoteMessage.getData().toString(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each field starts empty. If the key is absent, URLDecoder.decode receives null and
        // throws. If the value has a malformed % sequence, it also throws. Either way the
        // exception is caught and the field stays empty. Decoding turns "+" into a space, so "a+b"
        // becomes "a b".
        String title = "";
        try {
            title = URLDecoder.decode(remoteMessage.getData().get("title"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String content = "";
        try {
            content = URLDecoder.decode(remoteMessage.getData().get("content"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "";
        try {
            url = URLDecoder.decode(remoteMessage.getData().get("url"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String comboType = "";
        try {
            comboType = URLDecoder.decode(remoteMessage.getData().get("comboType"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The comparison is case-sensitive, so "y" falls through to the final else.
        if ("Y".equals(comboType)) {
            //전달된 내용들을 DB에 저장하고 NotificationBar에 표시하지는 않는다
            AppLog.info(TAG, "MyFirebaseMessagingService.java |  YYYYYYYYYYYYYYYYYYY");
            try {
                AppLog.info(TAG, "MyFirebaseMessagingService.java |  YYYYYYYYYYYYYYYYYYY12345 insertNotice ok ");
                // The notice is only stored; no notification is shown. A database failure is
                // printed and nothing else happens.
                OilRecordDatabase.getInstance(this).insertNotice(title, content, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("N".equals(comboType)) {
            //알림을 표시하고, 사용자가 클릭하면 Splash 화면을 연다.
            AppLog.info(TAG, "MyFirebaseMessagingService.java |  NNNNNNNNNNNNNNNNNNNNNNN");
            // On API 26 and later a notification is shown only on an existing channel. The channel
            // is therefore created under the same id string that the builder uses below.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationHelper.userFcmCreateNotificationChannel(this, String.valueOf(AppConstants.I_FCM_NOTIFY_ID));
            }
            final Intent intent = new Intent(this, Splash.class);
            final int requestCode = 0;
            // The tap opens Splash with no extras, so the title, content and url are not passed to
            // the screen.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, requestCode,
                    intent, 0);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, String.valueOf(AppConstants.I_FCM_NOTIFY_ID))
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_app)
                    .setContentTitle(title)
                    .setContentText(content);

            notificationBuilder.setContentIntent(pendingIntent);

            final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The notification id is a fixed constant, so a new "N" message replaces the previous
            // one instead of stacking.
            manager.notify(AppConstants.I_FCM_NOTIFY_ID, notificationBuilder.build());
        } else if ("Q".equals(comboType)) {
            //본문 내용을 ^^^ 로 분리하여 쿼리를 여러번 실행한다.
            AppLog.info(TAG, "MyFirebaseMessagingService.java |  QQQQQQQQQ ");
            try {
                AppLog.info(TAG, "MyFirebaseMessagingService.java |  QQQQQQQQQ queryExcute ok ");
                // The carets are escaped because ^ is a regex anchor. "A^^^B^^^C" gives three
                // statements. "A^^^" gives only "A", because split drops trailing empty strings.
                String[] arr = content.split("\\^\\^\\^");
                AppLog.info(TAG, "MyFirebaseMessagingService.java |  ** sendNotification arr.length # :" + arr.length);
                for (int i = 0; i < arr.length; i++) {
                    // Each statement has its own try, so a failing statement is skipped and the
                    // rest still run, in order.
                    try {
                        AppLog.info(TAG, "MyFirebaseMessagingService.java | ** sendNotification # :" + i + " :" + arr[i]);
                        OilRecordDatabase.getInstance(this).queryExcute(arr[i]);
                    } catch (Exception e) {

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Any other value does nothing. This includes the empty default left when the key is
            // missing or cannot be decoded.
            AppLog.info(TAG, "MyFirebaseMessagingService.java |  comboType 값이 없으므로 아무 작업도 하지 않는다..");
        }
        AppLog.info(TAG, "MyFirebaseMessagingService.java |  ok");
    }

    /**
     * FCM 토큰이 변경되었을때 호출됩니다.
     *
     * @param token the new token.
     */
    @Override
    public void onNewToken(String token) {
        // The base class is called first; registration then runs asynchronously and does not block
        // the callback.
        super.onNewToken(token);
        try {
            AppLog.info(TAG, "MyFirebaseMessagingService.java | Refreshed FCM getToken= " + token);
            AppLog.info(TAG, "MyFirebaseMessagingService.java | onTokenRefresh (line 54) | = 운영환경에서는 FCM을 등록한다.");
            // Send the token to the app server.
            registerToken(token);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * FCM 토큰을 웹에 등록합니다.
     *
     * @param token FCM token.
     */
    private void registerToken(String token) {

        // THREAD_POOL_EXECUTOR lets registrations run in parallel instead of queuing on
        // AsyncTask's serial executor, and it keeps the network call off the main thread.
        RegisterTokenTask registerTokenTask = new RegisterTokenTask();
        registerTokenTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, token);

    }

    /**
     * FCM 토큰을 전송하는 Task
     */
    private class RegisterTokenTask extends AsyncTask<String, Void, Void> {

        /**
         * Runs on a pool thread and always returns null. There is no onPostExecute, so success or
         * failure is only logged.
         */
        @Override
        protected Void doInBackground(String... params) {

            // 1. http request logging
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            // At level NONE the interceptor logs nothing.
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE); // 개발용 플래그

            // A new client is built for each registration, with 5-second connect, write and read
            // timeouts.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(httpLoggingInterceptor)
                    .connectTimeout(5000, TimeUnit.MILLISECONDS)
                    .writeTimeout(5000, TimeUnit.MILLISECONDS)
                    .readTimeout(5000, TimeUnit.MILLISECONDS)
                    .build();

            // 2. request
            Request.Builder builder = new Request.Builder();
            // noStore keeps this request and its response out of any HTTP cache.
            builder.cacheControl(new CacheControl.Builder().noStore().build());
            builder.addHeader("Content-Type", "text/html; charset=UTF-8");
            builder.url("http://push-server.example/fcm/fcm_common_reg.php");

            // 패키지명의 마지막 부분을 region 으로 사용한다.
            String applicationName = "testbus";
            try {
                String packageName = getPackageName();
                if (packageName.lastIndexOf(".") != -1) {
                    applicationName = packageName.substring(packageName.lastIndexOf(".") + 1);
                }
                AppLog.info(TAG, "오후 2:33_95_doInBackground=" + applicationName);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // params[0] is the token that registerToken passed to execute.
            RequestBody body = new FormBody.Builder()
                    .add("region", applicationName)
                    .add("fcm_id", params[0])
                    .build();
            builder.post(body);

            try {
                // A synchronous call is used because this already runs on a background thread.
                final Response response = okHttpClient.newCall(builder.build()).execute();
                int statusCode = response.code();
                // isSuccessful covers any 2xx code. string() reads the whole body and closes it.
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    AppLog.info(TAG, "오후 2:27_93_doInBackground=" + responseBody);
                } else {
                    response.close();
                    // The throw sends a non-success status into the same catch as network errors,
                    // so both are only logged.
                    throw new Exception("HTTP 상태 코드가 200이 아님 : " + statusCode);
                }
            } catch (Exception e) {
                AppLog.info(TAG, "2018-06-11_오후 4:29_168=알수없는 오류 발생");
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                AppLog.info(TAG, "2018-06-11_오후 4:29_171=OutOfMemoryError 오류 발생" + e.getMessage());
            }

            return null;
        }
    }

}
