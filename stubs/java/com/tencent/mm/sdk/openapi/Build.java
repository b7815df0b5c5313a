// Stand-in for the WeChat SDK's Build: the WeChat API level that pays.
package com.tencent.mm.sdk.openapi;

public class Build {

    public static final int PAY_SUPPORTED_SDK_INT = 0x22000001;
}
