/*
 * Holds a boolean success flag and a message, the same shape as AccountResult.
 */
package com.xf.taihuoniao.app.beans;

public class ModifyPassWord {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
