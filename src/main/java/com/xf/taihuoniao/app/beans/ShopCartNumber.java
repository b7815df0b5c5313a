/*
 * Holds a single int count, read through its getter; it stays 0 until the field is filled.
 */
package com.xf.taihuoniao.app.beans;

public class ShopCartNumber {
    private int count;

    public int getCount() {
        return count;
    }
}
