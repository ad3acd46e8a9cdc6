/*
 * Holds one plugin's install location and its loaded runtime pieces. Construction through prepare
 * resolves the plugin and version directories, records whether any version was already present,
 * and fixes the file that install copies into. The class loader, resources, theme and asset
 * manager start null. PluginLoader.loadPlugin fills them in, reading the file, opt and lib paths
 * from here.
 */
package com.alnovio.cooperation.internal;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.alnovio.cooperation.container.bean.PluginConfig;
import com.alnovio.cooperation.container.bean.PluginDir;
import com.alnovio.cooperation.container.bean.PluginVersion;
import com.alnovio.cooperation.container.util.FileUtils;
import com.alnovio.cooperation.container.util.log.Logger;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public class Plugin {
    private static final String TAG = "Plugin";
    PluginConfig mConfig;
    /**
     * Lives inside the version directory and is named after the plugin, so each version gets its
     * own copy.
     */
    private File plguinFile;
    private Context appContext;
    private PluginVersion pluginVersion;
    /**
     * Set false only in init, when the plugin directory lists no versions; install does not change
     * it.
     */
    private boolean isInstall=true;
    private PluginLoader mLoader;
    private ClassLoader classLoader;
    private Resources resources;
    private Resources.Theme theme;
    private AssetManager assetManager;

    private Plugin(Context context, PluginConfig config) {
        appContext = context.getApplicationContext();
        this.mConfig = config;
        init();
    }

    public PluginConfig getConfig() {
        return mConfig;
    }

    public static Plugin prepare(Context appContext, PluginConfig config){
        return new Plugin(appContext,config);
    }
    /**
     * A failed copy is only logged, so callers cannot detect it from this method.
     */
    public void install(InputStream in){
        boolean res = FileUtils.copytoFile(in, plguinFile);
        Logger.d(TAG,"install plugin to dest ret"+res);
    }
    private void init(){
        PluginDir pluginDir=new PluginDir(appContext,mConfig.getName());
        List<PluginVersion> allVersions = pluginDir.listVesion();
        if(allVersions.size()==0){
            isInstall=false;
        }
        // The version directory is created on demand so the copy in install has a place to land.
        pluginVersion =new PluginVersion(pluginDir,mConfig);
        if(!pluginVersion.exists())pluginVersion.mkdirs();

        plguinFile=new File(pluginVersion,mConfig.getName());
    }
    public boolean isInstall() {
        return isInstall;
    }
    public String getVersion() {
        return mConfig==null?"":mConfig.getVersion();
    }

    public String getOptPath(){
        return pluginVersion.getOptDir();
    }
    public String getLibPath(){
        return pluginVersion.getlibDir();
    }
    public File getPlguinFile() {
        return plguinFile;
    }

    public Resources.Theme getTheme() {
        return theme;
    }

    public void setTheme(Resources.Theme theme) {
        this.theme = theme;
    }

    public PluginLoader getmLoader() {
        return mLoader;
    }

    public void setmLoader(PluginLoader mLoader) {
        this.mLoader = mLoader;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public Resources getResources() {
        return resources;
    }

    public void setResources(Resources resources) {
        this.resources = resources;
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    public void setAssetManager(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    @Override
    public String toString() {
        return "Plugin{" +
                "mConfig=" + mConfig +
                '}';
    }
}
