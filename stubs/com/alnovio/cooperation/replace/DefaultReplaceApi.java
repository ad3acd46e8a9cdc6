// Stand-in for the replace plugin's enter class (the sign-in/billing SDK's plugin, not served by
// any registry here). Its one public no-argument method is what PluginManager.execute calls.
package com.alnovio.cooperation.replace;

import com.alnovio.cooperation.container.util.log.Logger;

public class DefaultReplaceApi {
    private static final String TAG = "DefaultReplaceApi";

    public void replace() {
        Logger.d(TAG, "replace");
    }
}
