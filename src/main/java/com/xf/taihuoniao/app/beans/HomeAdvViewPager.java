/*
 * Read-only banner entry holding a cover image URL, a type string and a web URL.
 */
package com.xf.taihuoniao.app.beans;

public class HomeAdvViewPager {
    private String cover_url;
    private String type;
    private String web_url;

    public String getCover_url() {
        return cover_url;
    }

    public String getType() {
        return type;
    }

    public String getWeb_url() {
        return web_url;
    }
}
