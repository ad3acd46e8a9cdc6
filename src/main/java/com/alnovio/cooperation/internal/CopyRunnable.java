/*
 * Runs a plugin install as a task. run passes the stored context and config to
 * InstallUtil.installPlugin, logs the boolean result at DEBUG and reports it through
 * callback.done.
 */
package com.alnovio.cooperation.internal;

import android.content.Context;

import com.alnovio.cooperation.container.bean.PluginConfig;
import com.alnovio.cooperation.container.util.log.Logger;
import com.alnovio.cooperation.internal.util.InstallUtil;

class CopyRunnable implements Runnable {
    private static final String TAG = "CopyRunnable";
    private Context appContext;
    private PluginConfig config;
    private RunnableCallback callback;
    public CopyRunnable(Context appContext, PluginConfig config, RunnableCallback callback) {
        this.appContext=appContext;
        this.config=config;
        this.callback=callback;
    }

    @Override
    public void run() {
        boolean result = InstallUtil.installPlugin(appContext,config);
        Logger.d(TAG,"install ret= "+result);
        // The callback is invoked on whatever thread runs this task.
        callback.done(result);
    }
}
