/*
 * Holds success and has_user as strings, each read through a getter.
 */
package com.xf.taihuoniao.app.beans;

public class ThirdLogin {
    private String success;
    private String has_user;

    public String getSuccess() {
        return success;
    }

    public String getHas_user() {
        return has_user;
    }
}
