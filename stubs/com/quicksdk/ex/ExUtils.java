// Stand-in for QuickSDK's ExUtils (channel SDK, not served by any registry here): writes a
// throwable's stack trace to logcat.
package com.quicksdk.ex;

import android.util.Log;

public final class ExUtils {
    private static final String TAG = "ExUtils";

    private ExUtils() {
    }

    public static void printThrowableInfo(Throwable throwable) {
        Log.e(TAG, Log.getStackTraceString(throwable));
    }
}
