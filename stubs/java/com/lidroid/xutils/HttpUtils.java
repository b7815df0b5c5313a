// Replacement for xUtils' HttpUtils: a real request through HttpURLConnection on a background thread,
// its answer (or failure) handed to the callback on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;

public class HttpUtils {

    private static final String BOUNDARY = "----xutils-boundary";
    private final int mTimeout;

    public HttpUtils() {
        this(15000);
    }

    public HttpUtils(int timeout) {
        mTimeout = timeout;
    }

    public HttpHandler<String> send(final HttpRequest.HttpMethod method, final String url,
                                    final RequestParams params, final RequestCallBack<String> callBack) {
        final HttpHandler<String> handler = new HttpHandler<String>();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only onSuccess or onFailure is ever called here; xUtils also calls the
                // callback's onStart before the request begins.
                final Runnable answer = answer(method, url, params, callBack);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cancelling here only suppresses the callback and the request still runs
                        // to its end, whereas xUtils's HttpHandler aborts the request.
                        if (!handler.isCancelled()) {
                            answer.run();
                        }
                    }
                });
            }
        }).start();
        return handler;
    }

    private Runnable answer(HttpRequest.HttpMethod method, String url, RequestParams params,
                            final RequestCallBack<String> callBack) {
        try {
            final ResponseInfo<String> info = new ResponseInfo<String>(request(method, url, params));
            return new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(info);
                }
            };
        } catch (final HttpException e) {
            return new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure(e, e.getMessage());
                }
            };
        }
    }

    private String request(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
        String charset = params.getCharset();
        try {
            String query = encode(params.getQueryStringParams(), charset);
            if (query.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + query;
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(mTimeout);
            conn.setReadTimeout(mTimeout);
            conn.setRequestMethod(method.name());
            if (method == HttpRequest.HttpMethod.POST) {
                conn.setDoOutput(true);
                if (params.getFileParams().isEmpty()) {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
                    conn.getOutputStream().write(encode(params.getBodyParams(), charset).getBytes(charset));
                } else {
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                    writeMultipart(conn.getOutputStream(), params, charset);
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new HttpException(code + " " + conn.getResponseMessage());
            }
            return new String(conn.getInputStream().readAllBytes(), charset);
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    private static String encode(Map<String, String> map, String charset) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            sb.append(URLEncoder.encode(entry.getKey(), charset)).append('=').append(URLEncoder.encode(value, charset));
        }
        return sb.toString();
    }

    private static void writeMultipart(OutputStream out, RequestParams params, String charset) throws IOException {
        for (Map.Entry<String, String> entry : params.getBodyParams().entrySet()) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes(charset));
        }
        for (Map.Entry<String, File> entry : params.getFileParams().entrySet()) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"; filename=\"" + entry.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(charset));
            out.write(Files.readAllBytes(entry.getValue().toPath()));
            out.write("\r\n".getBytes(charset));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes(charset));
    }
}
