/*
 * Singleton entry point of the SDK: prepare, called with the Application, loads the plugin with
 * the default package id, instantiates the class named by that plugin's config entry and keeps it
 * as the delegate. The other interface methods forward to that delegate, so calling them before a
 * successful prepare fails with NullPointerException, except the Activity callback hooks, which do
 * nothing until then. init and uninit wrap the caller's callback to track whether initialisation
 * succeeded, so a repeated init is answered locally.
 */
package com.alnovio.cooperation.container;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.alnovio.cooperation.container.bean.GameInfo;
import com.alnovio.cooperation.container.bean.PayInfo;
import com.alnovio.cooperation.container.bean.RealName;
import com.alnovio.cooperation.container.exception.SDKException;
import com.alnovio.cooperation.container.util.log.Logger;
import com.alnovio.cooperation.internal.OpenPlugin;
import com.alnovio.cooperation.internal.Plugin;
import com.alnovio.cooperation.internal.PluginManager;
import com.alnovio.cooperation.internal.SDKExceptionHandler;

import java.util.Map;

public class TTSDKV2 implements ITTSDKV2 {

    /**
     * Package id of the plugin that holds the real SDK implementation.
     */
    private final static String DEFAULT_PLUGIN_PACKAGEID = "com.alnovio.cooperation.content";

    private static final String TAG = "TTSDK";

    public static final int ORIENTATION_PORTRAIT = Configuration.ORIENTATION_PORTRAIT;
    public static final int ORIENTATION_LANDSCAPE = Configuration.ORIENTATION_LANDSCAPE;

    private static TTSDKV2 instance = new TTSDKV2();
    /**
     * Null until prepare succeeds.
     */
    private ITTSDKV2 sdkImpl;
    /**
     * True after the delegate reports code 0 to init, false again after uninit reports code 0; any
     * other code leaves it as it was.
     */
    private boolean isInit;

    private TTSDKV2() {
    }

    public static TTSDKV2 getInstance() {
        return instance;
    }

    @Override
    public void prepare(Context context) {
        // Logger is prepared and SDKExceptionHandler created before the Application check, so they
        // run even when the check then throws.
        Logger.prepare(context);
        new SDKExceptionHandler();

        Logger.d(TAG, "prepare: ");
        // A plain Activity or other non-Application context is rejected with SDKException.
        if (!(context instanceof Application)) {
            throw new SDKException("must call sdk prepare in application");
        }
        OpenPlugin.prepare(context, false);

        // 从主content插件中加载SDK实现类
        Plugin plugin = PluginManager.getInstance().getPlugin(DEFAULT_PLUGIN_PACKAGEID);
        if (plugin == null) {
            throw new SDKException("plugin content is null");
        }
        try {
            // Any failure to load, instantiate or cast the entry class is rethrown as
            // SDKException, leaving sdkImpl unchanged.
            sdkImpl = (ITTSDKV2) plugin.getClassLoader()
                    .loadClass(plugin.getConfig().getEnter())
                    .newInstance();
        } catch (Exception e) {
            throw new SDKException(e);
        }
        // The delegate gets the same Application context for its own preparation.
        sdkImpl.prepare(context);
    }

    @Override
    public void init(final Activity activity, GameInfo gameInfo, boolean debug, int orientation, final SdkCallback<String> callback) {
        Logger.d(TAG, "init: ");
        // A null GameInfo becomes a default-constructed one before it is handed to the delegate.
        if (gameInfo == null) {
            gameInfo = new GameInfo();
        }
        if (isInit) {
            Logger.d(TAG, "isInit: " + isInit);
            // Calls onResult directly, not onCallback, so callbacks chained onto the caller's
            // callback with setCallback are skipped here; the callback must be non-null.
            callback.onResult(0, "already init");
            return;
        }
        sdkImpl.init(activity, gameInfo, debug, orientation,
                new SdkCallback<String>() {
                    @Override
                    protected boolean onResult(int result, String data) {
                        if (result == 0) {
                            isInit = true;
                        }
                        callback.onResult(result, data);
                        // The return value only matters when this wrapper is itself chained onto
                        // another callback, where false lets that chain go on.
                        return false;
                    }
                });
    }

    @Override
    public void uninit(Context context, final SdkCallback<String> callback) {
        sdkImpl.uninit(context,
                new SdkCallback<String>() {
                    @Override
                    protected boolean onResult(int result, String data) {
                        if (result == 0) {
                            // Cleared only on success, so after a failed uninit init keeps
                            // answering locally.
                            isInit = false;
                        }
                        callback.onResult(result, data);
                        return false;
                    }
                });
    }

