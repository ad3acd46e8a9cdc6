// Stand-in for the sign-in/billing SDK that arrives as the content plugin (not served by any
// registry here). Sign-in makes a local account, billing always answers unpaid unless a test sets
// another answer, and the float view, role info, extend data and lifecycle calls are only logged.
package com.alnovio.cooperation.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alnovio.cooperation.container.ITTSDKV2;
import com.alnovio.cooperation.container.SdkCallback;
import com.alnovio.cooperation.container.bean.GameInfo;
import com.alnovio.cooperation.container.bean.PayInfo;
import com.alnovio.cooperation.container.bean.RealName;
import com.alnovio.cooperation.container.util.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

public class DefaultSDKApi implements ITTSDKV2 {
    private static final String TAG = "DefaultSDKApi";
    /** Answer of pay: anything but 0 is unpaid. */
    public static final int PAY_UNPAID = 1;
    private static int payResult = PAY_UNPAID;

    private final String deviceId = UUID.randomUUID().toString();
    private SdkCallback<String> logoutListener;
    private String channel;
    private String uid;
    private String session;
    private String accountName;

    /** For tests only: the code that pay answers from now on. */
    public static void setPayResult(int code) {
        payResult = code;
    }

    @Override
    public void prepare(Context context) {
        Logger.d(TAG, "prepare");
    }

    @Override
    public void init(Activity activity, GameInfo gameInfo, boolean debug, int orientation, SdkCallback<String> callback) {
        callback.onCallback(0, "init success");
    }

    @Override
    public void uninit(Context context, SdkCallback<String> callback) {
        callback.onCallback(0, "uninit success");
    }

    @Override
    public void login(Activity activity, String loginType, SdkCallback<String> callback) {
        channel = loginType;
        uid = UUID.randomUUID().toString();
        session = UUID.randomUUID().toString();
        accountName = "player_" + uid.substring(0, 8);
        JSONObject result = new JSONObject();
        try {
            result.put("accessToken", session);
            result.put("identifyId", uid);
            result.put("deviceId", deviceId);
        } catch (JSONException e) {
            callback.onCallback(1, e.getMessage());
            return;
        }
        callback.onCallback(0, result.toString());
    }

    @Override
    public void setLogoutListener(SdkCallback<String> callback) {
        logoutListener = callback;
    }

    @Override
    public void logout(Activity activity) {
        uid = null;
        session = null;
        accountName = null;
        if (logoutListener != null) {
            logoutListener.onCallback(0, "logout success");
        }
    }

    @Override
    public void kickOff(Activity activity) {
        Logger.d(TAG, "kickOff");
        logout(activity);
    }

    @Override
    public void showFloatView(Activity activity) {
        Logger.d(TAG, "showFloatView");
    }

    @Override
    public void hideFloatView(Activity activity) {
        Logger.d(TAG, "hideFloatView");
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo, SdkCallback<String> callback) {
        Logger.d(TAG, "pay " + payInfo);
        callback.onCallback(payResult, payResult == 0 ? "paid" : "unpaid");
    }

    @Override
    public boolean isLogin() {
        return session != null;
    }

    @Override
    public String getCpId() {
        return "";
    }

    @Override
    public String getGameId() {
        return "";
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String getSession() {
        return session;
    }

    @Override
    public String getAccountName() {
        return accountName;
    }

    @Override
    public void submitExtendData(Activity activity, Map<String, String> data) {
        Logger.d(TAG, "submitExtendData " + data);
    }

    @Override
    public void submitGameRoleInfo(Activity activity, String roleId, int roleLevel, String roleName, String serverId, String serverName, int vipLevel, int balance, Long createTime, String ext1) {
        Logger.d(TAG, "submitGameRoleInfo " + roleId + " " + roleLevel + " " + roleName + " " + serverId + " "
                + serverName + " " + vipLevel + " " + balance + " " + createTime + " " + ext1);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Logger.d(TAG, "onRequestPermissionsResult " + requestCode);
    }

    @Override
    public void onCreate(Activity activity) {
        Logger.d(TAG, "onCreate");
    }

    @Override
    public void onRestart(Activity activity) {
        Logger.d(TAG, "onRestart");
    }

    @Override
    public void onStart(Activity activity) {
        Logger.d(TAG, "onStart");
    }

    @Override
    public void onResume(Activity activity) {
        Logger.d(TAG, "onResume");
    }

    @Override
    public void onPause(Activity activity) {
        Logger.d(TAG, "onPause");
    }

    @Override
    public void onStop(Activity activity) {
        Logger.d(TAG, "onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        Logger.d(TAG, "onDestroy");
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logger.d(TAG, "onNewIntent");
    }

    @Override
    public String getChnlName() {
        return channel;
    }

    @Override
    public String getDevicesId() {
        return deviceId;
    }

    @Override
    public boolean isAccessTokenTimeout() {
        return session == null;
    }

    @Override
    public void getRealNameInfo(SdkCallback<RealName> callback) {
        RealName realName = new RealName();
        realName.setPlayerId(uid);
        realName.setIsRealName("N");
        realName.setIsAdult("N");
        callback.onCallback(0, realName);
    }
}
