/*
 * Drives the album detail screen under Robolectric against the stub server. One test reaches it by
 * tapping a row on the main album list and building the screen from the intent that tap started.
 * It then checks the header, the actor grid and the song list, and filters songs through the
 * search box. The other test builds the screen straight from an intent carrying a Movie extra, to
 * check the empty and offline views. The static text helper is also used by other test classes.
 */
package com.PelnoTra.EdSheeran.Activities;

import android.content.*;
import android.net.ConnectivityManager;
import android.view.*;
import android.widget.*;

import com.PelnoTra.EdSheeran.*;

import org.junit.Test;
import org.robolectric.*;

import lyrics.app.core.model.Movie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SongListActivityTest extends AppTestBase {

    /**
     * Casts the view found under root to TextView, so a missing id or a view of another type fails
     * the test with an exception.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void tappedAlbumShowsItsDetailsActorsAndSearchableSongs() throws Exception {
        NavigationDrawerActivity main = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
        ListView albums = main.findViewById(R.id.lv_movie_list);
        // The list adapter is set only after the background load returns, so the row can't be
        // tapped before that.
        idleUntil(() -> albums.getAdapter() != null);
        // Row 4, newest first, is album 6.
        albums.getAdapter().getView(4, null, albums).findViewById(R.id.ll_main_single_raw).performClick();
        // The click only records the start request; the next screen is built here from that
        // recorded intent.
        SongListActivity screen = Robolectric.buildActivity(SongListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView songs = screen.findViewById(R.id.lv_song_list);
        idleUntil(() -> songs.getAdapter() != null);

        View root = screen.getWindow().getDecorView();
        assertEquals("No.6 Collaborations Project", text(root, R.id.tv_album_name));
        assertEquals("Ed Sheeran", text(root, R.id.tv_artist));
        assertEquals("12 Jul 2019", text(root, R.id.tv_release_date));
        GridView actors = screen.findViewById(R.id.gv_actors);
        assertEquals(7, actors.getAdapter().getCount());
        assertEquals("Justin Bieber", text(actors.getAdapter().getView(1, null, actors), R.id.tv_actor_name));
        assertEquals(5, songs.getAdapter().getCount());

        ((EditText) screen.findViewById(R.id.et_search)).setText("BLOW ");
        // Filtering ends asynchronously, so wait until one row is left; the upper-case query with
        // a trailing space still leaves only "Blow".
        idleUntil(() -> songs.getAdapter().getCount() == 1);
        assertEquals("Blow", text(songs.getAdapter().getView(0, null, songs), R.id.tv_single_raw));
    }

    /**
     * Builds the screen from an intent whose "AlbumList" extra is a Movie with only the id,
     * release date and actors set, so no list tap is needed.
     */
    static SongListActivity open(int albumId) {
        Movie album = new Movie();
        album.albumId = albumId;
        album.releaseDate = "2017-03-03";
        album.actors = "Ed Sheeran";
        return Robolectric.buildActivity(SongListActivity.class, new Intent().putExtra("AlbumList", album)).setup().get();
    }

    @Test
    public void noSongsOrNoNetworkShowTheirViews() throws Exception {
        SongListActivity none = open(99);
        // Album 99 gives no songs, so the no-record view turns visible once the load ends.
        idleUntil(() -> none.findViewById(R.id.ll_no_record).getVisibility() == View.VISIBLE);

        // With no active network, the second screen shows the no-internet view right after setup,
        // without any idling.
        shadowOf((ConnectivityManager) none.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(View.VISIBLE, open(1).findViewById(R.id.ll_no_internet).getVisibility());
    }
}