    @Override
    public void login(Activity activity, String loginInfo, SdkCallback<String> callback) {
        Logger.d(TAG, "login:");
        // The login type string is passed through unchanged; no init check happens here.
        sdkImpl.login(activity, loginInfo, callback);
    }

    @Override
    public void setLogoutListener(SdkCallback<String> callback) {
        sdkImpl.setLogoutListener(callback);
    }

    @Override
    public void logout(Activity activity) {
        sdkImpl.logout(activity);
    }

    @Override
    public void kickOff(Activity activity) {
        sdkImpl.kickOff(activity);
    }

    @Override
    public void showFloatView(final Activity activity) {
        sdkImpl.showFloatView(activity);
    }

    @Override
    public void hideFloatView(final Activity activity) {
        sdkImpl.hideFloatView(activity);
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo, SdkCallback<String> callback) {
        sdkImpl.pay(activity, payInfo, callback);
    }

    @Override
    public boolean isLogin() {
        // Reflects only the delegate's login state; this class keeps none of its own.
        return sdkImpl.isLogin();
    }

    @Override
    public String getGameId() {
        return sdkImpl.getGameId();
    }

    @Override
    public String getUid() {
        return sdkImpl.getUid();
    }

    @Override
    public String getSession() {
        return sdkImpl.getSession();
    }

    @Override
    public String getCpId() {
        return sdkImpl.getCpId();
    }

    //获取平台用户账号
    @Override
    public String getAccountName() {
        return sdkImpl.getAccountName();
    }

    @Override
    public void submitGameRoleInfo(Activity activity, String roleId, int roleLevel, String roleName, String serverId, String serverName, int vipLevel, int balance, Long createTime, String ext1) {
        sdkImpl.submitGameRoleInfo(activity, roleId, roleLevel, roleName, serverId, serverName, vipLevel, balance, createTime, ext1);
    }

    @Override
    public void submitExtendData(Activity activity, Map<String, String> data) {
        sdkImpl.submitExtendData(activity, data);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The Activity callback hooks check for a delegate, so the game Activity may call them
        // before or without prepare.
        if (sdkImpl != null) {
            sdkImpl.onActivityResult(activity, requestCode, resultCode, data);
        }

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String permissions[], int[] grantResults) {
        if (sdkImpl != null) {
            sdkImpl.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    //Activity的Activity.onCreate方法
    @Override
    public void onCreate(Activity activity) {
        if (sdkImpl != null) {
            sdkImpl.onCreate(activity);
        }
    }

    //Activity的Activity.onRestart方法
    @Override
    public void onRestart(Activity activity) {
        if (sdkImpl != null) {
            sdkImpl.onRestart(activity);
        }
    }

    //Activity的Activity.onStart方法
    @Override
    public void onStart(Activity activity) {
        if (sdkImpl != null) {
            sdkImpl.onStart(activity);
        }
    }

    //Activity的Activity.onResume方法
    @Override
    public void onResume(Activity activity) {
        if (sdkImpl != null) {
            sdkImpl.onResume(activity);
        }
    }

    //Activity的Activity.onPause方法
    @Override
    public void onPause(Activity activity) {
        if (sdkImpl != null) {
            sdkImpl.onPause(activity);
        }
    }

    //Activity的Activity.onStop方法
    @Override
    public void onStop(Activity activity) {
        if (sdkImpl != null) {
            sdkImpl.onStop(activity);
        }
    }

    //Activity的Activity.onDestroy方法
    @Override
    public void onDestroy(Activity activity) {
        if (sdkImpl != null) {
            sdkImpl.onDestroy(activity);
        }
    }

    //Activity的Activity.onNewIntent方法
    @Override
    public void onNewIntent(Intent intent) {
        if (sdkImpl != null) {
            sdkImpl.onNewIntent(intent);
        }
    }

    @Override
    public String getChnlName() {
        return sdkImpl.getChnlName();
    }

    @Override
    public String getDevicesId() {
        return sdkImpl.getDevicesId();
    }

    @Override
    public boolean isAccessTokenTimeout() {
        return sdkImpl.isAccessTokenTimeout();
    }

    @Override
    public void getRealNameInfo(SdkCallback<RealName> callback) {
        // The callback is given to the delegate unwrapped, so this class does not track real-name
        // results.
        sdkImpl.getRealNameInfo(callback);
    }
}
