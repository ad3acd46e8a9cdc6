/*
 * Callbacks for QQ or WeChat login, cancelling, and asking whether Tencent login applies.
 */
package com.alnovio.cooperation.container;

public interface ITencentLoginCallback {

    void LoginByQQ();

    void LoginByWechat();

    void Logincancel();

    boolean isTencentLogin();
}
