/*
 * Holds continuity_times as an int, like AccountCheckSign, but keeps success as a String, so
 * callers compare text.
 */
package com.xf.taihuoniao.app.beans;

public class AccountSign {
    private String success;
    private int continuity_times;

    public String getSuccess() {
        return success;
    }

    public int getContinuity_times() {
        return continuity_times;
    }
}
