/*
 * Tests choosing a delivery address for a try application. The apply screen starts
 * SelectAddressActivity for a result, and the clicked row comes back as an AddressBean whose name
 * and place the apply screen shows. The second test checks that an empty address list shows the
 * empty text. list reads the ListView inside the pull-to-refresh view, and text reads a TextView's
 * string.
 */
package com.xf.taihuoniao.app.tryuse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xf.taihuoniao.app.ApiTest;
import com.xf.taihuoniao.app.beans.AddressBean;
import com.xf.taihuoniao.app.mytaihuoniao.R;
import com.xf.taihuoniao.app.tools.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class SelectAddressActivityTest extends ApiTest {

    private static ListView list(SelectAddressActivity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.activity_select_address_listview)).getRefreshableView();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theChosenAddressGoesBackToTheTryApplication() throws Exception {
        // One address on page 1 and an empty page 2, so the list holds one row.
        answer("shopping/address/page=1.json", ok("{\"rows\":[{\"_id\":\"a1\",\"name\":\"张三\",\"phone\":\"13800000000\",\"province\":\"1\","
                + "\"city\":\"2\",\"province_name\":\"广东\",\"city_name\":\"深圳\",\"address\":\"科技园1号\",\"zip\":\"518000\"}]}"));
        answer("shopping/address/page=2.json", ok("{\"rows\":[]}"));
        TryApplyActivity apply = Robolectric.buildActivity(TryApplyActivity.class, new Intent().putExtra("target_id", "5")).setup().get();
        apply.findViewById(R.id.activity_try_apply_moreimg).performClick();
        ShadowActivity.IntentForResult started = shadowOf(apply).getNextStartedActivityForResult();
        // The apply screen asks with request code 92, and the select screen answers with result
        // code 91.
        assertEquals(92, started.requestCode);
        assertEquals(SelectAddressActivity.class.getName(), started.intent.getComponent().getClassName());

        SelectAddressActivity select = Robolectric.buildActivity(SelectAddressActivity.class, started.intent).setup().get();
        ListView list = list(select);
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 1));
        // Name and phone are joined with two spaces.
        assertEquals("张三  13800000000", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.item_select_address_name)).getText().toString());
        // Clicking the row sets the result and finishes the select screen.
        shadowOf(list).performItemClick(0);
        assertTrue(select.isFinishing());
        assertEquals(91, shadowOf(select).getResultCode());
        Intent result = shadowOf(select).getResultIntent();
        assertEquals("a1", ((AddressBean) result.getSerializableExtra("addressBean")).get_id());

        // Hands the result back to the apply screen, as happens after the select screen finishes.
        shadowOf(apply).receiveResult(started.intent, 91, result);
        assertEquals("张三", text(apply, R.id.activity_try_apply_name));
        // The province and city names are shown, not the ids 1 and 2, joined with two spaces.
        assertEquals("广东  深圳", text(apply, R.id.activity_try_apply_address));
        assertEquals("科技园1号", text(apply, R.id.activity_try_apply_fulladdress));
    }

    @Test
    public void noAddressShowsTheEmptyText() throws Exception {
        answer("shopping/address.json", ok("{\"rows\":[]}"));
        SelectAddressActivity select = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
        // Waits for both the request and the latest dialog closing before checking the empty
        // state.
        assertTrue(idleUntil(() -> asked("/shopping/address") && !ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(0, list(select).getAdapter().getCount());
        assertEquals(View.VISIBLE, select.findViewById(R.id.activity_select_address_empty).getVisibility());
    }
}
