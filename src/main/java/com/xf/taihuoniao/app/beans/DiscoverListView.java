/*
 * Read-only list entry with an id, kind, title and cover image URL, all strings exposed through
 * getters.
 */
package com.xf.taihuoniao.app.beans;

public class DiscoverListView {
    private String _id;
    private String kind;
    private String title;
    private String cover_url;

    public String get_id() {
        return _id;
    }

    public String getKind() {
        return kind;
    }

    public String getTitle() {
        return title;
    }

    public String getCover_url() {
        return cover_url;
    }
}
