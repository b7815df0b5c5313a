/*
 * Holds success and is_login as strings; only is_login has a setter, so callers can overwrite it
 * after the object is filled.
 */
package com.xf.taihuoniao.app.beans;

public class IsLogin {
    private String success;
    private String is_login;

    public String getSuccess() {
        return success;
    }

    public String getIs_login() {
        return is_login;
    }

    public void setIs_login(String is_login) {
        this.is_login = is_login;
    }
}
