/*
 * Robolectric tests of three side screens: the economy calculator is fed typed values, each
 * bundled page is opened by its TYPE extra, and every screen with an ad slot is checked for one
 * banner. Each test starts from a launched app or from screens built directly.
 */
package com.seldera.oilrecord;

import static com.seldera.oilrecord.Screens.idle;
import static com.seldera.oilrecord.Screens.launch;
import static com.seldera.oilrecord.Screens.open;
import static com.seldera.oilrecord.Screens.text;
import static com.seldera.oilrecord.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

/** The economy calculator, the bundled pages and the ad banners. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @After
    public void closeDb() {
        // Closes the database after every test, so the next one begins from a fresh install.
        Screens.closeDb();
    }

    @Test
    public void calculatorGivesLitersAndEconomyAndZeroForAMissingInput() {
        MainActivity main = launch();
        shadowOf(main).clickMenuItem(R.id.menu_economy);
        Economy economy = open(main, Economy.class);

        // Worked example: 55000 divided by 1650 gives 33.33 liters, and 450 over 33.33 gives
        // 13.50; the amount field shows its digits grouped as 55,000.
        type(economy, R.id.edAmount, "55000");
        type(economy, R.id.edLiterAmount, "1650");
        type(economy, R.id.edDistance, "450");
        assertEquals("55,000", text(economy, R.id.edAmount));
        assertEquals("33.33", text(economy, R.id.edOilCapacity));
        // Focus moves to the layout RL before the economy is read, as it would when a user leaves
        // the field.
        economy.findViewById(R.id.RL).requestFocus();
        assertEquals("13.50", text(economy, R.id.edEconomy));

        // With the price emptied, both results fall back to 0 instead of failing.
        type(economy, R.id.edLiterAmount, "");
        economy.findViewById(R.id.RL).requestFocus();
        assertEquals("0", text(economy, R.id.edOilCapacity));
        assertEquals("0", text(economy, R.id.edEconomy));
    }

    @Test
    public void eachPageLoadsItsAsset() throws Exception {
        // Each row holds the TYPE extra, the asset the page must load and the toolbar title
        // expected.
        String[][] pages = {
                {"help", "help.html", "주유기록 안내"},
                {"PrivacyPolicy", "privacy_policy.htm", "개인정보처리방침"},
                {"openSource", "OpenSource.html", "오픈소스 라이선스"},
        };
        for (String[] page : pages) {
            Intent intent = new Intent().putExtra("TYPE", page[0]);
            WebBrowser browser = Robolectric.buildActivity(WebBrowser.class, intent).setup().get();
            WebView web = browser.findViewById(R.id.webBrowser);
            // Robolectric's WebView does not render; its shadow only records the URL it was asked
            // to load.
            assertEquals("file:///android_asset/" + page[1], shadowOf(web).getLastLoadedUrl());
            try (InputStream asset = browser.getAssets().open(page[1])) {
                // The asset must exist and its first byte must be above zero.
                assertTrue(asset.read() > 0);
            }
            assertEquals(page[2], ((Toolbar) browser.findViewById(R.id.toolbar)).getTitle().toString());
            shadowOf(browser).clickMenuItem(android.R.id.home);
            assertTrue(browser.isFinishing());
        }
    }

    @Test
    public void screensWithABannerShowOne() {
        MainActivity main = launch();
        main.findViewById(R.id.fab).performClick();
        // OilAdd is reached through the fab's intent; the other screens are built directly,
        // UserProfile with the INSERT type.
        Activity[] screens = {
                open(main, OilAdd.class),
                Robolectric.buildActivity(Economy.class).setup().get(),
                Robolectric.buildActivity(UserList.class).setup().get(),
                Robolectric.buildActivity(UserProfile.class, new Intent().putExtra("TYPE", "INSERT")).setup().get(),
                Robolectric.buildActivity(NoticeList.class).setup().get(),
        };
        // Runs what the screens queued on the main looper before the ad slots are checked.
        idle();
        for (Activity screen : screens) {
            FrameLayout ads = screen.findViewById(R.id.ads);
            assertEquals(screen.getClass().getSimpleName(), 1, ads.getChildCount());
            assertTrue(ads.getChildAt(0) instanceof AdView);
        }
    }
}
