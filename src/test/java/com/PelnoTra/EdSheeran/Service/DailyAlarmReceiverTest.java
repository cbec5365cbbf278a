/*
 * Tests DailyAlarmReceiver. When fired, it gathers albums released on today's month and day in any
 * year and builds one message joined by "<br />", with a template per age group. It schedules a
 * 09:00 notification alarm to Notification_receiver carrying that text and the album ids, and it
 * runs only once per day. date, time and runDailyAlarm are static so other tests can use them.
 */
package com.PelnoTra.EdSheeran.Service;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.PelnoTra.EdSheeran.AppTestBase;
import com.PelnoTra.EdSheeran.R;
import com.PelnoTra.EdSheeran.UtilityClass.AppUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import lyrics.app.core.database.MovieDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class DailyAlarmReceiverTest extends AppTestBase {

    /** Today's local date some years back (and days ahead), yyyy-MM-dd. */
    public static String date(int yearsAgo, int daysAhead) {
        // Days are added before the year is taken, so a date past the month or year end rolls over
        // first; for example 31 December plus one day gives 1 January of the next year.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysAhead);
        return String.format(Locale.US, "%d-%02d-%02d", c.get(Calendar.YEAR) - yearsAgo,
                c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    public static String time(long millis) {
        // Formats in the default time zone, the same local time that date uses.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(millis);
    }

    /**
     * Like TodayReleaseActivityTest.store, but the artist is always "Ed Sheeran".
     */
    public static void store(int id, String name, String date) {
        new MovieDatabase(RuntimeEnvironment.getApplication()).insertMovie(id, name, "", "", "Ed Sheeran",
                date, "", "", "", "", "", "", "", "", "", "", "");
    }

    /** Fires the daily alarm; returns the notification alarm it schedules, or null. */
    public static ScheduledAlarm runDailyAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        // Android makes a new receiver for each broadcast; Robolectric would keep one.
        new DailyAlarmReceiver().onReceive(app, new Intent(app, DailyAlarmReceiver.class));
        // The scheduled alarm is taken off the shadow's queue; null means nothing was scheduled.
        return shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
    }

    @Test
    public void dailyAlarmSchedulesOneMessageOfTodaysAnniversaries() {
        // Newest id first is not the order of the groups.
        int[] yearsAgo = {0, 20, 10, 5, 7};
        // templates[i] belongs to yearsAgo[i]: today, 20 years, 10 years, 5 years, and other years
        // for 7.
        int[] templates = {R.string.release_today, R.string.twenty_year, R.string.ten_year,
                R.string.five_year, R.string.other_year};
        String expected = "";
        for (int i = 0; i < 5; i++) {
            store(i + 1, "Album" + i, date(yearsAgo[i], 0));
            // The expected text puts each filled template, "AlbumN (yyyy-MM-dd)", in group order
            // and joins them with "<br />".
            expected += (i > 0 ? "<br />" : "") + RuntimeEnvironment.getApplication()
                    .getString(templates[i], "Album" + i + " (" + date(yearsAgo[i], 0) + ")");
        }
        // Released three years ago but on tomorrow's day, so it must not appear.
        store(6, "Tomorrow", date(3, 1));
        ScheduledAlarm alarm = runDailyAlarm();
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(Notification_receiver.class.getName(), intent.getComponent().getClassName());
        assertEquals(expected, intent.getStringExtra("MOVIE_NAME"));
        // Ids are listed newest id first, 5 down to 1, unlike the message order.
        assertEquals(Arrays.asList(5, 4, 3, 2, 1), intent.getIntegerArrayListExtra("ID_LIST"));
        assertEquals(date(0, 0) + " 09:00", time(alarm.triggerAtTime));
    }

    @Test
    public void dailyAlarmRunsOnceADay() {
        store(1, "÷", date(8, 0));
        runDailyAlarm();
        // A second run on the same day schedules nothing.
        assertNull(runDailyAlarm());
        // As on the next day.
        AppUtils.setLastAlarmDay(RuntimeEnvironment.getApplication(), 0);
        // A lone album from eight years ago gets the other-years text ending in ": released on
        // this day".
        assertEquals("÷ (" + date(8, 0) + "): released on this day",
                shadowOf(runDailyAlarm().operation).getSavedIntent().getStringExtra("MOVIE_NAME"));
    }
}
