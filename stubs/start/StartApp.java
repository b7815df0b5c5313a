// The start: the API stand-in on stubs/api, THNMainActivity under Robolectric, and what its screen shows.
// Run it with: mvn -q test -Dtest=StartApp

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xf.taihuoniao.app.mainn.THNMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import stubs.ApiStandIn;

/**
 * Starts ApiStandIn on stubs/api, proxies HTTP to its port, runs THNMainActivity under Robolectric
 * through fifty looper idles spaced 100 ms apart, then prints visible non-empty texts and the
 * image GET requests it logged.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiStandIn api = ApiStandIn.start(new File("stubs/api"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(api.port()));
        Activity activity = Robolectric.buildActivity(THNMainActivity.class).setup().get();
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        System.out.println("== The screen shows:");
        printTexts(activity.getWindow().getDecorView());
        System.out.println("== Images asked for:");
        for (String request : api.requests()) {
            if (request.matches("(?i)GET \\S+\\.(jpg|jpeg|png|gif|webp)(\\?\\S*)?")) {
                System.out.println(request.substring(4));
            }
        }
        api.stop();
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
