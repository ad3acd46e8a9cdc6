/*
 * Runs the parent's AppLog setup first, then prepares the TTSDKV2 singleton with this application.
 */
package com.meldarel.scc.bh;

import com.example.z10.douyin.DouyinApplication;
import com.alnovio.cooperation.container.TTSDKV2;

public class GameApplication extends DouyinApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        TTSDKV2.getInstance().prepare(this);

    }
}
