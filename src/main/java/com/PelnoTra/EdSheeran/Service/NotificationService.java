/*
 * A service that waits for a spell with the screen off and then, below Android O, posts at most
 * one notification per day of the month. onCreate starts a CountDownTimer that restarts while the
 * screen is on. When the timer finishes at notification time on a new day, it picks at random
 * between an article text notification (two chances in three) and a MoreApp notification (one in
 * three). The MoreApp path falls back to text when there are no entries. Outside notification time
 * the timer simply starts again. Below O, onFinish stops the service, and onDestroy and
 * onTaskRemoved start it again, so a new instance begins a fresh timer.
 */
package com.PelnoTra.EdSheeran.Service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import lyrics.app.core.database.MovieDatabase;
import app.movie.data.model.Article;
import lyrics.app.core.model.MoreApp;

import com.PelnoTra.EdSheeran.Activities.SplashActivity;
import com.PelnoTra.EdSheeran.R;
import com.PelnoTra.EdSheeran.UtilityClass.AppConstants;
import com.PelnoTra.EdSheeran.UtilityClass.AppHelper;
import com.PelnoTra.EdSheeran.UtilityClass.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class NotificationService extends Service {

    /**
     * Length of the screen-off wait in milliseconds; the long literals keep the multiplication
     * from overflowing int.
     */
    private long timeCountInMilliSeconds = AppConstants.notificationDelayMinutes * 60L * 1000L;
    String logTag = "&&&&&&";

    AppHelper helper;

    Context appContext = this;


    Random random = new Random();
    /**
     * Holds the random 0–2 choice in onFinish, then the chosen list index inside the show methods.
     */
    int lastType = 0;

    ArrayList<MoreApp> moreApps;
    MovieDatabase movieDatabase;
    Bitmap largeIcon;

    /**
     * Picks a random article, shortens its description, and posts it with android.R.attr.id as the
     * notification id, so each new text notification replaces the previous one. It uses
     * movieDatabase, which onCreate sets. Any exception is printed and no notification appears.
     */
    private void showTextNotification() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            ArrayList<Article> articleList = movieDatabase.getArticles();

            try {
                if (articleList.size() > 0) {
                    // nextInt(n) returns 0..n-1, so with 4 articles the index is 0 to 3. The size
                    // check keeps n positive, since nextInt throws on 0.
                    lastType = random.nextInt(articleList.size());


                    Intent targetIntent = new Intent(appContext, SplashActivity.class);
                    targetIntent.putExtra("isFromNotification", true);
                    // This content intent is replaced further down by the task-stack intent, which
                    // is the one used when the notification is tapped.
                    PendingIntent contentIntent = PendingIntent.getActivity(appContext, android.R.attr.id, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    String hsFact = articleList.get(lastType).getDescription();
                    // A 200-character description becomes its first 180 characters followed by
                    // R.string.read_more; descriptions of 180 characters or fewer stay whole.
                    if (hsFact.length() > 180) {
                        hsFact = hsFact.substring(0, 180) + getResources().getString(R.string.read_more);
                    }

                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(appContext);
                    mBuilder.setSmallIcon(AppConstants.textNotificationIcon);
                    mBuilder.setAutoCancel(true);
                    mBuilder.setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(),
                            R.mipmap.ic_launcher));
                    mBuilder.setContentTitle(articleList.get(lastType).getTitle());
                    mBuilder.setContentIntent(contentIntent);
                    mBuilder.setColor(Color.WHITE);
                    mBuilder.setVibrate(new long[]{1051, 1051, 524, 524});
                    mBuilder.setContentText(hsFact);


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                        bigTextStyle.bigText(hsFact);

                        mBuilder.setStyle(bigTextStyle);
                    }


                    // addParentStack places SplashActivity's declared parent activities before
                    // targetIntent, so Back from the opened screen goes through them.
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(appContext);
                    stackBuilder.addParentStack(SplashActivity.class);
                    stackBuilder.addNextIntent(targetIntent);
                    PendingIntent resultPendingIntent =
                            stackBuilder.getPendingIntent(android.R.attr.id, PendingIntent.FLAG_UPDATE_CURRENT);
                    mBuilder.setContentIntent(resultPendingIntent);
                    NotificationManager mNotifyMgr =
                            (NotificationManager) appContext.getSystemService(NOTIFICATION_SERVICE);
                    mNotifyMgr.notify(android.R.attr.id, mBuilder.build());

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a notification from a random MoreApp entry. Tapping it opens a VIEW intent on
     * rate_us_link plus the entry's package. The large icon is the entry's image file from
     * helper's image directory, or the launcher icon when the file is missing or cannot be
     * decoded. With no entries it posts a text notification instead.
     */
    private void showImageNotification(Context context) {


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Replaces the database instance set in onCreate; showTextNotification then uses this
            // one too.
            movieDatabase = new MovieDatabase(context);
            moreApps = movieDatabase.getMoreApps();
            if (moreApps.size() > 0) {
                lastType = random.nextInt(moreApps.size());

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.rate_us_link) + moreApps.get(lastType).getAppPackage()));

                File imgFile = new File(helper.getImageDirectory(), moreApps.get(lastType).getImageName());
                if (imgFile.exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();

                    largeIcon = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
                    if (largeIcon == null) {
                        largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                    }

                } else {
                    largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                }

                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(this);
                mBuilder.setSmallIcon(AppConstants.notificationIcon);
                mBuilder.setAutoCancel(true);
                mBuilder.setLargeIcon(largeIcon);
                mBuilder.setContentTitle(moreApps.get(lastType).getTitle());
                mBuilder.setColor(Color.WHITE);
                mBuilder.setVibrate(new long[]{1051, 1051, 524, 524});
                mBuilder.setContentText(moreApps.get(lastType).getDescription());


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    bigTextStyle.bigText(moreApps.get(lastType).getDescription());

                    mBuilder.setStyle(bigTextStyle);
                }


                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addParentStack(SplashActivity.class);
                stackBuilder.addNextIntent(intent);
                PendingIntent resultPendingIntent =
                        stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(resultPendingIntent);
                NotificationManager mNotifyMgr =
                        (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                // The fixed id 121 differs from the text notification's id, so one of each can be
                // shown at once, and a new MoreApp notification replaces the old one.
                mNotifyMgr.notify(121, mBuilder.build());
            } else {
                showTextNotification();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        helper = new AppHelper(appContext);
        movieDatabase = new MovieDatabase(appContext);
        Log.d(logTag, "onCreate Notification service");


        // Ticks every two minutes; while the screen is on the countdown restarts, so it finishes
        // only after the full span with the screen off. start() ticks at once with the full span
        // left; restarting on that tick too would loop without pause while the screen is on.
        new CountDownTimer(timeCountInMilliSeconds, 1000 * 2 * 60) {

            // On the first tick millisUntilFinished is at or just under the full span; the 1000 ms
            // margin tells it apart from later ticks, which come two minutes apart.
            public void onTick(long millisUntilFinished) {

                if(helper.isScreenOn(appContext) && millisUntilFinished < timeCountInMilliSeconds - 1000) {
                    cancel();
                    start();
                } else {

                    Log.d(logTag, "screen off " + millisUntilFinished);
                }

            }

            // Outside notification time, start waits the full span again. At notification time,
            // the day is stored before a notification is shown, so a show method that posts
            // nothing is not retried until the day number changes.
            public void onFinish() {
                if (helper.isNotificationTime()) {
                    if(AppUtils.getLastNotificationDay(appContext)!=helper.getDayOfMonth()){
                        AppUtils.setLastNotificationDay(appContext,helper.getDayOfMonth());
                        // nextInt(3) returns 0, 1 or 2, and only 2 takes the MoreApp path, so it
                        // runs about one time in three.
                        lastType = random.nextInt(3);
                        if (lastType == 2) {
                            Log.d(logTag, "onTick: 2");
                            showImageNotification(appContext);

                        } else {
                            Log.d(logTag, "onTick: " + lastType);
                            showTextNotification();
                        }
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

                        Intent offServiceIntent = new Intent(NotificationService.this, NotificationService.class);
                        // stopService leads to onDestroy, which below O starts the service again,
                        // so a new instance runs onCreate and a new timer.
                        stopService(offServiceIntent);
                    }

                    Log.d(logTag, "start service itself");

                } else {
                    Log.d(logTag, "restart");
                    start();
                }
            }
        }.start();


        super.onCreate();
    }


    @Override
    public void onDestroy() {
        Log.d(logTag, " on destroy");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent onServiceIntent = new Intent(this, NotificationService.class);
            // Below O, every stop of the service is followed by a new start.
            startService(onServiceIntent);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing its process; the
        // intent is not used.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d(logTag, " on task removed");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent intent = new Intent(getApplicationContext(), NotificationService.class);
            intent.setPackage(getPackageName());
            // Below O, removing the app's task schedules a one-shot start of this service 5
            // seconds later on the elapsed-time clock. ELAPSED_REALTIME does not wake a sleeping
            // device. super.onTaskRemoved is called only in this branch.
            PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1, intent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 5000, pendingIntent);
            super.onTaskRemoved(rootIntent);
        }
    }
}
