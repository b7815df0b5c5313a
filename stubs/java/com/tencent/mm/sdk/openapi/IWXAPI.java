// Stand-in for the WeChat SDK's IWXAPI: the app's link to WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    int getWXAppSupportAPI();

    boolean sendReq(PayReq req);
}
