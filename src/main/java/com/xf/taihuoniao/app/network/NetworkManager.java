/*
 * Keeps a registry of running requests, each paired with a string tag, so a screen can cancel its
 * own requests by tag or cancel all of them at once.
 */
package com.xf.taihuoniao.app.network;

import com.lidroid.xutils.http.HttpHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 记下发出的网络请求和它们的标记，以便页面关闭时取消
 */
public class NetworkManager {
    private static NetworkManager instance;
    /**
     * Parallel to tagList: index i in each list belongs to the same request, and add and cancel
     * keep the two lists aligned.
     */
    private List<HttpHandler> networkList = new ArrayList<HttpHandler>();
    private List<String> tagList = new ArrayList<String>();

    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    public void add(String tag, HttpHandler handler) {
        networkList.add(handler);
        tagList.add(tag);
    }

    /** 取消带这个标记的请求 */
    public void cancel(String tag) {
        // Walks backwards so that removing index i never shifts entries not yet visited. For
        // example, with tags [a,b,a], cancel("a") removes index 2 and then index 0, leaving [b].
        // tag must not be null.
        for (int i = tagList.size() - 1; i >= 0; i--) {
            if (tag.equals(tagList.get(i))) {
                networkList.remove(i).cancel();
                tagList.remove(i);
            }
        }
    }

    public void cancelAll() {
        for (HttpHandler handler : networkList) {
            handler.cancel();
        }
        networkList.clear();
        tagList.clear();
    }

    public List<HttpHandler> getNetworkList() {
        return networkList;
    }

    public List<String> getTagList() {
        return tagList;
    }
}
