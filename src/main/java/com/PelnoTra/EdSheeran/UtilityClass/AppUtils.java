/*
 * Keeps each setting in one private SharedPreferences file, read by typed getters that give a
 * default when a key is absent and written through put(). Writes use apply(), so a value reads
 * back at once in this process while the disk write finishes in the background. The stored days
 * are day-of-month numbers that default to -1, a value no real day takes.
 */
package com.PelnoTra.EdSheeran.UtilityClass;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and state.
 */
public class AppUtils {
    private static final String PREFS = "app_settings";

    /**
     * Each call asks the platform for the same named file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Only Boolean, Integer and String are stored; any other non-null type fails the String
        // cast with ClassCastException, and a null value goes through putString.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply() updates memory at once and writes to disk asynchronously; commit() would block
        // and report success.
        editor.apply();
    }

    /**
     * Starts loading the settings file early, so the first read on screen does not wait for it.
     */
    public static void init(Context context) {
        prefs(context);
    }

    /**
     * 0 light, 1 dark.
     */
    public static int getThemeMode(Context context) {
        return prefs(context).getInt("theme_mode", 0);
    }

    public static void setThemeMode(Context context, int mode) {
        put(context, "theme_mode", mode);
    }

    public static boolean isNotificationEnabled(Context context) {
        // Defaults to on, so notifications run until the user turns them off.
        return prefs(context).getBoolean("notification_enabled", true);
    }

    public static void setNotificationEnabled(Context context, boolean enabled) {
        put(context, "notification_enabled", enabled);
    }

    public static boolean isDailyAlarmEnabled(Context context) {
        return prefs(context).getBoolean("daily_alarm_enabled", true);
    }

    public static void setDailyAlarmEnabled(Context context, boolean enabled) {
        put(context, "daily_alarm_enabled", enabled);
    }

    public static int getLastAlarmDay(Context context) {
        // -1 until the first alarm records a day, so the first comparison with today's day (1 to
        // 31) never matches.
        return prefs(context).getInt("last_alarm_day", -1);
    }

    public static void setLastAlarmDay(Context context, int day) {
        put(context, "last_alarm_day", day);
    }

    public static int getLastNotificationDay(Context context) {
        return prefs(context).getInt("last_notification_day", -1);
    }

    public static void setLastNotificationDay(Context context, int day) {
        put(context, "last_notification_day", day);
    }

    public static boolean isGuideShown(Context context) {
        // False until set, so the guide is shown on the first run.
        return prefs(context).getBoolean("guide_shown", false);
    }

    public static void setGuideShown(Context context, boolean shown) {
        put(context, "guide_shown", shown);
    }

    public static boolean isFirstLaunch(Context context) {
        return prefs(context).getBoolean("first_launch", true);
    }

    public static void setFirstLaunch(Context context, boolean firstLaunch) {
        put(context, "first_launch", firstLaunch);
    }

    /**
     * Days after which the stored album list is refreshed from the server.
     */
    public static int getRefreshDays(Context context) {
        return prefs(context).getInt("refresh_days", 1);
    }

    public static void setRefreshDays(Context context, int days) {
        put(context, "refresh_days", days);
    }

    public static String getLatestVersion(Context context) {
        // "1.0" until a check stores the server's version.
        return prefs(context).getString("latest_version", "1.0");
    }

    public static void setLatestVersion(Context context, String version) {
        put(context, "latest_version", version);
    }

    public static String getVersionDetails(Context context) {
        return prefs(context).getString("version_details", "");
    }

    public static void setVersionDetails(Context context, String details) {
        put(context, "version_details", details);
    }

    public static String getUpdateLink(Context context) {
        return prefs(context).getString("update_link", "");
    }

    public static void setUpdateLink(Context context, String link) {
        put(context, "update_link", link);
    }

    /**
     * dd-MM-yyy HH:mm:ss; the default is old enough for the first check to run.
     */
    public static String getVersionCheckDate(Context context) {
        // Read back as text, so it must be written in the same pattern that the caller parses.
        return prefs(context).getString("version_check_date", "01-01-2000 00:00:00");
    }

    public static void setVersionCheckDate(Context context, String date) {
        put(context, "version_check_date", date);
    }

    public static boolean isUpdateDialogEnabled(Context context) {
        return prefs(context).getBoolean("update_dialog_enabled", true);
    }

    public static void setUpdateDialogEnabled(Context context, boolean enabled) {
        put(context, "update_dialog_enabled", enabled);
    }

    public static int getDayPromptDate(Context context) {
        // As with the other stored days, -1 means no prompt has been shown yet.
        return prefs(context).getInt("day_prompt_date", -1);
    }

    public static void setDayPromptDate(Context context, int day) {
        put(context, "day_prompt_date", day);
    }

    public static int getNightPromptDate(Context context) {
        return prefs(context).getInt("night_prompt_date", -1);
    }

    public static void setNightPromptDate(Context context, int day) {
        put(context, "night_prompt_date", day);
    }
}
