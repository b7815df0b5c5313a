/*
 * Calls static ClientDiscoverAPI request helpers and checks both the requests the api server logs
 * and what reaches one RequestCallBack. The tests cover the signed common query, a query built
 * from arguments, cancellation by tag, and loading a head image as a round bitmap. mCallBack
 * writes either the body or the failure message into mResult, so each test waits for mResult to be
 * non-null, or checks that it stays null. Native graphics mode makes the bitmap really decoded and
 * drawn, so its pixels can be read.
 */
package com.xf.taihuoniao.app.network;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.xf.taihuoniao.app.ApiTest;
import com.xf.taihuoniao.app.mainn.THNApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClientDiscoverAPITest extends ApiTest {
    /**
     * Null until a callback fires. JUnit makes a new instance for each test, so it starts null
     * every time.
     */
    private String mResult;
    private final RequestCallBack<String> mCallBack = new RequestCallBack<String>() {
        public void onSuccess(ResponseInfo<String> responseInfo) { mResult = responseInfo.result; }
        // Failures also fill mResult, so a wait for non-null ends on either outcome. The offline
        // store test relies on this, since it registers no answer.
        public void onFailure(HttpException error, String msg) { mResult = msg; }
    };

    @Test
    public void signedRequestReachesTheStandInAndItsAnswerTheCallback() throws Exception {
        answer("topic/getlist.json", ok("[]"));
        ClientDiscoverAPI.try_topic_list("2", mCallBack);
        assertTrue(idleUntil(() -> mResult != null));
        assertEquals(ok("[]"), mResult);
        // Argument "2" becomes page=2, while type=5 is fixed. The common params follow in the
        // order client_id, uuid, time, channel, with sign last as 32 lowercase hex digits.
        assertTrue(api.requests().get(0).matches("GET http://api.shop-app.example/topic/getlist\\?type=5&page=2&client_id=[^&]+"
                + "&uuid=" + THNApplication.uuid + "&time=\\d+&channel=android&sign=[0-9a-f]{32}"));
    }

    @Test
    public void offlineStoresAskTheChosenCity() throws Exception {
        // The arguments map to page=1, cid=5, lat=30, lng=120 and dis=1000. Only the logged query
        // is checked, not the answer.
        ClientDiscoverAPI.offlineStoreNet("1", "5", "30", "120", "1000", mCallBack);
        assertTrue(idleUntil(() -> mResult != null));
        assertTrue(api.requests().get(0).contains("/estore?dis=1000&lng=120&lat=30&cid=5&page=1&"));
    }

    @Test
    public void cancelStopsTheTaggedRequest() throws Exception {
        answer("product/product_category_stick.json", ok("[]"));
        ClientDiscoverAPI.nicegoodsNet("", mCallBack);
        // Cancelled right after sending, under the tag that nicegoodsNet's request carries.
        NetworkManager.getInstance().cancel("niceGoods");
        // the answer reaches the main thread, but not the callback
        boolean[] arrived = {false};
        // arrived latches true once the main looper has pending work, which is the answer being
        // posted. The |= keeps it true after the looper drains, so the wait ends even though
        // mResult stays null.
        assertTrue(idleUntil(() -> arrived[0] |= !shadowOf(Looper.getMainLooper()).isIdle()));
        assertTrue(asked("/product/product_category_stick"));
        assertNull(mResult);
    }

    @Test
    public void iconImageRelationShowsARoundImage() throws Exception {
        // A 40x20 red source. The assertions expect a 20x20 result with a transparent corner pixel
        // and red at the centre (10,10), that is, cut to the shorter side and clipped to a circle.
        Bitmap wide = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        // Saved as head.png under dir, the name the image URL below ends with.
        wide.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(dir + "/head.png"));
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ClientDiscoverAPI.iconImageRelation(view, "http://img.shop-app.example/head.png", "");
        assertTrue(idleUntil(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 20));
        Bitmap round = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(20, round.getHeight());
        assertEquals(0, Color.alpha(round.getPixel(0, 0)));
        assertEquals(Color.RED, round.getPixel(10, 10));
    }
}
