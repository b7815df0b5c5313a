/*
 * Read-only pair of a cover image URL and a web URL.
 */
package com.xf.taihuoniao.app.beans;

public class HomeHotProduce {
    private String cover_url;
    private String web_url;

    public String getCover_url() {
        return cover_url;
    }

    public String getWeb_url() {
        return web_url;
    }
}
