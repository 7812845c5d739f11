/*
 * Stand-in for Crashlytics (com.crashlytics.android), a crash-reporting service that is not
 * served: exceptions handed to it go to the log.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Logged exception", throwable);
    }
}
