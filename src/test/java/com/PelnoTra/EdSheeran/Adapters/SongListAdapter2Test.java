/*
 * Checks the song filter of SongListAdapter2 against title, artist and year, ignoring case, always
 * over the full list. The static filter helper is shared with MovieAdapterTest.
 */
package com.PelnoTra.EdSheeran.Adapters;

import android.widget.Filter;

import com.PelnoTra.EdSheeran.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import lyrics.app.shared.model.Song;

import static org.junit.Assert.assertEquals;

public class SongListAdapter2Test extends AppTestBase {

    /**
     * Starts filtering and waits until the listener reports completion, since results are
     * published later through the main looper. The flag is an array so the lambda can set it.
     * After ten seconds idleUntil simply returns, and the assertions that follow then fail.
     */
    static void filter(Filter filter, String query) throws Exception {
        boolean[] done = {false};
        filter.filter(query, count -> done[0] = true);
        idleUntil(() -> done[0]);
    }

    @Test
    public void filterMatchesTitleOrArtistYearOverTheFullList() throws Exception {
        ArrayList<Song> songs = new ArrayList<>();
        for (String title : new String[]{"Perfect", "Shivers", "Bad Habits"}) {
            Song song = new Song();
            song.title = title;
            song.artist = "Ed Sheeran";
            song.year = title.equals("Perfect") ? "2017" : "2021";
            songs.add(song);
        }
        SongListAdapter2 adapter = new SongListAdapter2(songs, RuntimeEnvironment.getApplication());
        Filter filter = adapter.createSongFilter();

        // Two of the three songs have year 2021.
        filter(filter, "2021");
        assertEquals(2, adapter.getCount());
        filter(filter, "perf");
        assertEquals(1, adapter.getCount());
        // adapter.songs holds the current filtered list.
        assertEquals("Perfect", adapter.songs.get(0).getTitle());
        filter(filter, "SHIVERS");
        assertEquals("Shivers", adapter.songs.get(0).getTitle());
        filter(filter, "nothing");
        // As in MovieAdapterTest, a query that matches nothing leaves a count of one.
        assertEquals(1, adapter.getCount());
        filter(filter, "sheeran");
        assertEquals(3, adapter.getCount());
    }
}
