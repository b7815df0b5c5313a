/*
 * Holds a boolean success flag plus a message, read-only through getters.
 */
package com.xf.taihuoniao.app.beans;

public class TryApplyBean {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
