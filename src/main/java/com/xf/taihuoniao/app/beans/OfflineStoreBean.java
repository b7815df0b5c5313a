/*
 * Read-only store entry with a name, lat and lng as strings, and a medium string.
 */
package com.xf.taihuoniao.app.beans;

public class OfflineStoreBean {
    private String name;
    private String lat;
    private String lng;
    private String medium;

    public String getName() {
        return name;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getMedium() {
        return medium;
    }
}
