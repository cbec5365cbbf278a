/*
 * Hosts two swipeable tabs, artist and year. Each tab is a fragment that receives this activity as
 * its album click listener. A tapped album becomes a SongListActivity launch that carries the
 * Movie under the "AlbumList" extra.
 */
package com.PelnoTra.EdSheeran.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.PelnoTra.EdSheeran.Application.BaseActivity;
import com.PelnoTra.EdSheeran.Fragments.Audio.SongArtistFragment;
import com.PelnoTra.EdSheeran.Fragments.Audio.SongYearFragment;
import com.PelnoTra.EdSheeran.R;

import app.movie.data.listener.OnMovieClickListener;
import lyrics.app.core.model.Movie;

/**
 * The stored albums in two tabs, by artist and by year; a tapped album opens its songs.
 */
public class AlbumBySingerActivity extends BaseActivity implements OnMovieClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_by_singer);
        setBackHeader(R.string.album_by_singer_header);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 gets the artist fragment; every other position, which with a count of
                // two means 1, gets the year fragment.
                return position == 0 ? SongArtistFragment.newInstance(AlbumBySingerActivity.this)
                        : SongYearFragment.newInstance(AlbumBySingerActivity.this);
            }

            @Override
            public int getCount() {
                // Must agree with the two branches in getItem and getPageTitle, or a tab would
                // show a title without the matching page.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.tab_artist : R.string.tab_year);
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }

    @Override
    public void onMovieClick(Movie movie) {
        Intent intent = new Intent(this, SongListActivity.class);
        // SongListActivity reads this key back with getParcelableExtra, so the key string and the
        // Parcelable Movie must stay in step on both sides.
        intent.putExtra("AlbumList", movie);
        startActivity(intent);
    }
}
