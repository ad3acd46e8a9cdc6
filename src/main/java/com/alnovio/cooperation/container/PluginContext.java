/*
 * A Context wrapper that gives plugin code the class loader and resources PluginManager stores for
 * one package id, falling back to the wrapped context when none is registered.
 */
package com.alnovio.cooperation.container;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.alnovio.cooperation.internal.PluginManager;

/**
 * 5. 得到正确的上下文环境, 宿主读到class, resource, 资源的水平的上下文环境
 */
public class PluginContext extends ContextWrapper {

    private String packageId;

    public PluginContext(Context base, String packageId) {
        super(base);
        this.packageId = packageId;
    }

    /**
     * 得到插件的resource. R===>
     */
    @Override
    public Resources getResources() {
        Resources resource = PluginManager.getInstance().getResource(packageId);
        return resource == null ? super.getResources() : resource;
    }

    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    /**
     * 3.找到加载类的类加载器. R ===> classloader
     */
    @Override
    public ClassLoader getClassLoader() {
        ClassLoader classLoader = PluginManager.getInstance()
                .getClassLoader(packageId);
        return classLoader == null ? super.getClassLoader() : classLoader;
    }


    @Override
    public Resources.Theme getTheme() {
        // Each call creates a new theme, so changes made to a returned theme are not seen by later
        // calls.
        Resources.Theme theme = getResources().newTheme();
        // Device-default style from API level 14 on, the base platform theme below it; if applying
        // the style fails, the theme is returned unstyled.
        int themeId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? android.R.style.Theme_DeviceDefault : android.R.style.Theme;
        try {
            theme.applyStyle(themeId, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return theme;
    }

    // orientation: 横竖屏代码
    public void updateOrientation(int orientation) {
        // Edits the configuration of whichever resources getResources returns, the plugin's or the
        // wrapped context's, and pushes it back with the current display metrics.
        Configuration configuration = getResources().getConfiguration();
        configuration.orientation = orientation;

        getResources().updateConfiguration(configuration,
                getResources().getDisplayMetrics());
    }
}
