/*
 * Shows a list of the songs that AppHelper returns for the "Year" key and passes the tapped song
 * to a listener. newInstance stores that listener in a static field, so the most recently created
 * instance's listener serves every instance. onCreateView inflates and binds the layout only the
 * first time. It then loads the songs before setting up the list, because setupList reads the
 * songs field.
 */
package com.PelnoTra.EdSheeran.Fragments.Audio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.movie.data.listener.OnMovieClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.PelnoTra.EdSheeran.Adapters.SongListAdapter;
import com.PelnoTra.EdSheeran.R;
import com.PelnoTra.EdSheeran.UtilityClass.AppHelper;

import lyrics.app.core.model.Movie;

import java.util.ArrayList;

public class SongYearFragment extends Fragment {

    public static String defaultSort = "Latest";
    View rootView;
    @BindView(R.id.lv_song_list)
    ListView listView;

    static OnMovieClickListener listener;

    AppHelper helper;
    SongListAdapter adapter;
    ArrayList<Movie> songs;

    public static SongYearFragment newInstance(OnMovieClickListener listener) {
        SongYearFragment fragment = new SongYearFragment();
        // The field is static, so this also replaces the listener for any instance that already
        // exists.
        SongYearFragment.listener = listener;
        return fragment;
    }

    private void loadSongs() {
        helper = new AppHelper(getActivity());
        songs = helper.getMovies(getActivity(), "Year");
    }

    private void setupList() {
        adapter = new SongListAdapter(getActivity(), songs);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list that was handed to the adapter, so it maps
                // straight to the tapped song.
                listener.onMovieClick(songs.get(position));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the same rootView, which keeps the loaded list and adapter and does
        // not read the songs again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_song_list, container, false);
            ButterKnife.bind(this, rootView);
            loadSongs();
            setupList();
        }
        return rootView;
    }
}
