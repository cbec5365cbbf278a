/*
 * Collects a song name and an artist name and hands them to a chooser as a mailto intent. The
 * intent is addressed to request_email, and request_subject serves as both the mail subject and
 * the chooser title.
 */
package com.PelnoTra.EdSheeran.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.PelnoTra.EdSheeran.Application.BaseActivity;
import com.PelnoTra.EdSheeran.R;

/**
 * Asks for a song's lyrics by mail to the app's address.
 */
public class RequestLyricsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_lyrics);
        setBackHeader(R.string.request_header);
        final EditText et_song_name = findViewById(R.id.et_song_name);
        final EditText et_artist_name = findViewById(R.id.et_artist_name);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String songName = et_song_name.getText().toString().trim();
                // Only the song name is required; a blank artist is still sent, as an empty value
                // after "Artist: ".
                if (songName.isEmpty()) {
                    et_song_name.setError(getString(R.string.error_song_name));
                    return;
                }
                // ACTION_SENDTO with a mailto URI limits the offered apps to those that handle
                // mail.
                Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.request_email)));
                mailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.request_subject));
                // Both values are trimmed; for example "  Perfect " is sent as "Song: Perfect".
                mailIntent.putExtra(Intent.EXTRA_TEXT, "Song: " + songName + "\nArtist: " + et_artist_name.getText().toString().trim());
                startActivity(Intent.createChooser(mailIntent, getString(R.string.request_subject)));
            }
        });
    }
}
