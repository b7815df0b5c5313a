/*
 * Read-only pair of a title and an app_cover_url.
 */
package com.xf.taihuoniao.app.beans;

public class HomeHorizontalView {
    private String title;
    private String app_cover_url;

    public String getTitle() {
        return title;
    }

    public String getApp_cover_url() {
        return app_cover_url;
    }
}
