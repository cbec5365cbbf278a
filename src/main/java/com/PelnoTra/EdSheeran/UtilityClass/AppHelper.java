/*
 * Reads the current date and time from Calendar, turning it into keys, display dates and
 * time-of-day checks that fit the stored release dates. Also sorts the stored albums for the
 * screens, checks network, screen and storage-permission state, and shows short messages. Error
 * reports are written to the local log first and then posted to the server on a background thread.
 * Several methods are plain aliases of another one, e.g. the three folder getters and the three
 * connection checks.
 */
package com.PelnoTra.EdSheeran.UtilityClass;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.PelnoTra.EdSheeran.Application.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import lyrics.app.core.database.MovieDatabase;
import lyrics.app.core.model.Movie;
import lyrics.app.core.model.RequestInfo;
import lyrics.app.core.task.ServerTask;

/**
 * Dates, files, network state, permissions, messages and error reports for the screens and services.
 */
public class AppHelper {
    private static final String DISPLAY_DATE = "dd MMM yyyy";
    /**
     * Picked by getTextColor() in a cycle of five.
     */
    private static final int[] TEXT_COLORS = {Color.BLACK, Color.BLUE, Color.rgb(0, 120, 0), Color.MAGENTA, Color.DKGRAY};

    private final Context context;

    public AppHelper(Context context) {
        this.context = context;
    }

    public int getDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public int getCurrentDay() {
        return getDayOfMonth();
    }

    /**
     * Counted from 0, as Calendar counts months.
     */
    public int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    public int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public String getDayKey() {
        // Zero-padded so it matches a stored release date, e.g. day 5 gives "05".
        return String.format(Locale.US, "%02d", getDayOfMonth());
    }

    /**
     * Two digits, counted from 1 as in a stored release date.
     */
    public String getMonthKey() {
        // Calendar counts months from 0, so March (2) becomes "03"; with getDayKey() this is the
        // pair MovieDatabase.getMoviesByDate() expects.
        return String.format(Locale.US, "%02d", getMonth() + 1);
    }

    public String getTodayDate() {
        return new SimpleDateFormat(DISPLAY_DATE, Locale.US).format(Calendar.getInstance().getTime());
    }

    /**
     * A yyyy-MM-dd date in the format of getTodayDate().
     */
    public String formatDate(String date) throws ParseException {
        // E.g. "2017-03-03" becomes "03 Mar 2017"; text not in yyyy-MM-dd form throws
        // ParseException.
        return new SimpleDateFormat(DISPLAY_DATE, Locale.US).format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
    }

    /**
     * The year of a release info such as "÷ (2017-03-03)".
     */
    public int extractYear(String releaseInfo) {
        // The four characters after the last "(" are parsed; in "÷ (2017-03-03)" the "(" is at
        // index 2, so "2017" is read. With no "(", lastIndexOf gives -1 and the first four
        // characters are read.
        int start = releaseInfo.lastIndexOf('(') + 1;
        return Integer.parseInt(releaseInfo.substring(start, start + 4));
    }

    public String formatMessage(String releaseInfo, String template) {
        // The template needs a format specifier such as %s to take the release info.
        return String.format(template, releaseInfo);
    }

    /**
     * The folder where the promoted apps' icons are kept.
     */
    public File getImageDirectory() {
        File directory = new File(context.getFilesDir(), "icons");
        // Created on each call if absent, so callers can write into it at once; the folder lies in
        // the app's private files area.
        directory.mkdirs();
        return directory;
    }

    public File getStorageDirectory() {
        return getImageDirectory();
    }

    public File getIconDirectory() {
        return getImageDirectory();
    }

    public void clearCache() {
        // Deletes each entry directly inside the folder.
        for (File file : getImageDirectory().listFiles()) {
            file.delete();
        }
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo() is null with no active network, which counts as offline.
        return info != null && info.isConnected();
    }

    public boolean isOnline() {
        return isNetworkAvailable();
    }

    public boolean isConnected() {
        return isNetworkAvailable();
    }

    public boolean isScreenOn(Context context) {
        // Uses the passed context, not the one held by this helper; interactive means the device
        // is awake for the user.
        return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
    }

    public boolean isNotificationTime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // With notificationHour 9 this is true from 9:00 to 20:59, i.e. 9 ≤ hour < 21.
        return hour >= AppConstants.notificationHour && hour < AppConstants.notificationHour + 12;
    }

    /**
     * Day is 6:00 to 17:59.
     */
    public boolean isDayTime(Context context) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= 6 && hour < 18;
    }

    public static boolean isAudioFile(String name) {
        String lower = name.toLowerCase(Locale.US);
        // Matched on the lowercased name, so "Song.MP3" counts but "song.mp3.txt" does not.
        for (String extension : new String[]{".mp3", ".wav", ".m4a", ".aac", ".ogg", ".flac"}) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The stored albums by "Year" (newest release first) or by "Artist" (then newest first).
     */
    public ArrayList<Movie> getMovies(Context context, String key) {
        // The database returns the newest album id first; Collections.sort is stable, so albums
        // that compare equal keep that order.
        ArrayList<Movie> movies = new MovieDatabase(context).getMovies();
        final boolean byArtist = key.equals("Artist");
        Collections.sort(movies, new Comparator<Movie>() {
            @Override
            public int compare(Movie a, Movie b) {
                int byName = byArtist ? a.getArtist().compareToIgnoreCase(b.getArtist()) : 0;
                // Release dates are compared as text, newest first, which matches date order for
                // yyyy-MM-dd strings; in year mode byName is always 0 so only the date counts.
                return byName != 0 ? byName : b.getReleaseDate().compareTo(a.getReleaseDate());
            }
        });
        return movies;
    }

    public int getTextColor(int colorCode) {
        // The code wraps around the five colours, e.g. 7 % 5 = 2 gives the green.
        return TEXT_COLORS[colorCode % TEXT_COLORS.length];
    }

    public boolean hasStoragePermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for storage access unless it is granted; the answer comes to onRequestPermissionsResult.
     */
    public static void requestStoragePermission(Activity activity, int requestCode) {
        // A throwaway helper is enough because the check only uses the passed activity.
        if (!new AppHelper(activity).hasStoragePermission(activity)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        }
    }

    public static void checkPermissions(Activity activity, int requestCode) {
        requestStoragePermission(activity, requestCode);
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Sends an error report to the server's log, in the background; a failed report is only logged here.
     */
    public void logError(MyApplication app, String message, String where, RequestInfo requestInfo) {
        final String report;
        try {
            // requestInfo.url and the app's IP address go into the report, so requestInfo must not
            // be null.
            report = new JSONObject().put("message", message).put("where", where)
                    .put("url", requestInfo.url).put("ip", app.getIpAddress()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // Logged before sending, so the report is kept in the local log even when the upload
        // fails.
        LogUtil.log("AppHelper", report);
        // Runs off the calling thread, since the request does network I/O, which Android forbids
        // on the main thread; the method returns before the report is sent.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ServerTask.request(AppConstants.BASE_URL + "log", report);
                } catch (IOException e) {
                    LogUtil.log("AppHelper", "report not sent: " + e);
                }
            }
        });
    }

    public void logRequest(MyApplication app, String message, String where, RequestInfo requestInfo) {
        logError(app, message, where, requestInfo);
    }
}
