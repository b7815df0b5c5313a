/*
 * Read-only group with an id, title and app cover URL that holds a nested list of
 * NiceGoodsProducts.
 */
package com.xf.taihuoniao.app.beans;

import java.util.List;

public class NiceGoodsListView {
    private String _id;
    private String title;
    private String app_cover_url;
    private List<NiceGoodsProducts> products;

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public String getApp_cover_url() {
        return app_cover_url;
    }

    /**
     * Returns the stored list itself, so changes by callers change this object; it is null if the
     * field was never filled.
     */
    public List<NiceGoodsProducts> getProducts() {
        return products;
    }
}
