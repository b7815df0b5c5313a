// Stand-in for ShareSDK's PlatformDb: the signed-in account's data.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

    private final HashMap<String, String> mAccount;

    PlatformDb(HashMap<String, String> account) {
        mAccount = account;
    }

    public String get(String key) {
        return mAccount.get(key);
    }

    public String getUserGender() {
        return get("gender");
    }

    public String getUserIcon() {
        return get("icon");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserId() {
        return get("userID");
    }

    public String getToken() {
        return get("token");
    }
}
