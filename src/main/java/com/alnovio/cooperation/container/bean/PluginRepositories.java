/*
 * The root plugin folder, tt_plugins under the app's data directory. It holds one PluginDir per
 * plugin plus repository-wide files: two JSON configs, data.bin and a properties file with
 * sdkVersion and coreVersion. Outside this class, prepare is the only way to get an instance, and
 * it creates the folder. The config file getters create empty files on demand. Plugin folders are
 * listed in sorted order and split into base and other groups by asking VersionManager about each
 * one.
 */
package com.alnovio.cooperation.container.bean;

import android.content.Context;

import com.alnovio.cooperation.container.util.FileUtils;
import com.alnovio.cooperation.container.util.PropertiesUtil;
import com.alnovio.cooperation.internal.VersionManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PluginRepositories extends File {
    private static final String TAG = "PluginRepositories";
    private static final String TT_PLUGINS = "tt_plugins";
    private static final String TT_CONFIG = "tt_config.json";
    private static final String TT_NEW_CONFIG = "tt_new_config.json";
    private static final String SDKVERSION_CONFIG = "sdk_version.properties";
    public static final String SDK_VERSION = "sdkVersion";
    public static final String CORE_VERSION = "coreVersion";
    public static final String OLD_VERSION = "oldVersion";
    /**
     * Caches the last value read by getSdkVersion, which writeSdkVersion compares against. Before
     * any read it is null, so every write goes to disk.
     */
    private String sdkVersion;

    private PluginRepositories(Context context) {
        super(context.getApplicationInfo().dataDir, TT_PLUGINS);
    }

    public static PluginRepositories prepare(Context context) {
        PluginRepositories dir = new PluginRepositories(context);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Checks a fresh instance for the same context rather than this one, and does not create the
     * folder. A missing folder lists as null and counts as empty. Any entry counts, so a lone
     * tt_config.json makes the repository non-empty.
     */
    public boolean isEmpty(Context context) {
        PluginRepositories repositories = new PluginRepositories(context);
        File[] pluginNames = repositories.listFiles();
        if (pluginNames == null || pluginNames.length == 0) {
            return true;
        }
        return false;
    }



    public File configFile() {
        File config = new File(this, TT_CONFIG);
        try {
            if (!config.exists()) {
                config.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return config;
    }

    public File serverConfigFile() {
        File config = new File(this, TT_NEW_CONFIG);

        try {
            if (!config.exists()) {
                config.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * Unlike the other file getters, this one does not create the file.
     */
    public File binConfigFile() {
        return new File(this, "data.bin");
    }

    public File sdkVersionFile() {
        File config = new File(this, SDKVERSION_CONFIG);

        try {
            if (!config.exists()) {
                config.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return config;
    }


    /**
     * Matches any entry by exact name, including plain files. Plugin folders carry the trimmed
     * name, so content matches but content.apk does not.
     */
    public boolean checkPlguinExistsByName(String name) {
        File[] files = listFiles();

        if (files != null && files.length != 0) {

            for (File file : files) {
                if (file.getName().equals(name)) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Each PluginDir is rebuilt from the folder name, so the plugin name it carries is the folder
     * name, not an APK file name.
     */
    public List<PluginDir> getPluginDirs(Context context) {
        List<PluginDir> list = new ArrayList<>();
        File[] listFiles = listFiles();
        if (listFiles == null || listFiles.length == 0) {
            return list;
        }


        Arrays.sort(listFiles);
        for (File listFile : listFiles) {

            if (listFile.isDirectory()) {
                list.add(new PluginDir(context, listFile.getName()));
            }
        }

        return list;
    }

    /**
     * Calls VersionManager once per plugin folder. getOtherPluginDirs keeps the complement of this
     * list.
     */
    public List<PluginDir> getBasePluginDirs(Context context) {
        List<PluginDir> baseList = new ArrayList<>();
        List<PluginDir> list = getPluginDirs(context);
        for (PluginDir pd : list) {
            boolean isBasePlugin = VersionManager.getInstance().isBasePlugin(pd);
            if (isBasePlugin) {
                baseList.add(pd);
            }
        }
        return baseList;
    }

    public String getSdkVersion() {
        sdkVersion = PropertiesUtil.getProperties(sdkVersionFile(), SDK_VERSION);
        return sdkVersion;
    }

    /**
     * Skips the write when the value equals the cached one. A null argument throws, because equals
     * is called on it.
     */
    public void writeSdkVersion(String sdkVersion) {
        if (sdkVersion.equals(this.sdkVersion)) {
            return;
        }
        PropertiesUtil.setProperties(sdkVersionFile(), SDK_VERSION, sdkVersion);
    }

    public String getCoreVersion() {
        return PropertiesUtil.getProperties(sdkVersionFile(), CORE_VERSION);
    }

    public void writeCoreVersion(String coreVersion) {
        PropertiesUtil.setProperties(sdkVersionFile(), CORE_VERSION, coreVersion);
    }

    public List<PluginDir> getOtherPluginDirs(Context context) {
        List<PluginDir> otherList = new ArrayList<>();
        List<PluginDir> list = getPluginDirs(context);
        for (PluginDir pd : list) {
            boolean isBasePlugin = VersionManager.getInstance().isBasePlugin(pd);
            if (!isBasePlugin) {
                otherList.add(pd);
            }
        }
        return otherList;
    }

    /**
     * Deletes the root folder itself, config files included. The file getters do not recreate the
     * folder, so call prepare again before using them.
     */
    public boolean cleanRepo(Context context) {
        return FileUtils.deleteDir(this);
    }

    /**
     * Returns false when the root is empty, missing or has no entry with exactly this name.
     * Otherwise returns the delete result for the first match.
     */
    public boolean deletePlugin(Context context, String name) {
        File[] files = listFiles();
        if (files == null || files.length == 0) {
            return false;
        }
        for (File file : files) {
            if (name.equals(file.getName())) {
                return FileUtils.deleteDir(file);
            }
        }
        return false;
    }


}
