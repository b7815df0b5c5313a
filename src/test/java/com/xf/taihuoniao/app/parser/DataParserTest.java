/*
 * Checks that DataParser methods turn JSON answers into beans and post them to a main-looper
 * Handler, each with its own message code. It also checks that failures post 999 and that requests
 * carry the common signed query. handler copies each message into messages, and next waits for and
 * removes the oldest one, so each request in a test is paired with the next message.
 * THNApplication keeps the login and user info that those parsers set as well as send.
 */
package com.xf.taihuoniao.app.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.xf.taihuoniao.app.ApiTest;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.xf.taihuoniao.app.beans.ModifyNickname;
import com.xf.taihuoniao.app.beans.ModifyPassWord;
import com.xf.taihuoniao.app.beans.NiceGoodsListView;
import com.xf.taihuoniao.app.beans.NiceGoodsProducts;
import com.xf.taihuoniao.app.beans.SpecialDetailsBean;
import com.xf.taihuoniao.app.beans.TryCommentsBean;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.utils.SignUtils;

import org.junit.Test;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubs.ApiStandIn;


public class DataParserTest extends ApiTest {
    private final List<Message> messages = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message.obtain(msg) copies what, obj and the other fields. The delivered msg goes
            // back to the pool after dispatch.
            messages.add(Message.obtain(msg));
        }
    };

    private Message next() throws Exception {
        idleUntil(() -> !messages.isEmpty());
        // If no message ever came, the list is still empty and remove(0) throws.
        return messages.remove(0);
    }

    @Test
    public void envelopeBecomesBeansWithTheirCodes() throws Exception {
        answer("product/product_category_stick.json", ok("{\"rows\":[{\"_id\":\"c1\",\"title\":\"智能\","
                + "\"products\":[{\"_id\":\"p1\",\"sale_price\":99}]}]}"));
        DataParser.nicegoodsParser(THNApplication.uuid, handler);
        Message msg = next();
        // 8 marks the category list. sale_price arrives as the number 99 but comes out as the
        // string "99".
        assertEquals(8, msg.what);
        NiceGoodsListView category = ((List<NiceGoodsListView>) msg.obj).get(0);
        assertEquals("智能", category.getTitle());
        assertEquals("99", category.getProducts().get(0).getSale_price());

        answer("special_subject/view.json", ok("{\"_id\":\"s1\",\"kind\":\"2\",\"is_love\":0,\"list\":[{\"title\":\"杯子\"}]}"));
        DataParser.parserSpecialDetails(THNApplication.uuid, "s1", handler);
        msg = next();
        assertEquals(59, msg.what);
        SpecialDetailsBean special = (SpecialDetailsBean) msg.obj;
        // The numeric is_love 0 becomes the string "0".
        assertEquals("0", special.getIs_love());
        assertEquals("杯子", special.getList().get(0).getTitle());

        answer("comment/getlist.json", ok("{\"rows\":[{\"content\":\"不错\",\"user\":{\"nickname\":\"鸟\"}}]}"));
        DataParser.getTryDetailsCommentsList(THNApplication.uuid, "t1", "1", handler);
        msg = next();
        assertEquals(83, msg.what);
        assertEquals("鸟", ((List<TryCommentsBean>) msg.obj).get(0).getUser().getNickname());

        answer("gateway/get_hot_search_tags.json", ok("{\"rows\":[\"音箱\",\"杯子\"]}"));
        DataParser.hotSearch(THNApplication.uuid, handler);
        msg = next();
        assertEquals(61, msg.what);
        assertEquals("杯子", ((List<String>) msg.obj).get(1));

        // With null data, the message carries the envelope's message text, which ok() sets to 好.
        answer("comment/ajax_comment.json", ok("null"));
        DataParser.commitSpecialCommentsParser(THNApplication.uuid, "s1", "很好的专题", handler);
        msg = next();
        assertEquals(96, msg.what);
        assertEquals("好", msg.obj);
    }

    @Test
    public void failuresSend999AndSuccessFalseReachesBeansCarryingIt() throws Exception {
        DataParser.homeHotProduce(THNApplication.uuid, handler);
        assertEquals("no answer (404)", 999, next().what);

        // A body that is not JSON also ends as 999.
        answer("shopping/fetch_cart_count.json", "<html>");
        DataParser.shopCartNumberParser(THNApplication.uuid, handler);
        assertEquals("unreadable", 999, next().what);

        // The same refused envelope gives 999 for the cart count, but a bean with success false
        // for the password and nickname parsers.
        String refused = "{\"success\":false,\"message\":\"原密码错误\",\"data\":null}";
        answer("shopping/fetch_cart_count.json", refused);
        DataParser.shopCartNumberParser(THNApplication.uuid, handler);
        assertEquals("a bean without success", 999, next().what);

        answer("my/modify_password.json", refused);
        DataParser.modifyPasswordParser(THNApplication.uuid, handler, "new", "old");
        Message msg = next();
        assertEquals(14, msg.what);
        assertFalse(((ModifyPassWord) msg.obj).isSuccess());
        assertEquals("原密码错误", ((ModifyPassWord) msg.obj).getMessage());

        answer("my/update_profile.json", refused);
        DataParser.modifyNicknameParser(THNApplication.uuid, handler, "小鸟");
        msg = next();
        assertEquals(17, msg.what);
        // ModifyNickname exposes success as the string "false", while ModifyPassWord uses a
        // boolean.
        assertEquals("false", ((ModifyNickname) msg.obj).getSuccess());

        // Stopping the server turns the next request into a network failure, and a new server on
        // dir then replaces it in api.
        api.stop();
        DataParser.isLoginParser(THNApplication.uuid, handler);
        assertEquals("network failure", 999, next().what);
        api = ApiStandIn.start(dir);
    }

    @Test
    public void niceGoodsDetailsScreensByPrice() throws Exception {
        answer("product/getlist.json", ok("{\"rows\":[{\"_id\":\"a\",\"sale_price\":\"50\"},"
                + "{\"_id\":\"b\",\"sale_price\":\"150.5\"},{\"_id\":\"c\",\"sale_price\":\"300\"}]}"));
        // With true and the range 100..200, a (50) and c (300) fall out and only b (150.5) stays.
        DataParser.niceGoodsDetailsParser(THNApplication.uuid, "1", "c1", true, 100, 200, handler);
        Message msg = next();
        assertEquals(65, msg.what);
        List<NiceGoodsProducts> list = (List<NiceGoodsProducts>) msg.obj;
        assertEquals(1, list.size());
        assertEquals("b", list.get(0).get_id());

        // With false, the range is ignored and all three products come back.
        DataParser.niceGoodsDetailsParser(THNApplication.uuid, "1", "c1", false, 100, 200, handler);
        assertEquals(3, ((List<?>) next().obj).size());
    }

    @Test
    public void keepsLoginAndUserInfoInTheApplication() throws Exception {
        answer("auth/check_login.json", ok("{\"is_login\":1}"));
        DataParser.isLoginParser(THNApplication.uuid, handler);
        Message msg = next();
        assertEquals(31, msg.what);
        // The parser stores the same object it sends.
        assertSame(msg.obj, THNApplication.getIsLoginInfo());
        assertEquals("1", THNApplication.getIsLoginInfo().getIs_login());
        // success is "true" even though the answer holds only is_login, so it comes from the
        // envelope that ok() builds.
        assertEquals("true", THNApplication.getIsLoginInfo().getSuccess());

        answer("auth/user.json", ok("{\"nickname\":\"小火鸟\",\"rank_id\":3}"));
        DataParser.userInfoParser(THNApplication.uuid, handler);
        msg = next();
        assertEquals(11, msg.what);
        assertSame(msg.obj, THNApplication.getUserInfo());
        assertEquals("小火鸟", THNApplication.getUserInfo().getNickname());
    }

    @Test
    public void signUtilsSendsCommonParamsAndTheirSignature() throws Exception {
        answer("auth/check_login.json", ok("{\"is_login\":0}"));
        DataParser.isLoginParser(THNApplication.uuid, handler);
        next();
        String line = api.requests().get(0);
        assertTrue(line, line.startsWith("GET http://api.shop-app.example/auth/check_login?"));
        Map<String, String> params = new TreeMap<String, String>();
        // Splits the query into a key-sorted map of decoded values. The limit of 2 keeps any '='
        // that is inside a value.
        for (String pair : line.substring(line.indexOf('?') + 1).split("&")) {
            String[] p = pair.split("=", 2);
            params.put(p[0], URLDecoder.decode(p[1], "UTF-8"));
        }
        assertEquals(THNApplication.uuid, params.get("uuid"));
        assertTrue(params.containsKey("client_id") && params.containsKey("time") && params.containsKey("channel"));
        // The signature covers every other parameter in key order, joined as k=v with '&', with
        // the client secret appended, then hashed with MD5. %032x keeps the leading zeros that
        // BigInteger's value alone would drop.
        String sign = params.remove("sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest((sb + "shop-app-client-secret").getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), sign);

        RequestParams body = new RequestParams("utf-8");
        body.addBodyParameter("rid", "r1");
        // With true, the request goes out as a POST. The logged line lists the body parameter
        // names in order: rid first, then the common ones.
        SignUtils.sign(body, "http://api.shop-app.example/shopping/payed", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Either outcome posts a message, so next() returns.
                handler.sendEmptyMessage(999);
            }
        }, true);
        next();
        assertEquals("POST http://api.shop-app.example/shopping/payed [rid, client_id, uuid, time, channel, sign]",
                api.requests().get(1));
    }
}
