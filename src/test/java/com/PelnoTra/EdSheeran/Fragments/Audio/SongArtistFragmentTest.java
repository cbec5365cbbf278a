/*
 * Checks SongArtistFragment.groupByArtist on albums read through AppHelper.getMovies with
 * "Artist". Groups come in artist-name order and names are compared ignoring case, so "ed sheeran"
 * joins "Ed Sheeran". Within a group albums are ordered newest first.
 */
package com.PelnoTra.EdSheeran.Fragments.Audio;

import android.content.*;

import com.PelnoTra.EdSheeran.AppTestBase;
import com.PelnoTra.EdSheeran.UtilityClass.AppHelper;

import org.junit.Test;
import org.robolectric.*;

import java.util.*;

import lyrics.app.core.model.Movie;

import static com.PelnoTra.EdSheeran.Activities.TodayReleaseActivityTest.store;
import static org.junit.Assert.assertEquals;

public class SongArtistFragmentTest extends AppTestBase {

    @Test
    public void albumsGroupByArtistIgnoringCaseNewestFirst() {
        store(1, "A1", "Ed Sheeran", "2011-01-10");
        store(2, "T1", "Taylor Swift", "2012-10-22");
        store(3, "A2", "ed sheeran", "2017-03-03");
        store(4, "B1", "Adele", "2015-11-20");
        store(5, "T2", "Taylor Swift", "2019-08-23");
        store(6, "A3", "Ed Sheeran", "2014-06-20");
        Context context = RuntimeEnvironment.getApplication();

        // Gathers titles per group, each group ending with "|".
        String s = "";
        for (ArrayList<Movie> group : SongArtistFragment.groupByArtist(new AppHelper(context).getMovies(context, "Artist"))) {
            for (Movie movie : group) s += movie.getTitle() + " ";
            s += "|";
        }
        // A2 (2017) leads the Ed Sheeran group ahead of A3 (2014) and A1 (2011), even though it
        // was stored with a lower-case artist name.
        assertEquals("B1 |A2 A3 A1 |T2 T1 |", s);
    }
}
