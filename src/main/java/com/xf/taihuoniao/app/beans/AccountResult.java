/*
 * Holds a boolean success flag and a message string, both exposed only through getters.
 */
package com.xf.taihuoniao.app.beans;

/**
 * 登录、注册、绑定手机、找回密码、意见反馈的回答：是否成功和服务器的提示
 */
public class AccountResult {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
