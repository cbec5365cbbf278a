package com.PelnoTra.EdSheeran.Activities;

import android.content.Intent;
import android.os.Bundle;

import com.PelnoTra.EdSheeran.Application.BaseActivity;

import lyrics.app.core.database.MovieDatabase;

/**
 * Opened from an anniversary notification for one album ("M_ID"): shows that stored album's songs.
 */
public class DirectSongListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, SongListActivity.class);
        // A missing "M_ID" reads as 0.
        intent.putExtra("AlbumList", new MovieDatabase(this).getMovie(getIntent().getIntExtra("M_ID", 0)));
        startActivity(intent);
        // Finished so back from the song list skips this screen.
        finish();
    }
}
