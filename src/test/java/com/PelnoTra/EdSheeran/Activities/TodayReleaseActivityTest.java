/*
 * Tests the screen listing albums released on a given day and month of any year. Albums go
 * straight into MovieDatabase through store. One test reaches the screen from the drawer, checks
 * today's month and day, refreshes after adding a row, then taps back home. The other test picks
 * dates through the date dialog and checks the list and the no-release view. store and fromDrawer
 * are static so other tests can reuse them.
 */
package com.PelnoTra.EdSheeran.Activities;

import android.app.DatePickerDialog;
import android.content.*;
import android.support.design.widget.*;
import android.support.v4.widget.*;
import android.view.*;
import android.widget.*;

import com.PelnoTra.EdSheeran.*;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.*;

import lyrics.app.core.database.MovieDatabase;

import static android.os.Looper.getMainLooper;
import static com.PelnoTra.EdSheeran.Activities.SongListActivityTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class TodayReleaseActivityTest extends AppTestBase {

    /**
     * Inserts an album with only the id, name, artist and release date filled; every other column
     * is an empty string.
     */
    public static void store(int id, String name, String artist, String date) {
        new MovieDatabase(RuntimeEnvironment.getApplication()).insertMovie(id, name, "", "", artist, date,
                "", "", "", "", "", "", "", "", "", "", "");
    }

    // Taps a drawer item once the main screen has stored its albums.
    static Intent fromDrawer(int item) throws Exception {
        NavigationDrawerActivity main = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
        idleUntil(() -> ((ListView) main.findViewById(R.id.lv_movie_list)).getAdapter() != null);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Returns the intent the drawer item started; the target activity is not built here.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void drawerItemListsTodaysReleasesRefreshesAndOpensTheMenu() throws Exception {
        Intent next = fromDrawer(R.id.nav_today_release);
        // Removes the albums the main screen stored from the server, so only the rows stored below
        // count.
        new MovieDatabase(RuntimeEnvironment.getApplication()).deleteAllMovies();
        // Local month and day, so "2001-" + today gives today's date in 2001, for example
        // "2001-02-14".
        String today = new SimpleDateFormat("MM-dd").format(new Date());
        store(1, "Old", "", "2001-" + today);
        TodayReleaseActivity screen = Robolectric.buildActivity(TodayReleaseActivity.class, next).setup().get();
        ListView list = screen.findViewById(R.id.lv_movie_list);
        assertEquals(1, list.getAdapter().getCount());

        store(2, "New", "", "2020-" + today);
        // Calls the SwipeRefreshLayout's listener through its "mListener" field, as a swipe
        // gesture would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(
                screen.findViewById(R.id.swipe_refresh_movie_list), "mListener").onRefresh();
        // The refresh reads the database again, so the album stored after setup is now listed too.
        assertEquals(2, list.getAdapter().getCount());

        screen.findViewById(R.id.iv_back_home).performClick();
        // ButterKnife's debounced clicks are enabled again by a posted message.
        shadowOf(getMainLooper()).idle();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(NavigationDrawerActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP brings back the existing main screen and drops the activities above it.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /**
     * Opens the date dialog from the given view, sets year 2020 with a zero-based month (1 is
     * February), and confirms. Idling then lets the chosen date reach the list.
     */
    private static void pick(View button, int month, int day) {
        button.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(2020, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void pickedDayListsThatDayAndMonthOfAnyYear() {
        // A and B share 14 February in different years, C differs only in month and D only in day.
        store(1, "A", "", "2012-02-14");
        store(2, "B", "", "2017-02-14");
        store(3, "C", "", "2012-03-14");
        store(4, "D", "", "2015-02-01");
        TodayReleaseActivity screen = Robolectric.buildActivity(TodayReleaseActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_movie_list);
        View noRelease = screen.findViewById(R.id.ll_no_release);

        // 2 January matches no stored album, so the no-release view shows.
        pick(screen.findViewById(R.id.iv_search), 0, 2);
        assertEquals(View.VISIBLE, noRelease.getVisibility());
        pick(screen.findViewById(R.id.btn_change_date), 1, 14);
        assertEquals(2, list.getAdapter().getCount());
        // A and B both match 14 February, and B (2017) is first, ahead of A (2012); the row text
        // joins the name with the formatted date.
        assertEquals("B (14 Feb 2017)", text(list.getAdapter().getView(0, null, list), R.id.tv_single_raw));
        assertEquals(View.GONE, noRelease.getVisibility());
    }
}
