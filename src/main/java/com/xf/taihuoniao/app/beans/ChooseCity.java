/*
 * City entry with a name, pinyin and coordinates, all as strings. Position is the only writable
 * field, and it has no getter here.
 */
package com.xf.taihuoniao.app.beans;

public class ChooseCity {
    private String name;
    private String pinyin;
    /**
     * lat and lng are strings and must be parsed before any numeric use.
     */
    private String lat;
    private String lng;
    private int position;

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
