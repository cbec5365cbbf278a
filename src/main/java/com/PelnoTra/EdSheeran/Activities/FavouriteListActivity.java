/*
 * Shows the favourite songs kept in MovieDatabase, with a placeholder when there are none.
 */
package com.PelnoTra.EdSheeran.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.PelnoTra.EdSheeran.Adapters.SongListAdapter2;
import com.PelnoTra.EdSheeran.Application.BaseActivity;
import com.PelnoTra.EdSheeran.R;

import java.util.ArrayList;

import lyrics.app.core.database.MovieDatabase;
import lyrics.app.shared.model.Song;

/**
 * The favourite songs; listed again on every return, since the lyrics screen may change them.
 */
public class FavouriteListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_list);
        setBackHeader(R.string.favourite_header);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read in onResume rather than onCreate, so the first display and every later one take the
        // same path.
        ArrayList<Song> songs = new MovieDatabase(this).getFavourites();
        ((ListView) findViewById(R.id.lv_song_list)).setAdapter(new SongListAdapter2(songs, this));
        // Toggled both ways on each resume, so the placeholder hides again once a favourite
        // exists.
        findViewById(R.id.ll_no_record).setVisibility(songs.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
