/*
 * Creates, uses and deletes the notification channel on which a foreground service posts its
 * ongoing notification. On Android 8.0 (API 26) and later, userFcmCreateNotificationChannel must
 * run before userStartForeground, because the builder refers to the channel only by CHANNEL_ID and
 * the channel has to exist. userdeleteNotificationChannel removes it by the same id. On older
 * versions the two channel methods only log.
 */
package com.seldera.oilrecord.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.seldera.oilrecord.R;

public class NotificationHelper {
	public static String TAG = "NotificationHelper";
	
	public static void userFcmCreateNotificationChannel(Context context, String CHANNEL_ID) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Because a channel is created only when this lookup returns null, the settings below
            // apply only to a new channel or one deleted first; an existing channel keeps the
            // settings it was created with.
            if (mNotificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            	AppLog.i(TAG, "NotificationChannelUtil.java | userFcmCreateNotificationChannel (line 27) | = 생성한다.");
            	

    			// One string resource serves as both the channel name shown in system settings and
    			// its description.
    			CharSequence name = context.getString(R.string.title_activity_notice);
    			int importance = NotificationManager.IMPORTANCE_DEFAULT;                                      
    			NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
    			
				mChannel.setDescription(context.getString(R.string.title_activity_notice));
    			mChannel.enableLights(true);
    			mChannel.setLightColor(Color.GREEN);
    			mChannel.enableVibration(true);
    			// The pattern waits 500 ms, then vibrates for 1000 ms.
    			mChannel.setVibrationPattern(new long[]{500, 1000});
    			Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    			mChannel.setSound(defaultSoundUri, null);
    			// VISIBILITY_PRIVATE shows the notification on a secure lock screen with its
    			// content hidden.
    			mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
    			mNotificationManager.createNotificationChannel(mChannel);
	        }
            else {
            	AppLog.i(TAG, "NotificationChannelUtil.java | userFcmCreateNotificationChannel (line 50) | = 생성이 되어 있어 생성 안한다.");
            }
		}
	}
		
	/**
	 * context must be a Service because it is cast to one at the end; any other Context throws
	 * ClassCastException after the notification has already been posted.
	 */
	public static void userStartForeground(Context context, String CHANNEL_ID, int id) {
		AppLog.i(TAG, "NotificationChannelUtil.java | userStartForeground (line 62) | = " + CHANNEL_ID + " " + id);
		
		// setAutoCancel(false) keeps the notification after a tap, and no content intent is set,
		// so tapping it opens nothing.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setContentTitle(context.getString(R.string.msg_infomation))
				.setContentText(context.getString(R.string.msg_dataing))
				.setSmallIcon(R.drawable.icon)
				.setAutoCancel(false);			
		
		Notification notification = mBuilder.build();
		
		final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// notify and startForeground use the same id, so the foreground call takes over the
		// notification already posted here rather than adding a second one.
		mNotificationManager.notify(id, notification);
		
		((Service)context).startForeground(id, notification);
		
	}
	
	/**
	 * Below API 26 only the log line runs.
	 */
	public static void userdeleteNotificationChannel(Context context, String CHANNEL_ID) {
		AppLog.i(TAG, "NotificationChannelUtil.java | userdeleteNotificationChannel (line 122) | = " + CHANNEL_ID);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.deleteNotificationChannel(CHANNEL_ID);
		}
	}
}
