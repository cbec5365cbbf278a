package com.PelnoTra.EdSheeran;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.PelnoTra.EdSheeran.Activities.NavigationDrawerActivity;
import com.PelnoTra.EdSheeran.Activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user would, under Robolectric (the app's host here): the server stand-in on
 * localhost, then SplashActivity, followed to the main screen, whose header and rows are printed.
 * Run with: mvn -B test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        final NavigationDrawerActivity main = Robolectric.buildActivity(NavigationDrawerActivity.class, next).setup().get();
        final ListView list = main.findViewById(R.id.lv_movie_list);
        idleUntil(() -> list.getAdapter() != null);

        System.out.println("Screen: " + main.getClass().getSimpleName());
        System.out.println("Header: " + ((TextView) main.findViewById(R.id.tv_header_name)).getText());
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (row.findViewById(R.id.tv_single_raw) != null) {
                System.out.println("  " + ((TextView) row.findViewById(R.id.tv_line_number)).getText() + ". "
                        + ((TextView) row.findViewById(R.id.tv_single_raw)).getText() + " - "
                        + ((TextView) row.findViewById(R.id.tv_artist_year)).getText());
            }
        }
    }
}
