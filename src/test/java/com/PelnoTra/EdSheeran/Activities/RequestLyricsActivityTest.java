/*
 * Checks the send button: a song name of only spaces sets an error on the field and starts
 * nothing. With song and artist filled in, it starts a chooser around a mail intent whose body
 * puts the song and the artist on separate lines.
 */
package com.PelnoTra.EdSheeran.Activities;

import android.content.Intent;
import android.widget.EditText;

import com.PelnoTra.EdSheeran.AppTestBase;
import com.PelnoTra.EdSheeran.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class RequestLyricsActivityTest extends AppTestBase {

    @Test
    public void sendRefusesAnEmptySongNameAndOpensAMailChooser() {
        RequestLyricsActivity a = Robolectric.setupActivity(RequestLyricsActivity.class);
        EditText song = a.findViewById(R.id.et_song_name);
        // Spaces alone count as an empty song name.
        song.setText("  ");
        a.findViewById(R.id.btn_send).performClick();
        assertEquals("Enter the song name", String.valueOf(song.getError()));
        assertNull(shadowOf(a).getNextStartedActivity());

        song.setText("Perfect");
        ((EditText) a.findViewById(R.id.et_artist_name)).setText("Ed Sheeran");
        a.findViewById(R.id.btn_send).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:lyrics.request@example.com", mail.getDataString());
        assertEquals("Song: Perfect\nArtist: Ed Sheeran", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
