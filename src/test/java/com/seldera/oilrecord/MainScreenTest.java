package com.seldera.oilrecord;

import static com.seldera.oilrecord.Screens.db;
import static com.seldera.oilrecord.Screens.launch;
import static com.seldera.oilrecord.Screens.row;
import static com.seldera.oilrecord.Screens.rowCount;
import static com.seldera.oilrecord.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.material.tabs.TabLayout;
import com.seldera.oilrecord.util.CommonUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @After
    public void closeDb() {
        Screens.closeDb();
    }

    @Test
    public void startShowsTheActiveVehiclesRecordsOfThePeriodWithTheirTotals() throws Exception {
        String today = CommonUtil.getToday("yyyyMMdd");
        db().insertDetail(1, today, 55000, 1650, 12450, 450, 33.33, "가득", "1", "1");
        db().insertDetail(1, CommonUtil.getDateCalc(today, -3, "yyyyMMdd"), 40000, 1600, 12000, 400, 25.0, "", "2", "2");
        db().insertDetail(1, "20200101", 10000, 1000, 100, 100, 10.0, "기간 밖", "1", "1");

        MainActivity main = launch();

        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals("주유기록", tabs.getTabAt(0).getText().toString());
        assertEquals("그래프", tabs.getTabAt(1).getText().toString());
        assertEquals(2, rowCount(main));
        assertEquals("55,000 원", text(row(main, 0), R.id.tvAmount));
        assertEquals("13.50 km", text(row(main, 0), R.id.tvEconomy));
        assertEquals("40,000 원", text(row(main, 1), R.id.tvAmount));
        assertEquals("현금", text(row(main, 1), R.id.tvCardCash));
        assertEquals("주유금액 : 95,000 원", text(main, R.id.tvAmount));
        assertEquals("주행거리 : 850 km", text(main, R.id.tvDistance));
        assertEquals("주유량 : 58.33 L", text(main, R.id.tvOilCapacity));
        assertEquals("평균연비 : 14.57 km", text(main, R.id.tvEconomy));
        assertEquals("주유횟수 : 2건", text(main, R.id.tvCount));
    }

    @Test
    public void backClosesOnlyWhenPressedTwiceWithinTwoSeconds() throws InterruptedException {
        MainActivity main = launch();

        main.onBackPressed();
        assertEquals(main.getString(R.string.msg_toastBack), ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void menuOpensEachScreen() {
        MainActivity main = launch();
        Object[][] items = {
                {R.id.menu_user_list, UserList.class, null},
                {R.id.menu_user_insert, UserProfile.class, "INSERT"},
                {R.id.menu_user_update, UserProfile.class, "UPDATE"},
                {R.id.menu_economy, Economy.class, null},
                {R.id.menu_notice, NoticeList.class, null},
                {R.id.menu_help, WebBrowser.class, "help"},
                {R.id.menu_privacy_policy, WebBrowser.class, "PrivacyPolicy"},
                {R.id.menu_open_source, WebBrowser.class, "openSource"},
        };
        for (Object[] item : items) {
            assertTrue(shadowOf(main).clickMenuItem((Integer) item[0]));
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) item[1]).getName(), intent.getComponent().getClassName());
            assertEquals(item[2], intent.getStringExtra("TYPE"));
        }
    }
}
