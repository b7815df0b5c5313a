/*
 * Holds success as a String plus a message, both read through getters.
 */
package com.xf.taihuoniao.app.beans;

public class ModifyNickname {
    private String success;
    private String message;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
