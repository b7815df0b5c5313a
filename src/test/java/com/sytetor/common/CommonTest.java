package com.sytetor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.xf.taihuoniao.app.ApiTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** GetUrlContentTask through HttpManager, and ScreenAdapter. */
public class CommonTest extends ApiTest {
    private String mSuccess;
    private String mFail;
    private boolean mFailed;

    private void get(String url) throws Exception {
        new GetUrlContentTask(url, "utf-8", new HttpManager.CallBack() {
            @Override
            public void successAction(String result) {
                mSuccess = result;
            }

            @Override
            public void failAction(String result) {
                mFailed = true;
                mFail = result;
            }
        }).execute();
        assertTrue(idleUntil(() -> mSuccess != null || mFailed));
    }

    @Test
    public void contentReachesSuccessAction() throws Exception {
        answer("notice.txt", "上新了");
        get("http://www.shop-app.example/notice.txt");
        assertEquals("上新了", mSuccess);
    }

    @Test
    public void emptyOrMissingContentReachesFailAction() throws Exception {
        answer("empty.txt", " ");
        get("http://www.shop-app.example/empty.txt");
        assertEquals(" ", mFail);
        mFailed = false;
        get("http://www.shop-app.example/missing.txt");
        assertNull(mFail);
        assertNull(mSuccess);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void screenAdapterScalesByTheScreenWidthOverTheDesignWidth() {
        ScreenAdapter.initDesign(720);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenAdapter.initRatio(activity);
        assertEquals(1080, ScreenAdapter.getScreenWidth(activity));
        assertEquals(150, ScreenAdapter.calcWidth(100));
        assertEquals(15.75f, ScreenAdapter.calcWidth(10.5f), 0f);
    }
}
