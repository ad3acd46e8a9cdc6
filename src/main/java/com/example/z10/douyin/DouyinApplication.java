/*
 * Initializes the AppLog SDK once per process when the application is created, before any activity
 * runs, so subclasses overriding onCreate must call super first.
 */
package com.example.z10.douyin;

import android.app.Application;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;

public class DouyinApplication extends Application {
    private static final String TAG = "AdSdk_douyin";

    @Override
    public void onCreate() {
        super.onCreate();
        InitConfig config = new InitConfig("YOUR_APPLOG_APP_ID", "TT");
        config.setUriConfig(0);
        AppLog.setEnableLog(false);
        config.setEnablePlay(true);
        AppLog.init(this, config);
        Log.d(TAG, "toutiao init  ");
    }
}
