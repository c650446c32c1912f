/*
 * Shows one of three bundled HTML pages from the app's assets in a WebView, chosen by the
 * launching Intent's "TYPE" extra, and sets a matching toolbar title. The up arrow and back both
 * close the screen with a slide-out animation. The other lifecycle overrides only log or call
 * through to the superclass.
 */
package com.seldera.oilrecord;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.seldera.oilrecord.util.AppLog;

import java.util.Locale;

public class WebBrowser extends AppCompatActivity {
    public static String TAG = "WebBrowser";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_browser);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title stays empty until the TYPE switch sets one, so an unrecognized TYPE leaves
        // both the title and the page blank.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WebView webBrowser = findViewById(R.id.webBrowser);

        Intent intent = getIntent();
        String type = intent.getStringExtra("TYPE");

        switch (type) {
            case "PrivacyPolicy":
                toolbar.setTitle(getString(R.string.privacy_policy));
                webBrowser.loadUrl("file:///android_asset/privacy_policy.htm");
                break;
            case "openSource":
                toolbar.setTitle(getString(R.string.title_open_source));
                webBrowser.loadUrl("file:///android_asset/OpenSource.html");
                break;
            case "help":
                // The title is the upper-cased app name followed by the information label.
                toolbar.setTitle(getString(R.string.app_name).toUpperCase(Locale.getDefault()) + " " + getString(R.string.msg_infomation));
                webBrowser.loadUrl("file:///android_asset/help.html");
                break;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated; returning true still lets the options menu show, with no items.
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.i(TAG, "WebBrowser.java | onResume | ");

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.i(TAG, "WebBrowser.java | onPause | ");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLog.i(TAG, "WebBrowser.java | onDestroy | ");

    }

    @Override
    public AssetManager getAssets() {
        // Assets are taken from this activity's Resources object.
        return getResources().getAssets();
    }

    @Override
    public void finish() {
        super.finish();
        AppLog.i(TAG, "WebBrowser.java | finish | ");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();

            overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
        }

        // Every item is reported as handled, including items other than home.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
    }
}
