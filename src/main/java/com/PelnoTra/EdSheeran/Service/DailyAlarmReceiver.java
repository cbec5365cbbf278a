/*
 * Reads today's movies from MovieDatabase into AppConstants.todayMovies on every broadcast. On the
 * first broadcast of a new day of the month, it builds an HTML message that groups them into
 * today's releases, 20, 10 and 5 year anniversaries, and all others. scheduleAlarm then receives
 * that message together with the collected movie ids and sets a one-shot alarm for
 * Notification_receiver at the configured notification hour today. The builders and the id list
 * are instance fields, so they start empty for each receiver instance.
 */
package com.PelnoTra.EdSheeran.Service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.PelnoTra.EdSheeran.R;
import com.PelnoTra.EdSheeran.UtilityClass.AppConstants;
import com.PelnoTra.EdSheeran.UtilityClass.AppHelper;
import com.PelnoTra.EdSheeran.UtilityClass.AppUtils;

import lyrics.app.core.database.MovieDatabase;

import java.util.ArrayList;
import java.util.Calendar;

public class DailyAlarmReceiver extends BroadcastReceiver {

    String logTag = "_*_::_*_";
    AppHelper helper;
    /**
     * One builder per group, each collecting formatted lines for its movies separated by <br />
     * tags.
     */
    StringBuilder todayText= new StringBuilder();
    StringBuilder fiveYearText= new StringBuilder();
    StringBuilder tenYearText= new StringBuilder();
    StringBuilder twentyYearText= new StringBuilder();
    StringBuilder otherYearText= new StringBuilder();
    /**
     * Ids of every movie in todayMovies, whatever its group; they reach Notification_receiver
     * through the alarm's extras.
     */
    ArrayList<Integer> movieIds= new ArrayList<>();

