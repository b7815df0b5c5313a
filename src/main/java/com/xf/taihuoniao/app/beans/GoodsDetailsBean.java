/*
 * Read-only goods record with an id, title, cover image URL and content view URL.
 */
package com.xf.taihuoniao.app.beans;

public class GoodsDetailsBean {
    private String _id;
    private String title;
    /**
     * The sale price is text, not a number, so parse it before any arithmetic.
     */
    private String sale_price;
    private String cover_url;
    private String content_view_url;

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public String getSale_price() {
        return sale_price;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getContent_view_url() {
        return content_view_url;
    }
}
