/*
 * Holds a single String success value, read through its getter.
 */
package com.xf.taihuoniao.app.beans;

public class ExitLogin {
    private String success;

    public String getSuccess() {
        return success;
    }
}
