/*
 * Mutable holder for one payment order: the payer's server and role, the caller's trade number and
 * fee, item text, free-form extra fields, charge time, pay method, callback URL, a timestamp
 * string and an SDK order id. Fields are set one at a time through setters and read back through
 * getters. Nothing is validated or derived, and toString renders every field as a single JSON-like
 * line.
 */
package com.alnovio.cooperation.container.bean;

public class PayInfo {
    private int serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String sdkOrderId;
    //一人一单号
    private String cpTradeNo;
    //金额
    private Number cpFee;
    //商品名称
    private String subject;
    //cp 自定义参数
    private String body;
    //扩展参数
    private String exInfo;
    /**
     * Kept as a primitive long, so an unset charge date reads as 0 rather than null.
     */
    private long chargeDate;

    private String payMethod;
    private String cpCallbackUrl;
    /**
     * Held as text, not as a number, unlike chargeDate.
     */
    private String ts;

    public String getSdkOrderId() {
        return sdkOrderId;
    }

    public void setSdkOrderId(String sdkOrderId) {
        this.sdkOrderId = sdkOrderId;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getCpTradeNo() {
        return cpTradeNo;
    }

    public void setCpTradeNo(String cpTradeNo) {
        this.cpTradeNo = cpTradeNo;
    }

    public Number getCpFee() {
        return cpFee;
    }

    public void setCpFee(Number cpFee) {
        this.cpFee = cpFee;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getExInfo() {
        return exInfo;
    }

    public void setExInfo(String exInfo) {
        this.exInfo = exInfo;
    }

    public long getChargeDate() {
        return chargeDate;
    }

    public void setChargeDate(long chargeDate) {
        this.chargeDate = chargeDate;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getCpCallbackUrl() {
        return cpCallbackUrl;
    }

    public void setCpCallbackUrl(String cpCallbackUrl) {
        this.cpCallbackUrl = cpCallbackUrl;
    }

    /**
     * Leaves serverId and chargeDate at 0 and every other field null until the setters run.
     */
    public PayInfo() {
    }


    @Override
    public String toString() {
        // Keys use double quotes. The numeric fields serverId, cpFee and chargeDate are written
        // bare, and text fields are wrapped in single quotes, so a null text field prints as
        // 'null'.
        return "{" +
                "\"serverId\":" + serverId +
                ", \"serverName\":'" + serverName + '\'' +
                ", \"roleId\":'" + roleId + '\'' +
                ", \"roleName\":'" + roleName + '\'' +
                ", \"cpTradeNo\":'" + cpTradeNo + '\'' +
                ", \"cpFee\":" + cpFee +
                ", \"subject\":'" + subject + '\'' +
                ", \"body\":'" + body + '\'' +
                ", \"exInfo\":'" + exInfo + '\'' +
                ", \"chargeDate\":" + chargeDate +
                ", \"payMethod\":'" + payMethod + '\'' +
                ", \"cpCallbackUrl\":'" + cpCallbackUrl + '\'' +
                ", \"ts\":'" + ts + '\'' +
                ", \"sdkOrderId\":'" + sdkOrderId + '\'' +
                '}';
    }

    /**
     * Static accessor for PAY_METHOD_ALL, the fixed pay method value ALL. It reads no instance
     * state.
     */
    public static String getPayMethodAll() {
        return PAY_METHOD_ALL;
    }

    public static final String PAY_METHOD_ALL = "ALL";
}
