/*
 * Lists the stored albums whose ids arrive in the "ID_LIST" integer list extra. The albums are
 * fetched from the local MovieDatabase and shown through MovieAdapter under a back header.
 */
package com.PelnoTra.EdSheeran.Activities;

import android.os.Bundle;
import android.widget.ListView;

import com.PelnoTra.EdSheeran.Adapters.MovieAdapter;
import com.PelnoTra.EdSheeran.Application.BaseActivity;
import com.PelnoTra.EdSheeran.R;

import lyrics.app.core.database.MovieDatabase;

/**
 * Opened from an anniversary notification for several albums ("ID_LIST"): lists those stored albums.
 */
public class DirectAlbumListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_album_list);
        // The header reuses the today-release title.
        setBackHeader(R.string.today_release_header);
        ((ListView) findViewById(R.id.lv_movie_list)).setAdapter(new MovieAdapter(
                new MovieDatabase(this).getMovies(getIntent().getIntegerArrayListExtra("ID_LIST")), this));
    }
}
