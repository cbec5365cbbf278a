/*
 * Checks MovieAdapter's filter against album title, release date and artist, ignoring case. It
 * also checks that each query runs over the full list and not over the previous result. The filter
 * helper comes from SongListAdapter2Test.
 */
package com.PelnoTra.EdSheeran.Adapters;

import android.app.Activity;
import android.widget.Filter;

import com.PelnoTra.EdSheeran.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import lyrics.app.core.model.Movie;

import static com.PelnoTra.EdSheeran.Adapters.SongListAdapter2Test.filter;
import static org.junit.Assert.assertEquals;

public class MovieAdapterTest extends AppTestBase {

    @Test
    public void filterMatchesTitleDateOrArtistOverTheFullList() throws Exception {
        ArrayList<Movie> movies = new ArrayList<>();
        // Each string holds name, date and artist, split on "/".
        for (String album : new String[]{"Play/2025-09-12/Ed Sheeran", "Red/2012-10-22/Taylor Swift", "x/2014-06-20/Ed Sheeran"}) {
            Movie movie = new Movie();
            movie.albumName = album.split("/")[0];
            movie.releaseDate = album.split("/")[1];
            movie.artist = album.split("/")[2];
            movies.add(movie);
        }
        MovieAdapter adapter = new MovieAdapter(movies, Robolectric.buildActivity(Activity.class).get());
        Filter filter = adapter.getFilter();

        filter(filter, "taylor");
        assertEquals(1, adapter.getCount());
        filter(filter, "nothing");
        // A query that matches no album still leaves a count of one.
        assertEquals(1, adapter.getCount());
        filter(filter, "20");
        // "20" appears in all three dates, and getting three rows right after the no-match query
        // shows filtering starts again from the full list.
        assertEquals(3, adapter.getCount());
        filter(filter, "2014");
        assertEquals(1, adapter.getCount());
        filter(filter, "pla");
        assertEquals(1, adapter.getCount());
        filter(filter, "SHEERAN");
        // The upper-case artist query matches both Ed Sheeran albums.
        assertEquals(2, adapter.getCount());
    }
}
