/*
 * One Robolectric run that prints rather than asserts: start drives the launch through Screens,
 * and print walks the main screen's view tree depth-first.
 */
package com.seldera.oilrecord;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command, not a test: launches Splash under Robolectric (this app's host
 * here), lets it open MainActivity and prints what the main screen shows.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Peeking leaves the intent queued, so openMain can still take it.
        System.out.println("Splash opened " + shadowOf(splash).peekNextStartedActivity().getComponent().getShortClassName());
        Activity main = Screens.openMain(splash);
        System.out.println("== " + main.getClass().getSimpleName());
        // Starting at the decor view means the toolbar and all other window content print too.
        print(main.getWindow().getDecorView());
    }

    /** Prints each text that is on screen, after the id of its view where it has one. */
    static void print(View view) {
        // A hidden or off-screen view ends the walk for its whole subtree, its children included.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            System.out.println("  " + id + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
