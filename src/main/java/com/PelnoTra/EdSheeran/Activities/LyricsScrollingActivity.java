/*
 * Displays the Song passed as a Parcelable under "SongList" and lets the heart icon toggle its
 * favourite state in MovieDatabase. The icon is always redrawn from what the database reports, not
 * from a local flag.
 */
package com.PelnoTra.EdSheeran.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.PelnoTra.EdSheeran.Application.BaseActivity;
import com.PelnoTra.EdSheeran.R;

import lyrics.app.core.database.MovieDatabase;
import lyrics.app.shared.model.Song;

/**
 * One song ("SongList"): title, artist and year, its text, and a favourite toggle.
 */
public class LyricsScrollingActivity extends BaseActivity {
    Song song;
    MovieDatabase movieDatabase;
    ImageView iv_favourite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics_scrolling);
        setBackHeader(R.string.lyrics_header);
        // The caller must supply this extra, because the lines below dereference song straight
        // away.
        song = getIntent().getParcelableExtra("SongList");
        movieDatabase = new MovieDatabase(this);
        ((TextView) findViewById(R.id.tv_song_title)).setText(song.getTitle());
        ((TextView) findViewById(R.id.tv_artist_year)).setText(song.getArtistYear());
        ((TextView) findViewById(R.id.tv_lyrics)).setText(song.getLyrics());
        iv_favourite = findViewById(R.id.iv_favourite);
        showFavourite();
        iv_favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database is asked again on each tap, so the toggle follows the stored state
                // even if another screen has changed it.
                if (movieDatabase.isFavourite(song.songId)) {
                    movieDatabase.removeFavourite(song.songId);
                } else {
                    movieDatabase.addFavourite(song);
                }
                // Redraws from the database after the write instead of flipping the icon directly.
                showFavourite();
            }
        });
    }

    private void showFavourite() {
        iv_favourite.setImageResource(movieDatabase.isFavourite(song.songId) ? R.drawable.vac_favourite_on : R.drawable.vac_favourite_off);
    }
}
