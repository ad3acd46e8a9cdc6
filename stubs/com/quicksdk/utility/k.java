// Stand-in for QuickSDK's utility k (channel SDK, not served by any registry here): a() names the
// folder under storage that the downloader writes into.
package com.quicksdk.utility;

public final class k {
    private k() {
    }

    public static String a() {
        return "quicksdk";
    }
}
