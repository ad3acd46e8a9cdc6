/*
 * Holds parallel per-package tables read at the same index, so index 3 selects channel "143", game
 * ID "127008263" and package "com.meldarel.sm.vf"; MainActivity reads the channel and game tables.
 */
package com.meldarel.scc.bh;

public class PackageParams {
    public static String[] channelIDs = {"140", "141", "142", "143", "144"};
    public static String[] GameIDs = {"127008260", "127008261", "127008262", "127008263", "127008264"};
    public static String[] ProductCodes = {"YOUR_PRODUCT_CODE_1",
            "YOUR_PRODUCT_CODE_2",
            "YOUR_PRODUCT_CODE_3",
            "YOUR_PRODUCT_CODE_4",
            "YOUR_PRODUCT_CODE_5"};
    public static String[] ProductKeys = {"YOUR_PRODUCT_KEY_1", "YOUR_PRODUCT_KEY_2", "YOUR_PRODUCT_KEY_3", "YOUR_PRODUCT_KEY_4", "YOUR_PRODUCT_KEY_5"};
    public static String[] PackageNames = {"com.meldarel.scc.bh", "com.meldarel.hg.tg", "com.meldarel.glz.ei", "com.meldarel.sm.vf", "com.meldarel.xd.dz"};
}
