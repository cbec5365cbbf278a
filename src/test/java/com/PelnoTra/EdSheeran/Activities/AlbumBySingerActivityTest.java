/*
 * Checks the albums-by-artist screen: the artist grid opens a per-artist album list, and a back
 * button restores the grid; a second fragment lists albums by year. Every row click must start
 * SongListActivity carrying the chosen Movie.
 */
package com.PelnoTra.EdSheeran.Activities;

import android.content.*;
import android.view.*;
import android.widget.*;

import com.PelnoTra.EdSheeran.AppTestBase;
import com.PelnoTra.EdSheeran.R;

import org.junit.Test;
import org.robolectric.*;

import lyrics.app.core.model.Movie;

import static android.os.Looper.getMainLooper;
import static com.PelnoTra.EdSheeran.Activities.TodayReleaseActivityTest.*;
import static com.PelnoTra.EdSheeran.Activities.SongListActivityTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AlbumBySingerActivityTest extends AppTestBase {

    /**
     * Takes the next started intent off Robolectric's queue, checks that it targets
     * SongListActivity and returns the album name under "AlbumList", so each call reads the click
     * just before it.
     */
    private static String opened(AlbumBySingerActivity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SongListActivity.class.getName(), next.getComponent().getClassName());
        return ((Movie) next.getParcelableExtra("AlbumList")).getTitle();
    }

    @Test
    public void artistGridListsAnArtistsAlbumsAndYearTabListsByYear() throws Exception {
        Intent next = fromDrawer(R.id.nav_album_by_singer);
        store(11, "1989", "Taylor Swift", "2014-10-27");
        store(12, "Red", "Taylor Swift", "2012-10-22");
        AlbumBySingerActivity screen = Robolectric.buildActivity(AlbumBySingerActivity.class, next).setup().get();
        // Runs the main looper's pending work so data loaded during setup reaches the grid before
        // it is counted.
        shadowOf(getMainLooper()).idle();

        GridView grid = screen.findViewById(R.id.gv_song_artist);
        View artistTab = (View) grid.getParent();
        assertEquals(2, grid.getAdapter().getCount());
        // Selecting grid position 1 fills the artist tab's header and album list for that artist.
        grid.performItemClick(null, 1, 0);
        assertEquals("Taylor Swift", text(grid.getAdapter().getView(1, null, grid), R.id.tv_name));
        assertEquals("Taylor Swift", text(artistTab, R.id.tv_song_header));
        ListView albums = artistTab.findViewById(R.id.lv_song_list);
        assertEquals(2, albums.getAdapter().getCount());
        albums.performItemClick(null, 1, 0);
        assertEquals("Red", opened(screen));
        artistTab.findViewById(R.id.iv_back).performClick();
        // Idled again so the view changes posted by the back click run before visibility is
        // checked.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, artistTab.findViewById(R.id.ll_list).getVisibility());

        // The year list is read from the second fragment the manager holds.
        ListView years = screen.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.lv_song_list);
        // Ten sample albums, newest first, with 1989 (2014-10-27) between ÷ (2017) and x (2014-06-20).
        assertEquals(12, years.getAdapter().getCount());
        years.performItemClick(null, 6, 0);
        assertEquals("1989", opened(screen));
        years.performItemClick(null, 0, 0);
        assertEquals("Play", opened(screen));
    }
}
