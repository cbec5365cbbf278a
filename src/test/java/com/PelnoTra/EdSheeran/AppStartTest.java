/*
 * Follows app start. The splash starts the drawer activity and finishes itself, and the drawer
 * screen loads albums from the stub server. It lists them under the "Albums" header, newest first.
 */
package com.PelnoTra.EdSheeran;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.PelnoTra.EdSheeran.Activities.NavigationDrawerActivity;
import com.PelnoTra.EdSheeran.Activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends AppTestBase {

    @Test
    public void splashOpensTheMainScreenWithTheServersAlbums() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts the next activity during setup, so no idling is needed before reading
        // it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NavigationDrawerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built from the recorded intent, so the main screen gets whatever extras the splash put
        // in it.
        NavigationDrawerActivity main = Robolectric.buildActivity(NavigationDrawerActivity.class, next).setup().get();
        final ListView list = main.findViewById(R.id.lv_movie_list);
        idleUntil(() -> list.getAdapter() != null);

        assertEquals("Albums", ((TextView) main.findViewById(R.id.tv_header_name)).getText().toString());
        // Ten albums from stubs/data and the paging footer, newest first.
        assertEquals(11, list.getAdapter().getCount());
        TextView firstTitle = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_single_raw);
        // Row text joins the album name with its release date in the form "12 Sep 2025".
        assertEquals("Play (12 Sep 2025)", firstTitle.getText().toString());
    }
}
