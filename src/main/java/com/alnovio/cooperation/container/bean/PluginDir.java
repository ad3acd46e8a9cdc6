/*
 * A folder under the plugin repository for one plugin, named by the part of the plugin name before
 * its first dot and created on construction. Its version subfolders are handed out as
 * PluginVersion objects, which carry the full plugin name for their APK file. Current-version,
 * rollback and base-plugin state is read and written through the VersionManager singleton, with
 * this folder passed in.
 */
package com.alnovio.cooperation.container.bean;

import android.content.Context;
import android.text.TextUtils;

import com.alnovio.cooperation.container.util.FileUtils;
import com.alnovio.cooperation.internal.VersionManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 插件目录
 */
public class PluginDir extends File {
    public static final String PLUGIN_CONFIG_CONFIG = "plugin_config.config";
    private String pluginName;

    public PluginDir(Context context, String name) {
        // prepare runs as the argument of super, so the repository root exists before this
        // subfolder is created beneath it.
        super(PluginRepositories.prepare(context), splitName(name));
        this.pluginName = name;
        if (!exists()) {
            mkdirs();
        }

    }


    /**
     * Keeps the text before the first dot. content.apk gives content, and a name without a dot
     * stays whole. Both .apk and ... give an empty string: the first leaves an empty part before
     * the dot, and the second splits into no parts at all.
     */
    private static String splitName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String[] split = name.split("\\.");
        if (split.length == 0) {
            return "";
        }
        return split[0];
    }


    /**
     * 清空当前目录
     */
    public boolean clean() {
        return FileUtils.deleteDir(this);
    }

    /**
     * 根据版本号删除文件
     */
    public boolean deleteVersion(String version) {
        // Building the PluginVersion creates the version folder if it is missing, just before it
        // is deleted.
        PluginVersion pluginVersion = getPluginVersion(version);
        return FileUtils.deleteDir(pluginVersion);

    }

    public List<PluginVersion> listVesion() {
        List<PluginVersion> c = new ArrayList<>();
        File[] files = listFiles();
        if (files == null || files.length == 0) {
            return c;
        }
        // Files sort lexicographically by path, so 002 comes before 010 but 10 comes before 9.
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                c.add(new PluginVersion(this, file.getName(), pluginName));
            }
        }
        return c;
    }

    /**
     * Creates an empty plugin_config.config on first use. A creation failure is only printed, and
     * the File is still returned.
     */
    public File configFile() {
        File version = new File(this, PLUGIN_CONFIG_CONFIG);
        if (!version.exists()) {
            try {
                version.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    public PluginVersion getPluginVersion(String version) {
        return new PluginVersion(this, version, pluginName);
    }


    public void writeCurVersion(String curVersion) {
        VersionManager.getInstance().writeCurVersion(this, curVersion);
    }

    public void rollback() {
        VersionManager.getInstance().rollback(this);
    }

    public void setBasePlugin(boolean isBase) {
        VersionManager.getInstance().writeIsBasePlugin(this, isBase);
    }

    public boolean isBasePlugin() {
        return VersionManager.getInstance().isBasePlugin(this);
    }

    public void updateCurrentVersion(String version) {
        VersionManager.getInstance().updateCurVersion(this, version);
    }


}
