/*
 * Read-only list entry with an id, title, cover URL and love_count, with the count kept as a
 * String.
 */
package com.xf.taihuoniao.app.beans;

public class HomeSpecialListView {
    private String _id;
    private String title;
    private String cover_url;
    private String love_count;

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getLove_count() {
        return love_count;
    }
}
