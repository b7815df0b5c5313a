/*
 * Read-only product entry used in SpecialDetailsBean's list, with an id, title, summary, cover
 * URL, sale_price and love_count. The price and count are strings, so parse them before
 * arithmetic.
 */
package com.xf.taihuoniao.app.beans;

public class SpecialDetailsProductBean {
    private String _id;
    private String title;
    private String summary;
    private String cover_url;
    private String sale_price;
    private String love_count;

    public String get_id() {
        return _id;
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

    public String getSale_price() {
        return sale_price;
    }

    public String getLove_count() {
        return love_count;
    }
}
