/*
 * Holds a code, amount and expiry as strings, so amount and expired_at must be parsed before any
 * math or date comparison.
 */
package com.xf.taihuoniao.app.beans;

/**
 * 红包
 */
public class RedBagBean {
    private String code;
    private String amount;
    private String expired_at;

    public String getCode() {
        return code;
    }

    public String getAmount() {
        return amount;
    }

    public String getExpired_at() {
        return expired_at;
    }
}
