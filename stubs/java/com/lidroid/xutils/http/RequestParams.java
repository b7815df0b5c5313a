// Replacement for xUtils' RequestParams: the query, body and file parameters of a request.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    private final String mCharset;
    /**
     * A repeated name replaces the earlier value here, whereas xUtils keeps query and body pairs
     * in lists and sends each of them.
     */
    private final Map<String, String> mQueryParams = new LinkedHashMap<String, String>();
    private final Map<String, String> mBodyParams = new LinkedHashMap<String, String>();
    private final Map<String, File> mFileParams = new LinkedHashMap<String, File>();

    public RequestParams(String charset) {
        mCharset = charset;
    }

    public void addQueryStringParameter(String name, String value) {
        mQueryParams.put(name, value);
    }

    public void addBodyParameter(String name, String value) {
        mBodyParams.put(name, value);
    }

    public void addBodyParameter(String name, File file) {
        mFileParams.put(name, file);
    }

    public String getCharset() {
        return mCharset;
    }

    public Map<String, String> getQueryStringParams() {
        return mQueryParams;
    }

    public Map<String, String> getBodyParams() {
        return mBodyParams;
    }

    public Map<String, File> getFileParams() {
        return mFileParams;
    }
}
