/*
 * Checks that the album list opened with an ID_LIST extra shows only the stored albums whose ids
 * it names.
 */
package com.PelnoTra.EdSheeran.Activities;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.PelnoTra.EdSheeran.AppTestBase;
import com.PelnoTra.EdSheeran.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static com.PelnoTra.EdSheeran.Service.DailyAlarmReceiverTest.store;
import static org.junit.Assert.assertEquals;

public class DirectAlbumListActivityTest extends AppTestBase {

    @Test
    public void listsTheNotifiedAlbums() {
        store(2, "+", "2011-09-09");
        store(3, "x", "2014-06-20");
        store(4, "÷", "2017-03-03");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirectAlbumListActivity.class)
                .putIntegerArrayListExtra("ID_LIST", new ArrayList<>(Arrays.asList(2, 4)));
        ListView list = Robolectric.buildActivity(DirectAlbumListActivity.class, intent).setup().get()
                .findViewById(R.id.lv_movie_list);
        assertEquals(2, list.getAdapter().getCount());
        TextView title = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_single_raw);
        // Row 1 holds album 2, so album 4 comes first, and the stored "2011-09-09" appears as "09
        // Sep 2011" after the name.
        assertEquals("+ (09 Sep 2011)", title.getText().toString());
    }
}
