/*
 * Declares the game SDK contract that the host game calls: a one-time prepare, then init, login
 * and logout, payment, queries for the current user and session, reports of role and extra data,
 * and forwarding of Activity lifecycle, result and permission callbacks. Asynchronous outcomes
 * come back through SdkCallback, where a code of 0 means success. TTSDKV2 implements it as a
 * singleton that forwards calls to another implementation of this same interface, created from a
 * plugin during prepare.
 */
package com.alnovio.cooperation.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alnovio.cooperation.container.bean.GameInfo;
import com.alnovio.cooperation.container.bean.PayInfo;
import com.alnovio.cooperation.container.bean.RealName;

import java.util.Map;

public interface ITTSDKV2 {

    /**
     * Runs before init; TTSDKV2 requires an Application context here and creates the delegate that
     * later calls go to.
     */
    void prepare(Context context);

    //初始化接口
    void init(Activity activity, GameInfo gameInfo, boolean debug, int orientation, SdkCallback<String> callback);

    /**
     * Counterpart of init; TTSDKV2 clears its initialised flag only when the callback reports code
     * 0.
     */
    void uninit(Context context, SdkCallback<String> callback);

    //登陆接口
    void login(Activity activity, String loginType, SdkCallback<String> callback);

    //退出登陆监听
    void setLogoutListener(SdkCallback<String> callback);

    //退出登陆接口
    void logout(Activity activity);

    //切换账号, 顶号
    void kickOff(Activity activity);

    //显示浮标
    public void showFloatView(final Activity activity);

    //隐藏浮标
    public void hideFloatView(final Activity activity);

    //支付接口
    void pay(Activity activity, PayInfo payInfo, SdkCallback<String> callback);

    //是否已登录
    boolean isLogin();

    //获取平台厂商ID
    String getCpId();

    //获取平台产品游戏ID
    String getGameId();

    //获取平台用户ID
    String getUid();

    //获取平台用户token
    String getSession();

    //获取平台用户账号
    String getAccountName();

    //上报游戏扩展信息
    void submitExtendData(Activity activity, Map<String, String> data);

    //上报游戏角色信息
    void submitGameRoleInfo(Activity activity, String roleId, int roleLevel, String roleName, String serverId, String serverName, int vipLevel, int balance, Long createTime, String ext1);


    /**
     * *
     * 在Activity的主要回调里处理相关逻辑.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    // SDK 接入申请那权限申请
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    //Activity的Activity.onCreate方法
    void onCreate(Activity activity);

    //Activity的Activity.onRestart方法
    void onRestart(Activity activity);

    //Activity的Activity.onStart方法
    void onStart(Activity activity);

    //Activity的Activity.onResume方法
    void onResume(Activity activity);

    //Activity的Activity.onPause方法
    void onPause(Activity activity);

    //Activity的Activity.onStop方法
    void onStop(Activity activity);

    //Activity的Activity.onDestroy方法
    void onDestroy(Activity activity);

    //Activity的Activity.onNewIntent方法
    void onNewIntent(Intent intent);


    String getChnlName();

    String getDevicesId();

    /**
     * 对应的是access_token是否过期.
     */
    boolean isAccessTokenTimeout();

    /**
     * The result arrives through the callback rather than as a return value.
     */
    void getRealNameInfo(SdkCallback<RealName> callback);
}
