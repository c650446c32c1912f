/*
 * Stand-in for the TSnackbar library (a snackbar shown at the top of the screen), with only the
 * members the app calls. Its text view carries the id snackbar_text from stubs/res.
 */
package com.androidadvance.topsnackbar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TSnackbar {
    private static final long SHOWN_MILLIS = 2750;

    private final ViewGroup parent;
    private final FrameLayout view;

    private TSnackbar(ViewGroup parent, CharSequence text) {
        this.parent = parent;
        view = new FrameLayout(parent.getContext());
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        view.setBackgroundColor(Color.DKGRAY);
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        TextView textView = new TextView(parent.getContext());
        textView.setId(R.id.snackbar_text);
        textView.setText(text);
        view.addView(textView);
    }

    /** view is the screen's content view, a FrameLayout; the bar shows for a fixed while whatever the duration. */
    public static TSnackbar make(View view, CharSequence text, int duration) {
        // The given view itself becomes the parent, cast with no search; the library's make walks
        // up from the view to a suitable parent and keeps the duration.
        return new TSnackbar((ViewGroup) view, text);
    }

    public View getView() {
        return view;
    }

    /** Puts the bar on top of the content for a short while. */
    public void show() {
        parent.addView(view);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(view);
            }
        }, SHOWN_MILLIS);
    }
}
