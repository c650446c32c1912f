/*
 * Test helpers that drive the app under Robolectric as a user would, building each screen from the
 * intent its caller started and feeding in typing, dialog answers and results. Worker threads
 * reach the views through the main looper, so each step runs idle or waitFor before text is read.
 * All helpers share the app's one database, which closeDb ends after each test.
 */
package com.seldera.oilrecord;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.oilrecord.db.OilRecordDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Drives the app's screens as a user would, for the tests. */
final class Screens {

    private Screens() {
    }

    static OilRecordDatabase db() {
        // The app's database for the Robolectric application, so tests can seed rows before launch
        // and check them afterwards.
        return OilRecordDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Lets the screens' worker threads end, then closes the app's database: the next test's app
     * starts from a fresh install, and no thread of this one opens it again.
     */
    static void closeDb() {
        // Only threads whose own class is declared under the app's package are joined, each for at
        // most 5 seconds; one still running after that is passed over without failing.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith("com.seldera.oilrecord.")) {
                try {
                    thread.join(5000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        db().close();
    }

    /** Runs the main looper until done holds, letting the screens' worker threads finish. */
    static void waitFor(BooleanSupplier done) {
        // At most 300 rounds of idle and a 10 ms sleep; the final assert checks again, so a state
        // reached in the last round still passes.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("the screen did not get there", done.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher, which opens the main screen. */
    static MainActivity launch() {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        return openMain(splash);
    }

    /** Brings up the main screen that from started, once its list has loaded in the background. */
    static MainActivity openMain(Activity from) {
        MainActivity main = open(from, MainActivity.class);
        // A filled count text is the sign that the background load has reached the screen.
        waitFor(() -> text(main, R.id.tvCount).length() > 0);
        return main;
    }

    /** Brings up the next screen that from started, which must be of the given type. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        // Taking the intent removes it from the caller's queue, so a second open on the same
        // caller gets the screen started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + " to open, got " + intent,
                intent != null && intent.getComponent().getClassName().equals(type.getName()));
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Types into a field as a user would: it takes the focus, then the text. */
    static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        // Focus comes first, so that moving focus elsewhere afterwards fires the field's
        // focus-change listeners, as the economy test does.
        field.requestFocus();
        field.setText(text);
    }

    /** Answers yes in the dialog on screen. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Hands the closed screen's result back to the screen that started it. */
    static void returnTo(Activity caller, Activity closed) {
        assertTrue(closed.isFinishing());
        // Robolectric finds the request code by the closed screen's intent, so closed must have
        // been started for a result by caller.
        shadowOf(caller).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The record rows of the main screen's list (the header and footer left out). */
    static View row(MainActivity main, int index) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // Adapter position 0 is the header, so row 0 is position 1; a row that is not laid out has
        // no holder, and this throws.
        return list.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    static int rowCount(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        int items = list.getAdapter().getItemCount();
        // Header and footer are taken off, so 4 items give 2 rows; an empty adapter gives 0, not
        // -2.
        return items == 0 ? 0 : items - 2;
    }
}
