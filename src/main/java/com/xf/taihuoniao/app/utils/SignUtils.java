/*
 * Adds the client's common fields and an MD5 signature to a request and sends it through xUtils
 * HttpUtils. sign writes into whichever parameter map the request already uses. getSign then
 * hashes that map, including the fields just added, so the signature has to be computed last.
 */
package com.xf.taihuoniao.app.utils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.xf.taihuoniao.app.mainn.THNApplication;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 给请求加上客户端的公共参数和签名，然后发出
 */
public class SignUtils {
    private static final String CLIENT_ID = "shop-app-android";
    private static final String CLIENT_SECRET = "shop-app-client-secret";
    private static final String CHANNEL = "android";

    /**
     * 公共参数和签名加在页面放自己参数的地方（有请求体参数时加在请求体里，否则加在查询串里）
     *
     * @param isPost true 发 POST，false 发 GET
     */
    public static HttpHandler<String> sign(RequestParams params, String url, RequestCallBack<String> callBack, boolean isPost) {
        // Body parameters are used whenever any exist; with none, the query map is signed even for
        // a POST. The map is written to directly, which relies on the getters returning the
        // request's live maps.
        Map<String, String> map = params.getBodyParams().isEmpty() ? params.getQueryStringParams() : params.getBodyParams();
        map.put("client_id", CLIENT_ID);
        map.put("uuid", THNApplication.uuid);
        // Unix time in seconds.
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        map.put("channel", CHANNEL);
        map.put("sign", getSign(map));
        return new HttpUtils().send(isPost ? HttpRequest.HttpMethod.POST : HttpRequest.HttpMethod.GET, url, params, callBack);
    }

    /** 按参数名排序的 name=value 用 & 连起来，再接上客户端密钥，取 MD5 */
    private static String getSign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts names in String order, with uppercase before lowercase, and null values
        // count as empty. Example: {b=2, a=1} gives "a=1&b=2", with the secret appended directly
        // and no separator.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        sb.append(CLIENT_SECRET);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            // BigInteger with signum 1 reads the bytes as unsigned, and %032x zero-pads so a
            // digest that starts with zero bits still gives 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
