/*
 * Serializable category with an id, title and app_cover_url, so a whole instance can be passed
 * inside an Intent or Bundle.
 */
package com.xf.taihuoniao.app.beans;

import java.io.Serializable;

public class Discoverscrollcategory implements Serializable {
    private String _id;
    private String title;
    private String app_cover_url;

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public String getApp_cover_url() {
        return app_cover_url;
    }
}
