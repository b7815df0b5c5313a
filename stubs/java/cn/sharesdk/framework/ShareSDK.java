// Stand-in for ShareSDK (third-party sign-in and sharing): no service here. Nobody is signed in unless a
// test's own call puts an account into it with putAccount.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {

    static final HashMap<String, HashMap<String, String>> sAccounts = new HashMap<String, HashMap<String, String>>();

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    /**
     * For tests: the account that signs in on the named platform (keys as PlatformDb's: "gender", "icon",
     * "nickname", "userID", "token", and any other, e.g. "unionid"); null takes it away again.
     */
    public static void putAccount(String platformName, HashMap<String, String> account) {
        sAccounts.put(platformName, account);
    }
}