    /**
     * Only when notifications are enabled, schedules one Notification_receiver broadcast for day d
     * of month m in year y, at AppConstants.notificationHour AM with minutes and seconds zeroed.
     * The message, d, and movieIds go into the extras.
     */
    public void scheduleAlarm(Context context, String movieString, int y, int m, int d) {
        if (AppUtils.isNotificationEnabled(context)) {
            Intent intent = new Intent(context, Notification_receiver.class);
            Bundle bundle = new Bundle();
            bundle.putString("MOVIE_NAME", movieString);
            bundle.putInt("C_DATE", d);
            bundle.putIntegerArrayList("ID_LIST", movieIds);
            intent.putExtras(bundle);


            // The fixed request code 1234 with FLAG_UPDATE_CURRENT makes a later call replace the
            // extras of a pending intent that is still waiting. Setting an alarm with an equal
            // PendingIntent replaces the earlier alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1234, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, y);
            calendar.set(Calendar.MONTH, m);
            calendar.set(Calendar.DAY_OF_MONTH, d);

            // HOUR is the 12-hour field, so with AM_PM set to AM a notificationHour of 9 gives
            // 9:00:00 AM.
            calendar.set(Calendar.HOUR, AppConstants.notificationHour);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.AM_PM, Calendar.AM);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // set is a one-shot alarm, so each day's message needs a new call from a later
            // onReceive.
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(logTag, "Date Change on receive");
        helper = new AppHelper(context);
        int date = helper.getDayOfMonth();
        int month=helper.getMonth();
        int year=helper.getYear();
        String todayDate=helper.getTodayDate();

        MovieDatabase db = new MovieDatabase(context);
        // Replaced on every broadcast, even when the day check below skips the rest; it is a
        // shared static field.
        AppConstants.todayMovies = db.getMoviesByDate(helper.getDayKey(),helper.getMonthKey());

        // Only the day of the month is stored, so the block runs on the first broadcast whose day
        // number differs from the stored one, and repeat broadcasts on that day skip it.
        if (AppUtils.getLastAlarmDay(context) != date) {
            // The day is recorded before building, so if the code below throws, nothing more is
            // tried until the day number changes.
            AppUtils.setLastAlarmDay(context,date);
            Log.d(logTag, "Shared Preference: " + date);

            try {
                Log.d(logTag, "in try");
                if (AppConstants.todayMovies.size() > 0) {
                    for(int j=0;j<AppConstants.todayMovies.size();j++) {
                        // A movie whose formatted release date equals today's date goes only into
                        // todayText; continue skips the anniversary grouping.
                        if(todayDate.equals(helper.formatDate(AppConstants.todayMovies.get(j).getReleaseDate()))) {
                            if(todayText.length()>0) {
                                // A separator goes before every entry after the first of its
                                // group; the groups are joined with one below.
                                todayText.append("<br />");
                            }
                            todayText.append(helper.formatMessage(AppConstants.todayMovies.get(j).getReleaseInfo(), context.getResources().getString(R.string.release_today)));
                            movieIds.add(AppConstants.todayMovies.get(j).getId());
                            continue;
                        }
                        else {
                            // For a movie released ten years before the current year, yearDiff is
                            // 10 and its line goes to tenYearText. Any difference other than 5, 10
                            // or 20, including 0, goes to otherYearText.
                            int yearDiff=year-helper.extractYear(AppConstants.todayMovies.get(j).getReleaseInfo());
                            movieIds.add(AppConstants.todayMovies.get(j).getId());
                            if(yearDiff==5) {
                                if (fiveYearText.length() > 0) {
                                    fiveYearText.append("<br />");
                                }
                                fiveYearText.append(helper.formatMessage(AppConstants.todayMovies.get(j).getReleaseInfo(), context.getResources().getString(R.string.five_year)));
                            }
                            else if(yearDiff==10) {
                                if (tenYearText.length() > 0) {
                                    tenYearText.append("<br />");
                                }
                                tenYearText.append(helper.formatMessage(AppConstants.todayMovies.get(j).getReleaseInfo(), context.getResources().getString(R.string.ten_year)));
                            }
                            else if(yearDiff==20) {
                                if (twentyYearText.length() > 0) {
                                    twentyYearText.append("<br />");
                                }
                                twentyYearText.append(helper.formatMessage(AppConstants.todayMovies.get(j).getReleaseInfo(), context.getResources().getString(R.string.twenty_year)));
                            }
                            else {
                                if (otherYearText.length() > 0) {
                                    otherYearText.append("<br />");
                                }
                                otherYearText.append(helper.formatMessage(AppConstants.todayMovies.get(j).getReleaseInfo(), context.getResources().getString(R.string.other_year)));
                            }
                        }
                    }
                    // Non-empty groups are joined in a fixed order (today, twenty, ten, five, then
                    // others) with one <br /> between them. For example, one today line T and two
                    // ten-year lines A and B give "T<br />A<br />B".
                    StringBuilder stringBuilder=new StringBuilder();
                    if(todayText.length()>0) {
                        stringBuilder .append(todayText);
                    }
                    if(twentyYearText.length()>0) {
                        if(stringBuilder.length()>0) stringBuilder.append("<br />");
                        stringBuilder.append(twentyYearText);
                    }
                    if(tenYearText.length()>0) {
                        if(stringBuilder.length()>0) stringBuilder.append("<br />");
                        stringBuilder.append(tenYearText);
                    }
                    if(fiveYearText.length()>0) {
                        if(stringBuilder.length()>0) stringBuilder.append("<br />");
                        stringBuilder.append(fiveYearText);
                    }
                    if(otherYearText.length()>0) {
                        if(stringBuilder.length()>0) stringBuilder.append("<br />");
                        stringBuilder.append(otherYearText);
                    }
                    if(stringBuilder.length()>0) {
                        Log.d(logTag, "main string: " + stringBuilder);
                        scheduleAlarm(context,stringBuilder.toString(),year,month,date);
                    }
                }
            } catch (Exception e) {
                // Any exception while building or scheduling is printed and logged, and the
                // broadcast finishes without an alarm.
                e.printStackTrace();
                Log.d(logTag, "in try error" + e.toString());
            }

        }
    }

}
