package com.PelnoTra.EdSheeran.UtilityClass;

import com.PelnoTra.EdSheeran.R;

import java.util.ArrayList;

import lyrics.app.core.model.Movie;

/**
 * todayMovies is static and mutable: it holds only what this process stored and is empty again
 * after a restart.
 */
public class AppConstants {
    /**
     * The one setting that points the app at its server.
     */
    public static final String BASE_URL = "http://localhost:8765/";
    /**
     * Built from BASE_URL, so changing the server also moves the image path.
     */
    public static final String IMAGE_BASE_URL = BASE_URL + "images/";
    /**
     * The list of promoted apps asked for.
     */
    public static final String APP_LIST_TYPE = "1";
    public static final int PAGE_SIZE = 20;
    /**
     * Days between version checks.
     */
    public static final int UPDATE_CHECK_INTERVAL = 1;
    /**
     * Hour of the morning when notifications are shown; they are shown until twelve hours later.
     */
    public static final int notificationHour = 9;
    public static final int notificationDelayMinutes = 30;
    public static final int notificationIcon = R.drawable.vac_notification;
    public static final int textNotificationIcon = R.mipmap.ic_launcher;
    /**
     * The albums released on today's day and month, as the daily alarm last found them.
     */
    public static ArrayList<Movie> todayMovies = new ArrayList<>();
}
