/*
 * Starts a WeChat payment for one order. The order id comes from the "orderId" extra, and the
 * IWXAPI is registered when the activity is created. A button tap asks the server, through
 * ClientDiscoverAPI.payNet, for the order's payment parameters. The "data" object in the reply is
 * copied into a PayNowWeChat. If the server does not report FAIL and a prepay id is present, a
 * PayReq is built from those values and handed to the WeChat app. Every failure path ends with a
 * toast, and nothing here waits for the payment's result.
 */
package com.xf.taihuoniao.app.mytaihuoniao.wxapi;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.xf.taihuoniao.app.base.BaseActivity;
import com.xf.taihuoniao.app.beans.PayNowWeChat;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.network.ClientDiscoverAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPathActivity extends BaseActivity {

    private Button mPay;
    /**
     * Payment method value sent to the server with the order id.
     */
    private String mStyle = "weichat";
    private IWXAPI api;
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private String  mRid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_path);

        // The app id is not passed when creating the API object; it is supplied through
        // registerApp on the next line.
        api = WXAPIFactory.createWXAPI(this, null);
        // 将该app注册到微信
        api.registerApp(APP_ID);

        // Order id sent to payNet on every tap; it is null if the extra is absent.
        mRid = getIntent().getStringExtra("orderId");

        mPay = (Button)findViewById(R.id.bt_paypath);
        mPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the session uuid, the order id and the payment style, and receives the
                // server reply as a string.
                ClientDiscoverAPI.payNet(THNApplication.uuid, mRid, mStyle, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(responseInfo.result);
                            // Throws JSONException when "data" is missing or is not an object,
                            // which ends in the catch below.
                            JSONObject data = jsonObject.getJSONObject("data");
                            PayNowWeChat payNowWeChat = new PayNowWeChat();
                            // optString yields an empty string for any missing key, so absent
                            // fields never become null here.
                            payNowWeChat.setAppid(data.optString("appid"));
                            payNowWeChat.setDevice_info(data.optString("device_info"));
                            payNowWeChat.setKey(data.optString("key"));
                            payNowWeChat.setMch_id(data.optString("mch_id"));
                            payNowWeChat.setNonce_str(data.optString("nonce_str"));
                            payNowWeChat.setPartner_id(data.optString("partner_id"));
                            payNowWeChat.setPrepay_id(data.optString("prepay_id"));
                            payNowWeChat.setResult_code(data.optString("result_code"));
                            payNowWeChat.setReturn_msg(data.optString("return_msg"));
                            payNowWeChat.setReturn_code(data.optString("return_code"));
                            payNowWeChat.setTime_stamp(data.optString("time_stamp"));
                            payNowWeChat.setSign(data.optString("sign"));
                            payNowWeChat.setNew_sign(data.optString("new_sign"));
                            payNowWeChat.setTrade_type(data.optString("trade_type"));

                            // 下单失败（返回码或业务结果为 FAIL，或没有预支付单）时不调起支付
                            if (!"FAIL".equals(data.optString("return_code")) && !"FAIL".equals(data.optString("result_code"))
                                    && !TextUtils.isEmpty(payNowWeChat.getPrepay_id())) {
                                // Maps the server's fields onto the request that the WeChat app
                                // needs to open its payment screen.
                                PayReq req = new PayReq();
                                // Fixed package value that WeChat app payments use.
                                req.packageValue = "Sign=WXPay";
                                // The request is signed with the server's new_sign; the plain sign
                                // field is only logged.
                                req.sign = payNowWeChat.getNew_sign();
                                req.appId = payNowWeChat.getAppid();
                                req.partnerId = payNowWeChat.getPartner_id();
                                req.prepayId = payNowWeChat.getPrepay_id();
                                req.timeStamp = payNowWeChat.getTime_stamp();
                                req.nonceStr = payNowWeChat.getNonce_str();

                                Log.e(">>>", ">>>payNowWeChat.getPartner_id()>>" + payNowWeChat.getPartner_id());
                                Log.e(">>>", ">>>mch_id>>" + payNowWeChat.getMch_id());
                                Log.e(">>>", ">>>req.partnerId>>" + req.partnerId);
                                Log.e(">>>", ">>>req.appId>>" + req.appId);
                                Log.e(">>>", ">>>req.nonceStr>>" + req.nonceStr);
                                Log.e(">>>", ">>>req.timeStamp>>" + req.timeStamp);
                                Log.e(">>>", ">>>req.signnew>>" + req.sign);
                                Log.e(">>>", ">>>signold>>" + payNowWeChat.getSign());
                                Log.e(">>>", ">>>req.packageValue >>" + req.packageValue);
                                Log.e(">>>", ">>>req.prepayId>>" + req.prepayId);

                                Log.e(">>>",">>>rId>>"+mRid);
                                Log.e(">>>",">>>style>>"+mStyle);

                                // Compares the API level of the installed WeChat app with the
                                // minimum that supports payment.
                                int wxSdkVersion = api.getWXAppSupportAPI();
                                boolean isPaySupported = wxSdkVersion >= com.tencent.mm.sdk.openapi.Build.PAY_SUPPORTED_SDK_INT;
                                Toast.makeText(PayPathActivity.this,String.valueOf(isPaySupported),Toast.LENGTH_SHORT).show();
                                api.registerApp(APP_ID);
                                Toast.makeText(PayPathActivity.this,"正常调起支付",Toast.LENGTH_SHORT).show();
                                // sendReq is evaluated first, so the request is sent even when
                                // payment support was reported false; the toast appears if either
                                // check fails.
                                if (!api.sendReq(req) || !isPaySupported) {
                                    Toast.makeText(PayPathActivity.this, "未安装微信或微信版本不支持支付", Toast.LENGTH_SHORT).show();
                                }
                                Toast.makeText(PayPathActivity.this,"又没调起来吗？？？",Toast.LENGTH_SHORT).show();

                            } else {
                                // return_msg may be empty when the reply only lacks a prepay id,
                                // so the toast can show just the prefix.
                                Log.d("PAY_GET", "返回错误" + payNowWeChat.getReturn_msg());
                                Toast.makeText(PayPathActivity.this, "返回错误" + payNowWeChat.getReturn_msg(), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            // Covers malformed JSON and a missing "data" object alike.
                            e.printStackTrace();
                            Toast.makeText(PayPathActivity.this, "返回数据错误，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Transport failures only show a toast; the user can tap the button again
                        // to retry.
                        Toast.makeText(PayPathActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });


    }
}
