/*
 * A per-version folder inside a PluginDir, created on construction. It hands out its APK file, opt
 * and lib subfolders and a plugin_desc.config file, each created on first request. The APK file is
 * named from the PluginConfig when one was supplied, otherwise from the plugin name passed in.
 */
package com.alnovio.cooperation.container.bean;

import java.io.File;
import java.io.IOException;

public class PluginVersion extends File {
    private String pluginName;

    public PluginVersion(PluginDir pluginDir, PluginConfig config) {
        this(pluginDir, config.getVersion(), config.getName());
        // Set after the delegated constructor returns, so that constructor runs while mConfig is
        // still null.
        this.mConfig = config;
    }

    PluginVersion(PluginDir pluginDir, String version, String pluginName) {
        super(pluginDir, version);
        this.pluginName = pluginName;
        if (!exists()) {
            mkdirs();
        }
    }

    private PluginConfig mConfig;

    /**
     * Creates an empty file when it is missing, so the file exists afterwards unless creation
     * failed. For example, config name content.apk under version 001 gives .../001/content.apk.
     */
    public File getApk() {
        String apkName = mConfig == null ? pluginName : mConfig.getName();
        File apk = new File(this, apkName);

        if (!apk.exists()) {
            try {
                apk.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return apk;
    }

    public String getApkPath() {
        File apk = getApk();
        if (apk == null) {
            return "";
        }
        return apk.getAbsolutePath();
    }

    public String getOptDir() {
        File file = new File(this, "opt");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public String getlibDir() {
        File file = new File(this, "lib");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Returns null only when creating the file throws.
     */
    public File configFile() {
        File config = new File(this, "plugin_desc.config");
        try {
            if (!config.exists()) {
                config.createNewFile();
            }
            return config;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


}
