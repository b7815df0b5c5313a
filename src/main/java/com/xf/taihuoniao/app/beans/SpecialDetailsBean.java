/*
 * Read-only detail record with an id, kind, title, summary, cover, content view URL, share text
 * and URL, love and comment counts, an is_love flag and a list of SpecialDetailsProductBean. The
 * counts and is_love are strings, so callers compare or parse text.
 */
package com.xf.taihuoniao.app.beans;

import java.util.List;

public class SpecialDetailsBean {
    private String _id;
    private String kind;
    private String title;
    private String summary;
    private String cover_url;
    private String content_view_url;
    private String share_desc;
    private String share_view_url;
    private String love_count;
    private String comment_count;
    private String is_love;
    /**
     * getList hands out this list by reference; it is null when the field was never filled.
     */
    private List<SpecialDetailsProductBean> list;

    public String get_id() {
        return _id;
    }

    public String getKind() {
        return kind;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getContent_view_url() {
        return content_view_url;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public String getShare_view_url() {
        return share_view_url;
    }

    public String getLove_count() {
        return love_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getIs_love() {
        return is_love;
    }

    public List<SpecialDetailsProductBean> getList() {
        return list;
    }
}
