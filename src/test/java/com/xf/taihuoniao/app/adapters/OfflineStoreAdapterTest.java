package com.xf.taihuoniao.app.adapters;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xf.taihuoniao.app.beans.OfflineStoreBean;
import com.xf.taihuoniao.app.mytaihuoniao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OfflineStoreAdapterTest {

    @Test
    public void distanceIsShownInKilometresFromTheUser() {
        List<OfflineStoreBean> stores = new Gson().fromJson("[{\"name\":\"北京店\",\"lat\":\"1\",\"lng\":\"0\"}]",
                new TypeToken<List<OfflineStoreBean>>() { }.getType());
        OfflineStoreAdapter adapter = new OfflineStoreAdapter(stores, RuntimeEnvironment.getApplication(), 0f, 0f);
        View item = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        // one degree of latitude on the earth's mean radius (6371 km)
        assertEquals("距您111.19km", ((TextView) item.findViewById(R.id.tv_distance_offline_store_item)).getText().toString());
        assertEquals("北京店", ((TextView) item.findViewById(R.id.tv_name_offline_store_item)).getText().toString());
    }
}
