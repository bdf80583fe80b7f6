/*
 * Account error codes shared by the request layer and the login/pay helpers. REQUEST_ERROR is what
 * the request layer reports when the back-end could not be reached or answered badly;
 * ACCOUNT_NEED_LOGIN is the back-end's answer to a request without a valid session, and makes the
 * SDK start a new login.
 */
package com.lanrelor.reunion.core.constant;

public enum AccountErrorCode {
    ACCOUNT_NEED_LOGIN(1001, "登录已失效，请重新登录"),
    REQUEST_ERROR(-1, "网络请求失败，请稍后重试");

    private final int code;
    private final String msg;

    AccountErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
