// Stand-in for ShareSDK's Platform: showUser signs in the account a test put into ShareSDK (else it fails);
// sharing always fails, as there is no share client here. Listeners are told on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final String mName;
    private PlatformActionListener mListener;
    private boolean mValid;

    Platform(String name) {
        mName = name;
    }

    public boolean isValid() {
        return mValid;
    }

    public void removeAccount() {
        mValid = false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /**
     * The flag is ignored in this stub; ShareSDK uses it to turn single sign-on through an
     * installed client off or on.
     */
    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        final HashMap<String, String> signedIn = ShareSDK.sAccounts.get(mName);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (signedIn == null) {
                    mListener.onError(Platform.this, ACTION_USER_INFOR, new Throwable(mName + ": 没有登录的账号"));
                } else {
                    mValid = true;
                    mListener.onComplete(Platform.this, ACTION_USER_INFOR, new HashMap<String, Object>(signedIn));
                }
            }
        });
    }

    public PlatformDb getDb() {
        return new PlatformDb(ShareSDK.sAccounts.get(mName));
    }

    public void share(final ShareParams params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onError(Platform.this, ACTION_SHARE, new Throwable(mName + ": 没有分享客户端，未分享 " + params.mParams));
            }
        });
    }

    public static class ShareParams {
        private final HashMap<String, String> mParams = new HashMap<String, String>();

        public void setTitle(String title) {
            mParams.put("title", title);
        }

        public void setText(String text) {
            mParams.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            mParams.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            mParams.put("url", url);
        }
    }
}
