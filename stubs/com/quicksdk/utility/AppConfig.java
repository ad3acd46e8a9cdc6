// Stand-in for QuickSDK's AppConfig (channel SDK, not served by any registry here): only the
// product code that the downloader asks for. No product code is configured here, so it is empty.
package com.quicksdk.utility;

public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    private String productCode = "";

    public static AppConfig getInstance() {
        return instance;
    }

    public String getProductCode() {
        return productCode;
    }
}
