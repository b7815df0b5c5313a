/*
 * Read-only topic stats and share data: love and comment counts, an is_love flag, a content view
 * URL, and share text and URL, all kept as strings.
 */
package com.xf.taihuoniao.app.beans;

public class TryTopicDetailsBean {
    private String love_count;
    private String is_love;
    private String comment_count;
    private String content_view_url;
    private String share_desc;
    private String share_view_url;

    public String getLove_count() {
        return love_count;
    }

    public String getIs_love() {
        return is_love;
    }

    public String getComment_count() {
        return comment_count;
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
}
