/*
 * Drives the pay screen for order 1151 through its pay button and checks three outcomes: a good
 * prepay answer becomes a PayReq handed to the WeChat API factory, a FAIL answer only shows its
 * message, and no answer shows the network error. WXAPIFactory.sentReq is a static shared by all
 * tests, so each path clears it before clicking.
 */
package com.xf.taihuoniao.app.mytaihuoniao.wxapi;

import static org.junit.Assert.*;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.xf.taihuoniao.app.ApiTest;
import com.xf.taihuoniao.app.mytaihuoniao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PayPathActivityTest extends ApiTest {

    @Test
    public void prepayGoesToWeChatOrderStaysUnpaid() throws Exception {
        // Cleared so that the later non-null wait can only be met by this test's request.
        WXAPIFactory.sentReq = null;
        // The answer holds both sign and new_sign. The assertion below expects S1GN, so the
        // request takes new_sign, and packageValue is the fixed Sign=WXPay rather than a field of
        // the answer.
        answer("shopping/payed.json", ok("{\"appid\":\"wx01\",\"partner_id\":\"p7\",\"prepay_id\":\"wx2016\","
                + "\"nonce_str\":\"n5\",\"time_stamp\":\"1450000000\",\"sign\":\"old\",\"new_sign\":\"S1GN\"}"));
        PayPathActivity screen = Robolectric.buildActivity(PayPathActivity.class, new Intent().putExtra("orderId", "1151")).setup().get();
        screen.findViewById(R.id.bt_paypath).performClick();
        assertTrue(idleUntil(() -> WXAPIFactory.sentReq != null));
        // The order id from the intent travels as rid, with payaway=weichat, in a POST.
        assertTrue(api.requests().toString().contains("POST http://api.shop-app.example/shopping/payed?rid=1151&payaway=weichat&"));
        PayReq req = WXAPIFactory.sentReq;
        assertEquals("wx01 p7 wx2016 n5 1450000000 Sign=WXPay S1GN", String.join(" ",
                req.appId, req.partnerId, req.prepayId, req.nonceStr, req.timeStamp, req.packageValue, req.sign));
        // no WeChat here: pay not supported ("false"), the order stays unpaid
        assertTrue(ShadowToast.showedToast("false") && ShadowToast.showedToast("又没调起来吗？？？"));
    }

    /**
     * Also resets sentReq, which the failure test then expects to stay null.
     */
    private void pay() {
        WXAPIFactory.sentReq = null;
        Robolectric.buildActivity(PayPathActivity.class, new Intent().putExtra("orderId", "1151")).setup().get()
                .findViewById(R.id.bt_paypath).performClick();
    }

    @Test
    public void failedPrepayShowsTheErrorAndSendsNothing() throws Exception {
        answer("shopping/payed.json", ok("{\"return_code\":\"FAIL\",\"return_msg\":\"签名错误\",\"prepay_id\":\"\"}"));
        pay();
        // The toast joins a fixed prefix and return_msg with no space between them.
        assertTrue(idleUntil(() -> ShadowToast.showedToast("返回错误签名错误")));
        assertNull(WXAPIFactory.sentReq);
    }

    @Test
    public void networkFailureIsShown() throws Exception {
        // With no answer registered for shopping/payed, the call fails and the screen shows its
        // network error toast.
        pay();
        assertTrue(idleUntil(() -> ShadowToast.showedToast("网络异常，请重试")));
    }
}
