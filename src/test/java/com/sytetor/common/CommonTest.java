/*
 * Runs GetUrlContentTask against the local test server, plus one screen-scaling case. get starts a
 * task for a path, stores each outcome in fields through a CallBack, and pumps the main looper
 * until either callback fires. Each test then asserts which callback received what.
 */
package com.sytetor.common;

import static org.junit.Assert.*;

import android.app.Activity;

import com.xf.taihuoniao.app.ApiTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class CommonTest extends ApiTest {
    private String mSuccess;
    private String mFail;
    private boolean mFailed;

    /**
     * Completion is tracked with the mFailed flag rather than mFail, because failAction can
     * receive null.
     */
    private void get(String path) throws Exception {
        new GetUrlContentTask("http://www.shop-app.example/" + path, "utf-8", new HttpManager.CallBack() {
            public void successAction(String result) { mSuccess = result; }
            public void failAction(String result) { mFailed = true; mFail = result; }
        }).execute();
        assertTrue(idleUntil(() -> mSuccess != null || mFailed));
    }

    @Test
    public void contentReachesSuccessAction() throws Exception {
        answer("notice.txt", "上新了");
        get("notice.txt");
        assertEquals("上新了", mSuccess);
    }

    @Test
    public void emptyOrMissingContentReachesFailAction() throws Exception {
        // The test expects a body of a single space to reach failAction with that text, not
        // successAction.
        answer("empty.txt", " ");
        get("empty.txt");
        assertEquals(" ", mFail);
        // mFailed is reset so the second get waits for its own callback. mFail still holds " "
        // until failAction runs again, so assertNull below shows the failure was reported with
        // null.
        mFailed = false;
        get("missing.txt");
        assertNull(mFail);
        assertNull(mSuccess);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void screenAdapterScalesByTheScreenWidthOverTheDesignWidth() {
        // initDesign runs before initRatio. Example: a 720 design width on a 360 dp xxhdpi screen
        // (factor 3) gives 1080 px, so 100 design units scale by 1080 / 720 = 1.5 to 150.
        ScreenAdapter.initDesign(720);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenAdapter.initRatio(activity);
        assertEquals(1080, ScreenAdapter.getScreenWidth(activity));
        assertEquals(150, ScreenAdapter.calcWidth(100));
    }
}
