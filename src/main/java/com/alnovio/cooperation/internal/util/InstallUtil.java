package com.alnovio.cooperation.internal.util;

import android.content.Context;

import com.alnovio.cooperation.container.bean.PluginConfig;
import com.alnovio.cooperation.container.bean.PluginDir;
import com.alnovio.cooperation.container.bean.PluginVersion;
import com.alnovio.cooperation.container.util.FileUtils;
import com.alnovio.cooperation.container.util.log.Logger;

import java.io.IOException;
import java.io.InputStream;

public class InstallUtil {
    private static final String TAG = "InstallUtil";

    private InstallUtil() {
    }

    /**
     * Copies the plugin apk from assets (assetsPath + name) into its version directory, then
     * records that version as current and the plugin's base flag. False when the copy fails, and
     * then no apk is left behind.
     */
    public static boolean installPlugin(Context context, PluginConfig config) {
        PluginDir pluginDir = new PluginDir(context, config.getName());
        PluginVersion pluginVersion = new PluginVersion(pluginDir, config);
        InputStream in;
        try {
            in = context.getAssets().open(config.getAssetsPath() + config.getName());
        } catch (IOException e) {
            Logger.e(TAG, "no plugin apk in assets: " + config);
            return false;
        }
        if (!FileUtils.copytoFile(in, pluginVersion.getApk())) {
            pluginVersion.getApk().delete();
            return false;
        }
        pluginDir.updateCurrentVersion(config.getVersion());
        pluginDir.setBasePlugin(config.isBase());
        return true;
    }
}
