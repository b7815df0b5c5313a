// Stand-in for the WeChat SDK's WXAPIFactory: there is no WeChat here, so nothing registers (API level 0)
// and no payment request is sent: every order stays unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    /** For tests: the last payment request handed to WeChat, which never answers it. */
    public static PayReq sentReq;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public int getWXAppSupportAPI() {
                // 0 is below PAY_SUPPORTED_SDK_INT, so a pay-support check against it fails.
                return 0;
            }

            @Override
            public boolean sendReq(PayReq req) {
                sentReq = req;
                return false;
            }
        };
    }
}
