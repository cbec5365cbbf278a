/*
 * Checks the favourites screen end to end: it starts empty, a song marked as favourite on the
 * lyrics screen appears once the list resumes, and tapping that row opens the lyrics screen with
 * the same title and text.
 */
package com.PelnoTra.EdSheeran.Activities;

import android.content.*;
import android.view.*;
import android.widget.*;

import com.PelnoTra.EdSheeran.*;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import lyrics.app.shared.model.Song;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class FavouriteListActivityTest extends AppTestBase {

    @Test
    public void drawerItemListsFavouritesAndOpensTheirLyrics() throws Exception {
        ActivityController<FavouriteListActivity> favourites = Robolectric.buildActivity(FavouriteListActivity.class,
                TodayReleaseActivityTest.fromDrawer(R.id.nav_fav)).setup();
        View empty = favourites.get().findViewById(R.id.ll_no_record);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // Only id, title and lyrics are set; the round trip below shows these survive being stored
        // as a favourite.
        Song song = new Song();
        song.songId = 7;
        song.title = "Lego House";
        song.lyrics = "Text";
        Robolectric.buildActivity(LyricsScrollingActivity.class, new Intent().putExtra("SongList", song))
                .setup().get().findViewById(R.id.iv_favourite).performClick();
        // The test relies on this pause and resume to make the still-open favourites screen pick
        // up the new song.
        favourites.pause().resume();

        assertEquals(View.GONE, empty.getVisibility());
        ListView list = favourites.get().findViewById(R.id.lv_song_list);
        assertEquals(1, list.getAdapter().getCount());
        // The click is sent to the row's ll_main_single_raw view, not through the ListView's item
        // click.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_main_single_raw).performClick();
        Intent next = shadowOf(favourites.get()).getNextStartedActivity();
        assertEquals(LyricsScrollingActivity.class.getName(), next.getComponent().getClassName());
        Song opened = next.getParcelableExtra("SongList");
        assertEquals("Lego House", opened.getTitle());
        assertEquals("Text", opened.getLyrics());
    }
}
