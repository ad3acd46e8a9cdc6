package com.alnovio.cooperation.internal;

import com.alnovio.cooperation.container.bean.PluginDir;
import com.alnovio.cooperation.container.bean.PluginRepositories;
import com.alnovio.cooperation.container.util.PropertiesUtil;

/**
 * Keeps each plugin's version records (current, old) and its base flag in the plugin dir's
 * config file.
 */
public class VersionManager {
    public static final String CUR_VERSION = "curVersion";
    public static final String IS_BASE_PLUGIN = "isBasePlugin";

    private static final VersionManager instance = new VersionManager();

    private VersionManager() {
    }

    public static VersionManager getInstance() {
        return instance;
    }

    public void writeCurVersion(PluginDir pluginDir, String curVersion) {
        PropertiesUtil.setProperties(pluginDir.configFile(), CUR_VERSION, curVersion);
    }

    /**
     * The current version, if any, is kept as the old one before version becomes current.
     */
    public void updateCurVersion(PluginDir pluginDir, String version) {
        String current = PropertiesUtil.getProperties(pluginDir.configFile(), CUR_VERSION);
        if (current != null) {
            PropertiesUtil.setProperties(pluginDir.configFile(), PluginRepositories.OLD_VERSION, current);
        }
        writeCurVersion(pluginDir, version);
    }

    /**
     * The old version becomes current again. Without an old version nothing changes.
     */
    public void rollback(PluginDir pluginDir) {
        String old = PropertiesUtil.getProperties(pluginDir.configFile(), PluginRepositories.OLD_VERSION);
        if (old != null) {
            writeCurVersion(pluginDir, old);
        }
    }

    public void writeIsBasePlugin(PluginDir pluginDir, boolean isBase) {
        PropertiesUtil.setProperties(pluginDir.configFile(), IS_BASE_PLUGIN, String.valueOf(isBase));
    }

    public boolean isBasePlugin(PluginDir pluginDir) {
        return Boolean.parseBoolean(PropertiesUtil.getProperties(pluginDir.configFile(), IS_BASE_PLUGIN));
    }
}
