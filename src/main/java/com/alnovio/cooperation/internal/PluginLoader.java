/*
 * Builds a plugin's runtime pieces from its installed file and stores them on the Plugin. These
 * are a class loader whose parent is the dispatch loader, an AssetManager pointed at the plugin
 * file, Resources sharing the host's display metrics and configuration, and a theme based on the
 * host theme.
 */
package com.alnovio.cooperation.internal;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import com.alnovio.cooperation.container.util.log.Logger;

import java.lang.reflect.Method;

public class PluginLoader {
    private static final String TAG = "TTSDK:PluginLoader";

    public final Plugin loadPlugin(Context appContext, Plugin plugin){
        //用于加载文件的ClassLoaderClassLoader
        PluginClassLoader pcl= new PluginClassLoader(plugin.getPlguinFile().getAbsolutePath(), plugin.getOptPath(), plugin.getLibPath(), PluginManager.getInstance().getDispatchClassLoader());
        plugin.setClassLoader(pcl);

        AssetManager assetManager=null;
        try {
            // addAssetPath is reached by reflection; on failure the error is only logged, and a
            // null or pathless manager is still stored below.
            assetManager =AssetManager.class.newInstance();
            Method  method = assetManager.getClass().getMethod(
                    "addAssetPath", String.class);
            method.invoke(assetManager,plugin.getPlguinFile().getAbsolutePath());
        } catch (Exception e) {
            Logger.e(TAG," create AssetManager Exception:"+e+" plguin= "+plugin);
        }
        plugin.setAssetManager(assetManager);

        Resources  hostResources =appContext.getResources();
        Resources resources=new Resources(assetManager,hostResources.getDisplayMetrics(), hostResources.getConfiguration());

        Resources.Theme theme=resources.newTheme();
        // The host theme is copied first, then the device default style is applied with force set,
        // overriding matching attributes.
        theme.setTo(appContext.getTheme());
        int themeId =Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? android.R.style.Theme_DeviceDefault :
                android.R.style.Theme;
        try {
            theme.applyStyle(themeId, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        plugin.setResources(resources);
        plugin.setTheme(theme);
        return plugin;
    }
}
