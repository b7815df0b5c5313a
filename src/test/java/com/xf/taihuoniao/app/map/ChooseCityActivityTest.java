/*
 * Tests the city chooser. Four cities are answered and the screen is started with 南京 as the
 * current city. The grid must be sorted by pinyin with the "#" entry last, typing must filter a
 * search list by pinyin or Chinese name, and picking a city must return result code 2 with its
 * coordinates and name and finish the screen. names() joins city names in adapter order, and
 * assertAnswered compares the result as one string.
 */
package com.xf.taihuoniao.app.map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.xf.taihuoniao.app.ApiTest;
import com.xf.taihuoniao.app.beans.ChooseCity;
import com.xf.taihuoniao.app.mytaihuoniao.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChooseCityActivityTest extends ApiTest {
    private ChooseCityActivity screen;

    /**
     * Every adapter item must be a ChooseCity; names are joined with no separator, e.g. "北京上海".
     */
    private static String names(AdapterView<?> view) {
        String names = "";
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            names += ((ChooseCity) view.getAdapter().getItem(i)).getName();
        }
        return names;
    }

    private void search(String text) {
        ((EditText) screen.findViewById(R.id.et_search_choose_city)).setText(text);
    }

    /**
     * Joins the result code, latitude, longitude and currentCity with spaces, e.g. "2 31.2 121.4
     * 上海", and also requires the screen to be finishing.
     */
    private void assertAnswered(String answer) {
        Intent r = shadowOf(screen).getResultIntent();
        assertEquals(answer, shadowOf(screen).getResultCode() + " " + r.getStringExtra("latitude") + " "
                + r.getStringExtra("longitude") + " " + r.getStringExtra("currentCity"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void citiesSortedSearchedAndAnswered() throws Exception {
        answer("estore/get_city_list.json", ok("{\"rows\":[{\"name\":\"其他\",\"pinyin\":\"#\"},"
                + "{\"name\":\"上海\",\"pinyin\":\"shanghai\",\"lat\":\"31.2\",\"lng\":\"121.4\"},"
                + "{\"name\":\"北京\",\"pinyin\":\"beijing\",\"lat\":\"39.9\",\"lng\":\"116.4\"},{\"name\":\"深圳\",\"pinyin\":\"shenzhen\"}]}"));
        screen = Robolectric.buildActivity(ChooseCityActivity.class, new Intent().putExtra("city", "南京")).setup().get();
        AdapterView<?> grid = (AdapterView<?>) screen.findViewById(R.id.gridview_choose_city);
        AdapterView<?> found = (AdapterView<?>) screen.findViewById(R.id.listview_search_city);
        assertTrue(idleUntil(() -> grid.getAdapter().getCount() == 4));
        // beijing, shanghai and shenzhen sort by pinyin, and "#" goes last even though it sorts
        // before letters by character code.
        assertEquals("北京上海深圳其他", names(grid));
        // Position 1 after sorting is 上海, not the second city in the answer.
        grid.performItemClick(null, 1, 1);
        assertAnswered("2 31.2 121.4 上海");

        // "sh" starts both shanghai and shenzhen, so both are listed.
        search("sh");
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals("上海深圳", names(found));
        // "hai" appears only inside shanghai, not at the start, so no city matches and the empty
        // note shows.
        search("hai");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_no_city).getVisibility());
        // A Chinese search, "北", matches the name 北京 and hides the empty note.
        search("北");
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_city).getVisibility());
        assertEquals("北京", names(found));
        found.performItemClick(null, 0, 0);
        assertAnswered("2 39.9 116.4 北京");
    }
}
