package com.alnovio.cooperation.internal;

import android.content.Context;
import android.content.res.Resources;

import com.alnovio.cooperation.container.bean.PluginConfig;
import com.alnovio.cooperation.container.exception.SDKException;
import com.alnovio.cooperation.container.util.log.Logger;

import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Installs the plugins named in assets xtt_config/tt_config.json, loads the base ones at prepare
 * and the others on demand, and keeps the loaded ones by package id.
 */
public class PluginManager {
    private static final String TAG = "PluginManager";
    private static final PluginManager instance = new PluginManager();

    private Context appContext;
    private DispatchClassLoader dispatchClassLoader;
    private final Map<String, PluginConfig> configs = new LinkedHashMap<>();
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        return instance;
    }

    /**
     * Reads the plugin config from assets, installs every entry whose version is not on disk yet
     * and loads the base entries. A missing config leaves no plugin loaded.
     */
    public void prepare(Context context, boolean replaceClassLoader) {
        appContext = context.getApplicationContext();
        dispatchClassLoader = new DispatchClassLoader(context.getClassLoader());
        configs.clear();
        plugins.clear();
        Reader reader = PluginConfig.parseConfig4Assets(appContext, PluginConfig.TT_CONFIG_JSON);
        if (reader == null) {
            Logger.e(TAG, "no plugin config in assets");
            return;
        }
        try (Reader config = reader) {
            PluginConfig.AllPluginConfig all = PluginConfig.parseConfig(config);
            putConfigs(all.getBase());
            putConfigs(all.getOther());
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (PluginConfig config : configs.values()) {
            Plugin plugin = install(config);
            if (plugin != null && config.isBase()) {
                load(plugin);
            }
        }
    }

    private void putConfigs(Map<String, PluginConfig> entries) {
        if (entries == null) {
            return;
        }
        for (PluginConfig config : entries.values()) {
            configs.put(config.getPackageId(), config);
        }
    }

    /**
     * Null when the plugin's apk could not be installed.
     */
    private Plugin install(PluginConfig config) {
        Plugin plugin = Plugin.prepare(appContext, config);
        if (!plugin.getPlguinFile().exists()) {
            final boolean[] installed = new boolean[1];
            new CopyRunnable(appContext, config, new RunnableCallback() {
                @Override
                public void done(boolean result) {
                    installed[0] = result;
                }
            }).run();
            if (!installed[0]) {
                Logger.e(TAG, "install failed: " + config);
                return null;
            }
        }
        return plugin;
    }

    private void load(Plugin plugin) {
        PluginLoader loader = new PluginLoader();
        plugin.setmLoader(loader);
        loader.loadPlugin(appContext, plugin);
        plugins.put(plugin.getConfig().getPackageId(), plugin);
    }

    public DispatchClassLoader getDispatchClassLoader() {
        return dispatchClassLoader;
    }

    public Plugin getPlugin(String packageId) {
        return plugins.get(packageId);
    }

    public Map<String, Plugin> getPlugins() {
        return plugins;
    }

    public ClassLoader getClassLoader(String packageId) {
        Plugin plugin = plugins.get(packageId);
        return plugin == null ? null : plugin.getClassLoader();
    }

    public Resources getResource(String packageId) {
        Plugin plugin = plugins.get(packageId);
        return plugin == null ? null : plugin.getResources();
    }

    public Resources.Theme getTheme(String packageId) {
        Plugin plugin = plugins.get(packageId);
        return plugin == null ? null : plugin.getTheme();
    }

    /**
     * Installs and loads a non-base entry of the config. Unknown ids, base entries and plugins
     * already loaded are left as they are.
     */
    public void lazyLoad(String packageId) {
        PluginConfig config = configs.get(packageId);
        if (config == null || config.isBase() || plugins.containsKey(packageId)) {
            Logger.w(TAG, "lazyLoad skipped: " + packageId);
            return;
        }
        Plugin plugin = install(config);
        if (plugin != null) {
            load(plugin);
        }
    }

    /**
     * Calls the public no-argument method functionName on a new instance of the loaded plugin's
     * enter class.
     */
    public void execute(String packageId, String functionName) {
        Plugin plugin = plugins.get(packageId);
        if (plugin == null) {
            throw new SDKException("plugin not loaded: " + packageId);
        }
        try {
            Class<?> enter = plugin.getClassLoader().loadClass(plugin.getConfig().getEnter());
            enter.getMethod(functionName).invoke(enter.newInstance());
        } catch (Exception e) {
            throw new SDKException(e);
        }
    }

    public void unloadPlugin(String packageId) {
        plugins.remove(packageId);
    }
}
