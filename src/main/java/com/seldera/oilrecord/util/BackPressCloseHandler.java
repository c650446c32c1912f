/*
 * Finishes the activity only when back is pressed twice within 2000 ms; the first press only shows
 * a hint toast and records the time. The Toast is static and is set to null after finishing, so a
 * new handler creates it again.
 */
package com.seldera.oilrecord.util;

import android.content.res.Resources;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.seldera.oilrecord.R;

/** 
 * 백버튼 두번눌러서 종료시키는 HANDLER
 **/
public class BackPressCloseHandler {
	public static Toast mToast = null;
	
	private static final String TAG = "BackPressCloseHandler";
	private long lastBackPressTime = 0;
	private AppCompatActivity activity;

	/** 생성자함수 */
	public BackPressCloseHandler(AppCompatActivity activity) {
		this.activity = activity;
		mToast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
	}

	/** 백발생시 토스트메시지 보여준다*/
	private void showBackToast() {
		Resources res = activity.getResources();
		if(mToast == null)
			mToast = Toast.makeText(activity, res.getString(R.string.msg_toastBack), Toast.LENGTH_SHORT);
		else {
			mToast.setText(res.getString(R.string.msg_toastBack));
		}
		mToast.show();
	}

	/** 백 ONPRESS*/
	public void onBackPressed() {
		// lastBackPressTime starts at 0, so the first press always shows the toast. For example, a
		// press at t followed by another at t + 1500 ms finishes the activity, while one at t +
		// 2500 ms shows the toast again and restarts the window.
		if (System.currentTimeMillis() > lastBackPressTime + 2000) {
			lastBackPressTime = System.currentTimeMillis();
			showBackToast();
		} else if (System.currentTimeMillis() <= lastBackPressTime + 2000) {
			try {
				if(mToast==null)
					mToast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
				activity.finish();
				mToast.cancel();
				mToast = null; // static: released so that it no longer holds the finished activity
			} catch (Exception e) {
				activity.finish();
			}
		}
	}

}
