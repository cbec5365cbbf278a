/*
 * Loads every stored album sorted by artist, groups the albums by artist, and shows one grid cell
 * per group. A tapped cell swaps the grid for a list of that artist's albums, headed by the
 * artist's name. The back button swaps the two back. A tapped album is passed to the static
 * listener set in newInstance(), which must therefore run before any album can be tapped.
 */
package com.PelnoTra.EdSheeran.Fragments.Audio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.movie.data.listener.OnMovieClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.PelnoTra.EdSheeran.Adapters.SongGridAdapter;
import com.PelnoTra.EdSheeran.Adapters.SongListAdapter;
import com.PelnoTra.EdSheeran.R;
import com.PelnoTra.EdSheeran.UtilityClass.AppHelper;

import java.util.ArrayList;

import lyrics.app.core.model.Movie;

/**
 * The stored albums grouped by artist in a grid; a tapped artist lists its albums, and back returns
 * to the grid.
 */
public class SongArtistFragment extends Fragment {

    @BindView(R.id.gv_song_artist)
    GridView gridView;
    @BindView(R.id.lv_song_list)
    ListView listView;
    @BindView(R.id.ll_list)
    LinearLayout ll_list;
    @BindView(R.id.tv_song_header)
    TextView tv_song_header;

    /**
     * Static like SongYearFragment's, so the listener of the last newInstance() call serves every
     * instance.
     */
    static OnMovieClickListener listener;

    /**
     * Kept across onCreateView() calls, so a recreated fragment view reuses the same views, groups
     * and adapters instead of reloading.
     */
    View rootView;
    ArrayList<ArrayList<Movie>> artists;

    public static SongArtistFragment newInstance(OnMovieClickListener listener) {
        SongArtistFragment.listener = listener;
        return new SongArtistFragment();
    }

    /**
     * Groups albums sorted by artist into one list per artist.
     */
    static ArrayList<ArrayList<Movie>> groupByArtist(ArrayList<Movie> movies) {
        // Only neighbouring albums are compared, so the input must already be sorted by artist, as
        // getMovies(..., "Artist") sorts it; the same artist split by another would form two
        // groups.
        ArrayList<ArrayList<Movie>> groups = new ArrayList<>();
        for (Movie movie : movies) {
            // The artist is compared without case, as the sort does, so "Ed Sheeran" and "ed
            // sheeran" share one group; e.g. artists A, A, B give groups [A, A] and [B].
            if (groups.isEmpty() || !groups.get(groups.size() - 1).get(0).getArtist().equalsIgnoreCase(movie.getArtist())) {
                groups.add(new ArrayList<Movie>());
            }
            // Each new group gets an album at once, so no group is ever empty and get(0) here and
            // in showAlbums() always finds one.
            groups.get(groups.size() - 1).add(movie);
        }
        return groups;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding, loading and adapter set-up run only on the first call; later calls return the
        // cached view as it was left.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_song_artist, container, false);
            ButterKnife.bind(this, rootView);
            artists = groupByArtist(new AppHelper(getActivity()).getMovies(getActivity(), "Artist"));
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Half the screen width, e.g. 1080 px gives 540 and 270 for the two sizes passed to
            // the grid adapter.
            int itemWidth = metrics.widthPixels / 2;
            gridView.setAdapter(new SongGridAdapter(getActivity(), artists, itemWidth, itemWidth / 2, false));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Grid positions match the group indexes, since the adapter is given the same
                    // list.
                    showAlbums(artists.get(position));
                }
            });
        }
        return rootView;
    }

    private void showAlbums(final ArrayList<Movie> albums) {
        // The header takes the first album's artist, as spelled there; the rest of the group may
        // differ only in case.
        tv_song_header.setText(albums.get(0).getArtist());
        listView.setAdapter(new SongListAdapter(getActivity(), albums));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A fresh listener per call captures this group, so a tap always maps to the
                // albums currently listed.
                listener.onMovieClick(albums.get(position));
            }
        });
        // Only visibility changes; the grid keeps its adapter and scroll position for setBack().
        gridView.setVisibility(View.GONE);
        ll_list.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.iv_back)
    public void setBack() {
        ll_list.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
    }
}
