/*
 * Holds two ints, has_sign and continuity_times, which other code can only read through getters.
 */
package com.xf.taihuoniao.app.beans;

public class AccountCheckSign {
    private int has_sign;
    private int continuity_times;

    public int getHas_sign() {
        return has_sign;
    }

    public int getContinuity_times() {
        return continuity_times;
    }
}
