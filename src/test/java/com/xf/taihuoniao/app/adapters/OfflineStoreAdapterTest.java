/*
 * Checks the distance label of OfflineStoreAdapter for a store one degree of latitude north of a
 * user at 0, 0. The store bean is built from JSON with Gson, and the adapter's row view is read
 * directly.
 */
package com.xf.taihuoniao.app.adapters;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.xf.taihuoniao.app.beans.OfflineStoreBean;
import com.xf.taihuoniao.app.mytaihuoniao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OfflineStoreAdapterTest {

    @Test
    public void distanceIsShownInKilometresFromTheUser() {
        OfflineStoreBean store = new Gson().fromJson("{\"lat\":\"1\",\"lng\":\"0\"}", OfflineStoreBean.class);
        // The last two arguments are the user's position, here 0 and 0, so the whole distance
        // comes from the store's latitude.
        OfflineStoreAdapter adapter = new OfflineStoreAdapter(Arrays.asList(store), RuntimeEnvironment.getApplication(), 0f, 0f);
        // 2π × 6371 / 360 ≈ 111.195 km, shown with two decimals as 111.19.
        View item = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        // one degree of latitude, 6371 km mean radius
        assertEquals("距您111.19km", ((TextView) item.findViewById(R.id.tv_distance_offline_store_item)).getText().toString());
    }
}
