/*
 * Receives the alarm set by DailyAlarmReceiver and posts its HTML message as a notification.
 * onReceive reads the message, the day number used as the id, and the movie id list from the
 * extras. On Android O and later it creates the notification channel. It posts only when
 * notifications are enabled and the id list is non-empty. With two or more ids a tap opens
 * DirectAlbumListActivity with the whole list; with one, DirectSongListActivity with that id.
 */
package com.PelnoTra.EdSheeran.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.PelnoTra.EdSheeran.Activities.DirectAlbumListActivity;
import com.PelnoTra.EdSheeran.Activities.DirectSongListActivity;
import com.PelnoTra.EdSheeran.R;
import com.PelnoTra.EdSheeran.UtilityClass.AppConstants;
import com.PelnoTra.EdSheeran.UtilityClass.AppUtils;

import java.util.ArrayList;

public class Notification_receiver extends BroadcastReceiver {

    /**
     * Set from the C_DATE extra, a day of the month, it serves as both the notification id and the
     * PendingIntent request code. A notification for a different day number does not replace
     * earlier ones.
     */
    int notificationId;
    String movieName;
    /**
     * The same id is used to create the channel and to build the notification on O and later, so
     * both must stay equal.
     */
    String channelId = "my_channel_02";
    ArrayList<Integer> idList;
    String logTag = "_*_::_*_";

    /**
     * Runs on every broadcast on O and later; creating a channel whose id already exists does not
     * add a second channel.
     */
    private void createChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d(logTag, "Birthday Channel");
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            CharSequence name = "Birthday notification";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            // Configure the notification channel.
            mChannel.enableLights(true);

            mChannel.setLightColor(Color.RED);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mNotificationManager.createNotificationChannel(mChannel);

        }
    }

    /**
     * size is the id list's length. onReceive calls this only when it is at least 1, which matters
     * because the single-id branch reads idList.get(0).
     */
    public void showNotification(Context context, String message, int size) {
        Intent targetIntent;
        Bundle savedState = new Bundle();
        if (size >= 2) {
            targetIntent = new Intent(context, DirectAlbumListActivity.class);
            savedState.putIntegerArrayList("ID_LIST", idList);
        } else {
            targetIntent = new Intent(context, DirectSongListActivity.class);
            savedState.putInt("M_ID", idList.get(0));
        }
        targetIntent.putExtras(savedState);
        // NEW_TASK is needed to start an activity from a receiver's context. CLEAR_TOP removes
        // activities above an existing instance of the target.
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        targetIntent.setAction(Intent.ACTION_VIEW);
        // FLAG_UPDATE_CURRENT with the day's request code means a later notification for the same
        // day updates the extras of the PendingIntent already handed out.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder;
        // The two branches differ only in passing channelId, which O and later require for the
        // notification to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder =
                    new NotificationCompat.Builder(context, channelId);
            mBuilder.setSmallIcon(AppConstants.notificationIcon);
            mBuilder.setAutoCancel(true);
            mBuilder.setTicker("Movie Anniversary");
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.vac_notification));
            mBuilder.setContentTitle("Movie Anniversary");
            mBuilder.setContentIntent(contentIntent);
            mBuilder.setColor(Color.WHITE);
            mBuilder.setVibrate(new long[]{1051, 1051, 524, 524});

        } else {
            mBuilder =
                    new NotificationCompat.Builder(context);
            mBuilder.setSmallIcon(AppConstants.notificationIcon);
            mBuilder.setAutoCancel(true);
            mBuilder.setTicker("Movie Anniversary");
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.vac_notification));
            mBuilder.setContentTitle("Movie Anniversary");
            mBuilder.setContentIntent(contentIntent);

            mBuilder.setColor(Color.WHITE);
            mBuilder.setVibrate(new long[]{1051, 1051, 524, 524});
        }


        // The message carries <br /> separators from DailyAlarmReceiver, and Html.fromHtml turns
        // them into line breaks.
        mBuilder.setContentText(Html.fromHtml(message));

        // BigTextStyle shows every line when the notification is expanded; collapsed, only the
        // start of the text is visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(Html.fromHtml(message));


            mBuilder.setStyle(bigTextStyle);
        }


        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(notificationId, mBuilder.build());


    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Expects the bundle that scheduleAlarm puts in. A missing C_DATE reads as 0, and a
        // missing ID_LIST gives null, which the check below skips.
        notificationId = intent.getExtras().getInt("C_DATE");
        movieName = intent.getExtras().getString("MOVIE_NAME");
        idList = intent.getExtras().getIntegerArrayList("ID_LIST");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(context);
        }
        if (AppUtils.isNotificationEnabled(context)) {
            if (idList != null && idList.size() > 0) {
                showNotification(context, movieName, idList.size());
            }
        }
    }

}
