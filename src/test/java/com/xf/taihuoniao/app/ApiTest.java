package com.xf.taihuoniao.app;

import com.xf.taihuoniao.app.beans.IsLogin;
import com.xf.taihuoniao.app.beans.UserInfo;
import com.xf.taihuoniao.app.mainn.THNApplication;
import com.xf.taihuoniao.app.network.NetworkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubs.ApiStandIn;

/** Tests against the API stand-in: answers written by the test into a temporary folder. */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected File dir;
    protected ApiStandIn api;

    @Before
    public void startApi() throws Exception {
        // Each test gets a fresh folder, so answers never carry over.
        dir = tmp.newFolder("api");
        api = ApiStandIn.start(dir);
        // Plain-HTTP connections to any host go through the local server, which answers from dir
        // by URL path.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + api.port());
        // Static application state is reset, so one test's login or page flags cannot affect the
        // next.
        THNApplication.which_activity = 0;
        THNApplication.forPaywayToMain = 0;
        THNApplication.setIsLoginInfo(new IsLogin());
        THNApplication.setUserInfo(new UserInfo());
    }

    @After
    public void stopApi() {
        // Pending requests are cancelled before the server stops, so none land in the next test.
        NetworkManager.getInstance().cancelAll();
        api.stop();
    }

    /** Serves the start's sample data in stubs/api instead of the test's own answers. */
    protected void useSampleData() throws Exception {
        api.stop();
        // The new server listens on another port, so the proxy port is set again; the host stays.
        api = ApiStandIn.start(new File("stubs/api"));
        System.setProperty("http.proxyPort", "" + api.port());
    }

    /** The answer to the URL path (e.g. "auth/check_login.json" or "gateway/slide/name=x.json"). */
    protected void answer(String path, String text) throws Exception {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        // Written as UTF-8, matching the "utf-8" the tests decode with.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    protected static String ok(String data) {
        // Wraps data in a success envelope; data goes in as raw JSON, so a string needs its own
        // quotes.
        return "{\"success\":true,\"message\":\"好\",\"data\":" + data + "}";
    }

    /** Runs the main looper until the condition holds (or about five seconds pass); returns the condition. */
    protected static boolean idleUntil(BooleanSupplier condition) throws Exception {
        // 500 rounds of 10 ms is about five seconds; the looper runs once more after the last
        // check.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }

    /** Whether a request to the path (e.g. "/auth/check_login") has reached the stand-in. */
    protected boolean asked(String path) {
        // The list is read under its own lock while the server may add lines.
        synchronized (api.requests()) {
            for (String line : api.requests()) {
                // A match needs "?", a space or the line end after the path, so "/auth/check" does
                // not match "/auth/check_login".
                if (line.contains("shop-app.example" + path + "?") || line.contains("shop-app.example" + path + " ")
                        || line.endsWith("shop-app.example" + path)) {
                    return true;
                }
            }
        }
        return false;
    }
}
