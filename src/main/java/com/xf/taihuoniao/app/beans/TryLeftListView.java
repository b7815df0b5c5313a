/*
 * Read-only entry that carries both status fields (success, message) and item fields. The item
 * fields are titles, cover and banner images, price, kind, step_stat, applied, try and apply
 * counts, start, end and publish times, a content view URL and two share text/URL pairs. Apart
 * from success, every field is a String, so counts, price and times must be parsed before
 * comparison.
 */
package com.xf.taihuoniao.app.beans;

public class TryLeftListView {
    /**
     * This is the only boolean field; every other field is text.
     */
    private boolean success;
    private String message;
    private String _id;
    private String title;
    private String short_title;
    private String cover_url;
    private String banner_url;
    private String price;
    private String kind;
    private String step_stat;
    private String applied;
    private String try_count;
    private String apply_count;
    private String start_time;
    private String end_time;
    private String publish_time;
    private String content_view_url;
    private String share_desc;
    private String share_view_url;
    /**
     * The lp_ pair sits beside share_desc/share_view_url as a second share text and URL, and each
     * pair is read independently.
     */
    private String lp_share_desc;
    private String lp_share_view_url;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public String getShort_title() {
        return short_title;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public String getPrice() {
        return price;
    }

    public String getKind() {
        return kind;
    }

    public String getStep_stat() {
        return step_stat;
    }

    public String getApplied() {
        return applied;
    }

    public String getTry_count() {
        return try_count;
    }

    public String getApply_count() {
        return apply_count;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getPublish_time() {
        return publish_time;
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

    public String getLp_share_desc() {
        return lp_share_desc;
    }

    public String getLp_share_view_url() {
        return lp_share_view_url;
    }
}
