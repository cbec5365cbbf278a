/*
 * Restarts background work when a broadcast arrives (logged as boot complete). Below Android O, if
 * notifications are enabled, it stops and then starts NotificationService. If the daily alarm is
 * enabled and no matching PendingIntent exists yet, it schedules DailyAlarmReceiver to repeat once
 * a day from 1 AM today.
 */
package com.PelnoTra.EdSheeran.Service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.PelnoTra.EdSheeran.UtilityClass.AppUtils;

import java.util.Calendar;

public class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("_Boot_complet_receiver_", "received");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (AppUtils.isNotificationEnabled(context)) {
                Intent intent_Notification = new Intent(context, NotificationService.class);
                context.stopService(intent_Notification);
                context.startService(intent_Notification);
            }
        }

        if (AppUtils.isDailyAlarmEnabled(context)) {

            Intent alarmIntent = new Intent(context, DailyAlarmReceiver.class);
            // With FLAG_NO_CREATE the call returns null instead of creating a PendingIntent, so
            // this only checks for an existing one with request code 123 and this intent. The same
            // code and intent are used below, so a later check finds the one made here.
            boolean alarmUp = (PendingIntent.getBroadcast(context, 123, alarmIntent, PendingIntent.FLAG_NO_CREATE) != null);
            if (!alarmUp) {
                Log.d("_Boot_complet_receiver_", "not Working");
                PendingIntent pending_intent = PendingIntent.getBroadcast(context, 123, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                Calendar calendar = Calendar.getInstance();
                // HOUR is the 12-hour field, so together with AM_PM set to AM this gives 1:00:00
                // AM today. If that moment has already passed, AlarmManager fires at once and then
                // repeats every INTERVAL_DAY.
                calendar.set(Calendar.HOUR, 1);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.AM_PM, Calendar.AM);

                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pending_intent);
            } else {
                Log.d("_Boot_complet_receiver_", "Working");
            }
        }
    }

}
