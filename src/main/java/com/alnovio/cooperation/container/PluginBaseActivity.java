/*
 * Base Activity for plugin screens: it reports the class loader, resources, assets and theme that
 * PluginManager holds for the package id the subclass supplies, falling back to the Activity's own
 * when the manager returns null, and reroutes explicit activity starts through one fixed action.
 */
package com.alnovio.cooperation.container;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;

import com.alnovio.cooperation.internal.PluginInstrumentation;
import com.alnovio.cooperation.internal.PluginManager;

public abstract class PluginBaseActivity extends FragmentActivity {

    /**
     * intent-filter 动作名称
     */
    private static final String ACTION = "com.alnovio.cooperation.action.startactivity";

    @Override
    public void startActivity(Intent intent) {
        // Throws NullPointerException for an intent without an explicit component. Extras, flags
        // and data of the caller's intent are dropped, and only the class name travels under
        // REAL_CLASSNAME.
        String realClassName = intent.getComponent().getClassName();
        // The new implicit intent is resolved by the component whose intent-filter declares
        // ACTION, and that component receives the target class name under REAL_CLASSNAME.
        intent = new Intent(ACTION);
        intent.putExtra(PluginInstrumentation.REAL_CLASSNAME, realClassName);
        super.startActivity(intent);
    }
    /**
     * 3.找到加载类的类加载器. R ===> classloader
     */
    @Override
    public ClassLoader getClassLoader() {
        ClassLoader classLoader = PluginManager.getInstance()
                .getClassLoader(getPackageId());
        return classLoader == null ? super.getClassLoader() : classLoader;
    }

    /**
     * 4.得到插件的resource. R===>
     */
    @Override
    public Resources getResources() {
        Resources resource = PluginManager.getInstance().getResource(getPackageId());
        return resource == null ? super.getResources() : resource;
    }

    @Override
    public AssetManager getAssets() {
        // Derived from getResources so the assets match the plugin or host resources chosen there.
        return getResources().getAssets();
    }

    @Override
    public Resources.Theme getTheme() {
        Resources.Theme theme = PluginManager.getInstance().getTheme(getPackageId());
        return theme == null ? super.getTheme() : theme;
    }


    /**
     * Key used for each PluginManager lookup in this class.
     */
    abstract protected String getPackageId();
}
