package com.alnovio.cooperation.container.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Reads and writes single keys of a properties file.
 */
public class PropertiesUtil {

    private PropertiesUtil() {
    }

    /**
     * The value of key, or null when the key is absent or the file cannot be read.
     */
    public static String getProperties(File file, String key) {
        return load(file).getProperty(key);
    }

    /**
     * Sets key to value and keeps the file's other keys.
     */
    public static void setProperties(File file, String key, String value) {
        Properties properties = load(file);
        properties.setProperty(key, value);
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static Properties load(File file) {
        Properties properties = new Properties();
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return properties;
    }
}
