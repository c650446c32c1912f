package com.seldera.oilrecord;

import static com.seldera.oilrecord.Screens.db;
import static com.seldera.oilrecord.Screens.launch;
import static com.seldera.oilrecord.Screens.open;
import static com.seldera.oilrecord.Screens.text;
import static com.seldera.oilrecord.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.google.firebase.messaging.RemoteMessage;
import com.seldera.oilrecord.fcm.MyFirebaseMessagingService;
import com.seldera.oilrecord.model.Notice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @After
    public void closeDb() {
        Screens.closeDb();
    }

    static void receive(String comboType, String title, String content, String url) {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("push-server")
                .addData("comboType", comboType).addData("title", title)
                .addData("content", content).addData("url", url).build());
    }

    @Test
    public void noticeMessageOpensAtStartUntilReadAndIsListed() throws Exception {
        receive("Y", "%EC%A0%90%EA%B2%80+%EC%95%88%EB%82%B4", "12%EC%9B%94+%EC%A0%90%EA%B2%80", "https%3A%2F%2Fexample.org%2Fn");

        MainActivity main = launch();
        com.seldera.oilrecord.Notice dialog = open(main, com.seldera.oilrecord.Notice.class);
        assertEquals("점검 안내", text(dialog, R.id.tvTitle));
        assertEquals("12월 점검", text(dialog, R.id.tvContent));
        dialog.findViewById(R.id.btnClose).performClick();
        assertTrue(dialog.isFinishing());

        shadowOf(main).clickMenuItem(R.id.menu_notice);
        NoticeList list = open(main, NoticeList.class);
        ExpandableListView groups = list.findViewById(R.id.list);
        waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 2);
        Notice newest = (Notice) groups.getExpandableListAdapter().getGroup(0);
        assertEquals("점검 안내", newest.getTitle());
        assertEquals("12월 점검", newest.getContent());
        assertEquals("https://example.org/n", newest.getUrl());
        assertEquals("N", newest.getReadYn());

        com.seldera.oilrecord.Notice again = open(launch(), com.seldera.oilrecord.Notice.class);
        again.findViewById(R.id.btnRead).performClick();
        waitFor(again::isFinishing);
        assertEquals(0, db().selectNotice().size());
        assertNull(shadowOf(launch()).getNextStartedActivity());
    }

    @Test
    public void queryMessageRunsEachStatementAndAnUnknownTypeDoesNothing() throws Exception {
        receive("Q", "", "update+Master+set+titleName%3D%27%EC%97%85%EB%AC%B4%EC%9A%A9%27+where+id%3D1"
                + "%5E%5E%5Edelete+from+Notice", "");
        assertEquals("업무용", db().selectMasterUser().getTitleName());
        assertEquals(0, db().selectNoticeList().size());

        receive("X", "title", "content", "");
        assertEquals(0, db().selectNoticeList().size());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        MainActivity main = launch();
        shadowOf(main).clickMenuItem(R.id.menu_notice);
        NoticeList list = open(main, NoticeList.class);
        waitFor(() -> list.getString(R.string.msg_no_notice).equals(text(list, R.id.empty)));
    }

    @Test
    public void notificationMessageIsPostedAndOpensSplash() {
        receive("N", "%EC%95%8C%EB%A6%BC", "%EB%82%B4%EC%9A%A9", "");

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(999991235);
        assertEquals("999991235", notification.getChannelId());
        assertEquals("알림", shadowOf(notification).getContentTitle().toString());
        assertEquals("내용", shadowOf(notification).getContentText().toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Splash.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void newTokenIsRegisteredWithThePushServer() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process server = new ProcessBuilder(java, "stubs/push-server/PushServer.java", "0").redirectErrorStream(true).start();
        LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(server.getInputStream())).lines().forEach(lines::add));
        reader.setDaemon(true);
        reader.start();
        try {
            String listening = lines.poll(60, TimeUnit.SECONDS);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", listening.substring(listening.lastIndexOf(':') + 1));

            MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
            service.onNewToken("token-1");

            assertEquals("registered region=oilrecord fcm_id=token-1", lines.poll(30, TimeUnit.SECONDS));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.destroy();
        }
    }
}
