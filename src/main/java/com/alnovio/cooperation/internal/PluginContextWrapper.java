/*
 * Gives plugin code a context whose resources, assets, theme and class loader come from the plugin
 * registered under packageId, while other calls go to the wrapped base context.
 */
package com.alnovio.cooperation.internal;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import com.alnovio.cooperation.container.util.log.Logger;

import java.util.Map;

public class PluginContextWrapper extends ContextWrapper {

    private static final String TAG = "PluginContextWrapper";
    Context contextImpl;
    private String packageId;

    public PluginContextWrapper(Context base,String packageId) {
        super(base);
        this.contextImpl=base;
        this.packageId=packageId;
    }
    @Override
    public Resources getResources() {
        return PluginManager.getInstance().getResource(packageId);
    }

    @Override
    public AssetManager getAssets() {
        // Assets follow getResources, so they come from the plugin's AssetManager rather than the
        // host's.
        return getResources().getAssets();
    }

    @Override
    public Resources.Theme getTheme() {
        Logger.d(TAG,"getTheme");

        // Each call builds a fresh theme from the plugin resources with the device default style
        // forced on, or Theme before ICS; the theme PluginLoader stored on the plugin is not used.
        Resources.Theme theme=getResources().newTheme();
        int themeId =Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? android.R.style.Theme_DeviceDefault :
                android.R.style.Theme;
        try {
            theme.applyStyle(themeId, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return theme;
    }

    @Override
    public ClassLoader getClassLoader() {
        Logger.d(TAG,"getClassLoader");
        Map<String, Plugin> plugins = PluginManager.getInstance().getPlugins();
        Plugin plugin=plugins.get(packageId);
        return plugin.getClassLoader();
    }
}
