/*
 * Checks the notification path for songs: DirectSongListActivity, given an album id under "M_ID",
 * starts another screen, and feeding that intent to SongListActivity shows the album's name and
 * its songs.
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

import static com.PelnoTra.EdSheeran.Service.DailyAlarmReceiverTest.store;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DirectSongListActivityTest extends AppTestBase {

    @Test
    public void showsTheSongsOfTheNotifiedAlbum() throws Exception {
        store(3, "x", "2014-06-20");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DirectSongListActivity.class).putExtra("M_ID", 3);
        // The first screen is used only for the intent it starts next; the test builds
        // SongListActivity from that intent itself.
        Intent next = shadowOf(Robolectric.buildActivity(DirectSongListActivity.class, intent).setup().get())
                .getNextStartedActivity();
        SongListActivity songs = Robolectric.buildActivity(SongListActivity.class, next).setup().get();
        assertEquals("x", ((TextView) songs.findViewById(R.id.tv_album_name)).getText().toString());
        ListView list = songs.findViewById(R.id.lv_song_list);
        // The song list gets its adapter only after loading finishes, so the test waits for it
        // before counting.
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
    }
}
