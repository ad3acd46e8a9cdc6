/*
 * Describes one plugin APK (file name, download URL, entry class, version, assets path, package,
 * md5 and base/so/res/code flags) and loads such descriptions with Gson. parseConfig(String) turns
 * JSON text into a list of entries. parseConfig(Reader) turns a reader, such as the one
 * parseConfig4Assets returns, into an AllPluginConfig holding base and other maps. compareConfig
 * ranks an old entry against a new one by name, then by version, and the two properties readers
 * pull sdkVersion and coreVersion from the bundled version file.
 */
package com.alnovio.cooperation.container.bean;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class PluginConfig {
    /**
     * Paths inside the app's assets. SDK_VERSION_PATH is the file that both properties readers
     * below open.
     */
    public static final String TT_CONFIG_JSON = "xtt_config/tt_config.json";
    public static final String SDK_VERSION_PATH = "xtt_config/xtt_version.config";
    public static final String SDK_ICON = "xtt_config/super_sdk_logo_icon.png";
    /**
     * Result codes of compareConfig: 1 when the names differ, 2 when names and versions both
     * match, 3 when only the versions differ.
     */
    public static final int NAME_NOT_EQUALS = 1;
    public static final int VERSON_SAME = 2;
    public static final int VERSION_NOT_EQUALS = 3;
    /**
     * name-----apk文件名
     */
    private String name;
    /**
     * 下载链接地址
     */
    private String downloadUrl;
    /**
     * 主入口
     */
    private String enter;
    /**
     * Compared by exact string equality in compareConfig, so 001 and 1 count as different
     * versions.
     */
    private String version;
    /**
     * apk路径
     */
    private String assetsPath;
    /**
     * 包名
     */
    private String packageId;
    /**
     * md5
     */
    private String md5;
    /**
     * 是否基础模块
     */
    private boolean isBase;
    private boolean hasSoLib;
    private boolean hasRes;
    private boolean hasCode;

    public boolean isBase() {
        return isBase;
    }

    /**
     * Package-private like several setters here, so code outside this package cannot change these
     * fields through them. Gson fills the fields by reflection on their names instead.
     */
    void setBase(boolean base) {
        isBase = base;
    }

    public boolean isHasSoLib() {
        return hasSoLib;
    }

    public void setHasSoLib(boolean hasSoLib) {
        this.hasSoLib = hasSoLib;
    }

    public boolean isHasRes() {
        return hasRes;
    }

    public void setHasRes(boolean hasRes) {
        this.hasRes = hasRes;
    }

    public boolean isHasCode() {
        return hasCode;
    }

    public void setHasCode(boolean hasCode) {
        this.hasCode = hasCode;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getAssetsPath() {
        return assetsPath;
    }

    void setAssetsPath(String assetsPath) {
        this.assetsPath = assetsPath;
    }

    public void setEnter(String enter) {
        this.enter = enter;
    }

    public String getEnter() {
        return enter;
    }

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    void setVersion(String version) {
        this.version = version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    void setMd5(String md5) {
        this.md5 = md5;
    }

    void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    @Override
    public String toString() {
        return "PluginItemConfig{" +
                "name='" + name + '\'' +
                ", version='" + version + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", md5='" + md5 + '\'' +
                ", enter='" + enter + '\'' +
                ", assetsPath='" + assetsPath + '\'' +
                ", packageId='" + packageId + '\'' +
                '}';
    }

    /**
     * Names are checked first, so a differing name returns NAME_NOT_EQUALS whatever the versions
     * are. Example: old content.apk 001 against new content.apk 002 gives VERSION_NOT_EQUALS (3).
     * Both arguments, the old name and the old version must be non-null, because equals is called
     * on them.
     */
    public static int compareConfig(PluginConfig configold, PluginConfig confignew) {

        if (!configold.name.equals(confignew.name)) {
            return NAME_NOT_EQUALS;
        } else {
            if (configold.version.equals(confignew.version)) {
                return VERSON_SAME;
            } else {
                return VERSION_NOT_EQUALS;
            }

        }

    }


    public static List<PluginConfig> parseConfig(String json) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // PluginConfig objects rather than plain maps.
        java.lang.reflect.Type type = new TypeToken<List<PluginConfig>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Expects a JSON object with base and other keys. The reader is not closed here, so the caller
     * owns it.
     */
    public static AllPluginConfig parseConfig(Reader reader) {
        Gson gson = new Gson();
        return gson.fromJson(reader, AllPluginConfig.class);
    }

    /**
     * Only the content entry is marked base. Passing the maps to AllPluginConfig copies other into
     * base, so the JSON lists content and replace under base and replace again under other.
     * TreeMap sorts the keys within each map.
     */
    public static String GenerateJsonFromConfig() {
        PluginConfig contentConfig = new PluginConfig();
        contentConfig.setName("content.apk");
        contentConfig.setPackageId("com.alnovio.cooperation.content");
        contentConfig.setAssetsPath("xapk/");
        contentConfig.setVersion("001");
        contentConfig.setMd5("xxxxx");
        contentConfig.setDownloadUrl("http://3333");
        contentConfig.setEnter("com.alnovio.cooperation.content.DefaultSDKApi");
        contentConfig.setBase(true);

        PluginConfig replaceConfig = new PluginConfig();
        replaceConfig.setName("replace.apk");
        replaceConfig.setPackageId("com.alnovio.cooperation.replace");
        replaceConfig.setAssetsPath("xapk/");
        replaceConfig.setVersion("001");
        replaceConfig.setMd5("xxxxx");
        replaceConfig.setDownloadUrl("http://3333");
        replaceConfig.setEnter("com.alnovio.cooperation.replace.DefaultReplaceApi");

        Map<String, PluginConfig> base = new TreeMap<String, PluginConfig>();
        base.put("content", contentConfig);

        Map<String, PluginConfig> other = new TreeMap<String, PluginConfig>();
        other.put("replace", replaceConfig);

        AllPluginConfig allPluginConfig = new AllPluginConfig(base, other);
        Gson gson = new Gson();
        return gson.toJson(allPluginConfig);
    }

    /**
     * The only constructor takes arguments, so objects Gson builds in parseConfig(Reader) never
     * run it. They skip the merge and keep base and other exactly as the JSON gives them.
     */
    public static class AllPluginConfig {

        /**
         * 基础模块
         */
        private Map<String, PluginConfig> base;
        //非基础模块
        private Map<String, PluginConfig> other;

        /**
         * putAll changes the caller's base map in place. On a shared key, the entry from other
         * replaces the base one.
         */
        public AllPluginConfig(Map<String, PluginConfig> base, Map<String, PluginConfig> other) {
            this.base = base;
            this.other = other;
            base.putAll(other);
        }

        public Map<String, PluginConfig> getBase() {
            return base;
        }

        public Map<String, PluginConfig> getOther() {
            return other;
        }
    }

    public static void main(String[] args) {
        String jsonFromConfig = GenerateJsonFromConfig();

        System.out.println("jsonFromConfig = " + jsonFromConfig);
    }

    /**
     * Wraps the opened asset stream using the platform default charset, and the caller must close
     * the returned reader. On IOException the error is only printed and null is returned.
     */
    public static Reader parseConfig4Assets(Context context, String assetsPath) {
        InputStream stream = null;
        try {
            stream = context.getAssets().open(assetsPath);
            return new InputStreamReader(stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * try-with-resources closes the asset stream. Returns null when the file is missing or
     * unreadable or has no sdkVersion key.
     */
    public static String parseSdk4Assets(Context context) {
        try (InputStream stream = context.getAssets().open(SDK_VERSION_PATH)) {
            Properties properties = new Properties();
            properties.load(stream);
            return properties.getProperty("sdkVersion");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reopens and reparses the same version file on every call, reading the coreVersion key under
     * the same null rules as parseSdk4Assets.
     */
    public static String parseCoreVersion4Assets(Context context) {
        try (InputStream stream = context.getAssets().open(SDK_VERSION_PATH)) {
            Properties properties = new Properties();
            properties.load(stream);
            return properties.getProperty("coreVersion");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
