/*
 * Holds app-wide constants: a notification ID and the database file name.
 */
package com.seldera.oilrecord;

public class AppConstants {
    // FCM
    public static final int         I_FCM_NOTIFY_ID = 999991235;

    // DB Config
    public static final String      S_DATA_BASE_USER_NAME = "OilRecord.db";
}
