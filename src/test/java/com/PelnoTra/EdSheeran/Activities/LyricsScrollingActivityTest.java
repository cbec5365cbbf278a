/*
 * Opens the song list with five songs, taps its second row and builds the lyrics screen from the
 * intent that tap started. It then checks the title, the artist and year line, and that the lyrics
 * text sits inside a ScrollView. It also checks that the favourite icon toggles the song's flag in
 * MovieDatabase, and that a screen rebuilt from the same intent reads that flag back.
 */
package com.PelnoTra.EdSheeran.Activities;

import android.content.*;
import android.view.View;
import android.widget.*;

import com.PelnoTra.EdSheeran.*;

import org.junit.Test;
import org.robolectric.*;

import lyrics.app.core.database.MovieDatabase;

import static com.PelnoTra.EdSheeran.Activities.SongListActivityTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LyricsScrollingActivityTest extends AppTestBase {

    /**
     * Compares drawables by the resource id the shadow records for the ImageView's drawable, since
     * two Drawable objects built from one resource are not equal.
     */
    private static int icon(LyricsScrollingActivity screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.iv_favourite)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tappedSongShowsItsTextAndTogglesFavourite() throws Exception {
        SongListActivity songs = SongListActivityTest.open(5);
        ListView list = songs.findViewById(R.id.lv_song_list);
        idleUntil(() -> list.getAdapter() != null);
        // getView builds a fresh row for position 1, and clicking its inner layout fires the row's
        // own click handler, which starts the lyrics screen.
        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_main_single_raw).performClick();
        // The started intent is captured rather than launched, so the same intent can build the
        // screen twice below.
        Intent next = shadowOf(songs).getNextStartedActivity();
        LyricsScrollingActivity screen = Robolectric.buildActivity(LyricsScrollingActivity.class, next).setup().get();

        View root = screen.getWindow().getDecorView();
        assertEquals("Shape of You", text(root, R.id.tv_song_title));
        assertEquals("Ed Sheeran, 2017", text(root, R.id.tv_artist_year));
        assertTrue(text(root, R.id.tv_lyrics).startsWith("Lyrics of Shape of You"));
        assertTrue(root.findViewById(R.id.tv_lyrics).getParent() instanceof ScrollView);
        // A song that is not yet a favourite starts with the off icon.
        assertEquals(R.drawable.vac_favourite_off, icon(screen));

        MovieDatabase db = new MovieDatabase(screen);
        screen.findViewById(R.id.iv_favourite).performClick();
        // The second row's song is expected to be stored under id 18, so the click must reach the
        // database and not only swap the icon.
        assertTrue(db.isFavourite(18));
        assertEquals(R.drawable.vac_favourite_on, icon(screen));
        // A new activity from the same intent shows the on icon, so the state comes from the
        // database and not from the old screen's fields.
        screen = Robolectric.buildActivity(LyricsScrollingActivity.class, next).setup().get();
        assertEquals(R.drawable.vac_favourite_on, icon(screen));

        // The click on the rebuilt screen clears the flag again, so the toggle works in both
        // directions.
        screen.findViewById(R.id.iv_favourite).performClick();
        assertFalse(db.isFavourite(18));
        assertEquals(R.drawable.vac_favourite_off, icon(screen));
    }
}
