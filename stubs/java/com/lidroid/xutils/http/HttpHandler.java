// Replacement for xUtils' HttpHandler: a sent request; cancel() keeps its callback from being called.
package com.lidroid.xutils.http;

public class HttpHandler<T> {

    private volatile boolean mCancelled;

    public void cancel() {
        mCancelled = true;
    }

    public boolean isCancelled() {
        return mCancelled;
    }
}
