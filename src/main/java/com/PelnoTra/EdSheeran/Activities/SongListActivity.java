/*
 * Shows one album, passed as a Parcelable Movie under "AlbumList". Header fields come from the
 * Movie; then, if the network is up, a SongListTask fetches the songs and calls back onResult or
 * onError on this activity. onResult parses a JSON array into Song objects and installs a
 * SongListAdapter2 together with its filter, which the search box uses from then on. No network,
 * an empty answer or a failure hides the list and shows one of three status views.
 */
package com.PelnoTra.EdSheeran.Activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.PelnoTra.EdSheeran.Adapters.ActorName_smallAdapter;
import com.PelnoTra.EdSheeran.Adapters.SongListAdapter2;
import com.PelnoTra.EdSheeran.Application.BaseActivity;
import com.PelnoTra.EdSheeran.Application.MyApplication;
import com.PelnoTra.EdSheeran.R;
import com.PelnoTra.EdSheeran.UtilityClass.AppHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;

import lyrics.app.core.listener.ResultListener;
import lyrics.app.core.model.Movie;
import lyrics.app.core.model.RequestInfo;
import lyrics.app.core.task.SongListTask;
import lyrics.app.shared.model.Song;

/**
 * One album ("AlbumList"): its name, artist, date and actors, and its songs from the server.
 */
public class SongListActivity extends BaseActivity implements ResultListener {
    Movie movie;
    AppHelper helper;
    ListView listView;
    EditText et_search;
    SongListAdapter2 adapter;
    /**
     * Null until songs have loaded; the search watcher checks for that.
     */
    Filter filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_list);
        setBackHeader(R.string.song_list_header);
        helper = new AppHelper(this);
        movie = getIntent().getParcelableExtra("AlbumList");
        listView = findViewById(R.id.lv_song_list);
        et_search = findViewById(R.id.et_search);

        ((TextView) findViewById(R.id.tv_album_name)).setText(movie.getTitle());
        ((TextView) findViewById(R.id.tv_artist)).setText(movie.getArtist());
        try {
            ((TextView) findViewById(R.id.tv_release_date)).setText(helper.formatDate(movie.getReleaseDate()));
        } catch (ParseException e) {
            // An unparseable release date leaves the date view at its layout text; the rest of the
            // screen still loads.
            e.printStackTrace();
        }
        ((GridView) findViewById(R.id.gv_actors)).setAdapter(new ActorName_smallAdapter(this,
                new ArrayList<>(Arrays.asList(movie.actors.split("\\s*,\\s*")))));

        // Actor names are split on commas with surrounding spaces removed; for example "A , B,C"
        // gives A, B and C.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing before the songs have loaded does nothing.
                if (filter != null) {
                    // The query is lowercased and trimmed, so "  Love " and "love" search alike;
                    // how songs are matched is decided by the adapter's filter.
                    filter.filter(s.toString().toLowerCase().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        if (helper.isNetworkAvailable()) {
            SongListTask task = new SongListTask(movie.getAlbumId(), 1);
            // Set before execute so the task has a listener to deliver its result to.
            task.listener = this;
            task.execute();
        } else {
            // Without a network the task is never started, so neither callback runs.
            showStatus(R.id.ll_no_internet);
        }
    }

    /**
     * Hides the list and reveals the given status view; other status views are left as they are.
     */
    private void showStatus(int statusViewId) {
        listView.setVisibility(View.GONE);
        findViewById(statusViewId).setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(String response, int requestCode, RequestInfo requestInfo) {
        // The server signals an empty album with a quoted JSON string instead of an array. It must
        // be matched before parsing, because new JSONArray would reject it.
        if (response.equals("\"No Record Found\"")) {
            showStatus(R.id.ll_no_record);
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(response);
            ArrayList<Song> songs = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Song song = new Song();
                // Every key is read with a throwing getter, so one missing or mistyped field fails
                // the whole list and goes to onError.
                song.songId = jsonObject.getInt("Song_ID");
                song.albumId = jsonObject.getInt("Album_ID");
                song.title = jsonObject.getString("Song_Name");
                song.artist = jsonObject.getString("Artist");
                song.year = jsonObject.getString("Year");
                song.lyrics = jsonObject.getString("Lyrics");
                song.colorCode = jsonObject.getInt("Color_Code");
                songs.add(song);
            }
            // A fresh adapter and filter are built from the parsed list, so later searches act on
            // this list.
            adapter = new SongListAdapter2(songs, this);
            filter = adapter.createSongFilter();
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            // Parse failures take the same path as task errors: the no-data view is shown and the
            // error is logged with the request info.
            onError(e.toString(), requestCode, requestInfo);
        }
    }

    @Override
    public void onError(String message, int requestCode, RequestInfo requestInfo) {
        showStatus(R.id.ll_no_data);
        // Logged through the application object, tagged with this screen's name.
        helper.logError((MyApplication) getApplication(), message, "SongListActivity", requestInfo);
    }
}
