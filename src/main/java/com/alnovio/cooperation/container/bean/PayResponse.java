/*
 * Mutable holder of nine text fields, among them the caller's trade number, a second trade number,
 * a notify URL, an SDK order id and a play flag. Each field has a plain getter and setter, with no
 * validation or derived state.
 */
package com.alnovio.cooperation.container.bean;

public class PayResponse {
    private String cpTradeNo;
    private String ssdkTradeNo;
    private String notifyUrl;

    public String getSdkOrderId() {
        return sdkOrderId;
    }

    public void setSdkOrderId(String sdkOrderId) {
        this.sdkOrderId = sdkOrderId;
    }

    /**
     * Declared below its accessors. Java resolves fields by name, not by position, so the getter
     * above reads this field.
     */
    private String sdkOrderId;
    /**
     * Stored as a string, so callers compare text rather than test a boolean.
     */
    private String isPlay;

    private String extRes;
    private String _acc;
    private String _a;
    private String _b;

    public String getExtRes() {
        return extRes;
    }

    public void setExtRes(String extRes) {
        this.extRes = extRes;
    }

    public String getIsPlay() {
        return isPlay;
    }

    public void setIsPlay(String isPlay) {
        this.isPlay = isPlay;
    }

    public String get_acc() {
        return _acc;
    }

    public void set_acc(String _acc) {
        this._acc = _acc;
    }

    public String get_a() {
        return _a;
    }

    public void set_a(String _a) {
        this._a = _a;
    }

    public String get_b() {
        return _b;
    }

    public void set_b(String _b) {
        this._b = _b;
    }

    public String getCpTradeNo() {
        return cpTradeNo;
    }

    public void setCpTradeNo(String cpTradeNo) {
        this.cpTradeNo = cpTradeNo;
    }

    public String getSsdkTradeNo() {
        return ssdkTradeNo;
    }

    public void setSsdkTradeNo(String ssdkTradeNo) {
        this.ssdkTradeNo = ssdkTradeNo;
    }


    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}
