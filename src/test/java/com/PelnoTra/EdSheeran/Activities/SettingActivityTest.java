/*
 * Tests SettingActivity together with the receivers its settings govern. The daily-alarm switch
 * decides whether DailyAlarmReceiver is scheduled under request code 123. The notification switch
 * decides whether Notification_receiver posts, and whether the boot receiver starts a service.
 * DailyAlarmReceiver schedules Notification_receiver under code 1234 for a stored album dated
 * today. The refresh-days field and reload button make the main screen fetch again.
 */
package com.PelnoTra.EdSheeran.Activities;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.EditText;
import android.widget.Switch;

import com.PelnoTra.EdSheeran.AppTestBase;
import com.PelnoTra.EdSheeran.R;
import com.PelnoTra.EdSheeran.Service.BootCompleteReceiver;
import com.PelnoTra.EdSheeran.Service.DailyAlarmReceiver;
import com.PelnoTra.EdSheeran.Service.Notification_receiver;
import com.PelnoTra.EdSheeran.UtilityClass.AppHelper;
import com.PelnoTra.EdSheeran.UtilityClass.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;

import lyrics.app.core.database.MovieDatabase;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTestBase {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private void send(Class<?> receiver, Intent extras) {
        // new Intent(extras) copies the given extras, and setClass makes the broadcast explicit;
        // idling then delivers it.
        ctx.sendBroadcast(new Intent(extras).setClass(ctx, receiver));
        shadowOf(getMainLooper()).idle();
    }

    private PendingIntent pending(Class<?> receiver, int code) {
        // FLAG_NO_CREATE returns the matching PendingIntent or null and never creates one.
        // Matching uses the request code and the component, not extras.
        return PendingIntent.getBroadcast(ctx, code, new Intent(ctx, receiver), PendingIntent.FLAG_NO_CREATE);
    }

    // Before O the boot receiver starts the notification service itself.
    private Intent bootBeforeO() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 25, below O, and the finally block restores it even if the send
        // throws, so later tests run on the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            send(BootCompleteReceiver.class, new Intent());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Returns the service the boot receiver started, or null if it started none.
        return shadowOf((Application) ctx).getNextStartedService();
    }

    @Test
    public void switchesStoreTheChoiceAndTheReceiversFollowIt() {
        // With default settings, boot starts the service and the daily alarm is scheduled.
        assertNotNull(bootBeforeO());
        assertNotNull(pending(DailyAlarmReceiver.class, 123));
        SettingActivity a = Robolectric.setupActivity(SettingActivity.class);
        Switch alarm = a.findViewById(R.id.sw_daily_alarm), notify = a.findViewById(R.id.sw_notification);
        assertTrue(alarm.isChecked() && notify.isChecked());

        // Unchecking the alarm cancels its PendingIntent, and a boot while disabled does not
        // schedule it again.
        alarm.performClick();
        assertFalse(AppUtils.isDailyAlarmEnabled(ctx));
        assertNull(pending(DailyAlarmReceiver.class, 123));
        send(BootCompleteReceiver.class, new Intent());
        assertNull(pending(DailyAlarmReceiver.class, 123));
        alarm.performClick();
        // Scheduling after re-enabling runs on the main looper.
        shadowOf(getMainLooper()).idle();
        assertTrue(AppUtils.isDailyAlarmEnabled(ctx));
        assertNotNull(pending(DailyAlarmReceiver.class, 123));

        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // An anniversary broadcast carries a date, a name and one album id. While notifications
        // are on, it posts exactly one notification.
        Intent anniversary = new Intent().putExtra("C_DATE", 5).putExtra("MOVIE_NAME", "÷")
                .putIntegerArrayListExtra("ID_LIST", new ArrayList<>(Collections.singletonList(1)));
        send(Notification_receiver.class, anniversary);
        assertEquals(1, shadowOf(nm).size());
        // Cleared so the next count only shows what the disabled setting lets through.
        nm.cancelAll();
        notify.performClick();
        assertFalse(AppUtils.isNotificationEnabled(ctx));
        send(Notification_receiver.class, anniversary);
        assertEquals(0, shadowOf(nm).size());
        // With notifications off, boot before O no longer starts the service.
        assertNull(bootBeforeO());

        AppHelper h = new AppHelper(ctx);
        // The album's month and day are today's keys, so the daily alarm finds an anniversary.
        new MovieDatabase(ctx).insertMovie(1, "÷", "", "", "Ed Sheeran", "2017-" + h.getMonthKey() + "-" + h.getDayKey(),
                "", "", "", "", "", "", "", "", "", "", "");
        send(DailyAlarmReceiver.class, new Intent());
        // Notifications are still off, so no notification broadcast is scheduled.
        assertNull(pending(Notification_receiver.class, 1234));
        notify.performClick();
        // -1 clears the record of today's alarm run, so the receiver works again after
        // notifications are switched back on.
        AppUtils.setLastAlarmDay(ctx, -1);
        send(DailyAlarmReceiver.class, new Intent());
        assertNotNull(pending(Notification_receiver.class, 1234));
    }

    @Test
    public void refreshDaysAreStoredAndReloadMakesTheMainScreenReloadFromTheServer() throws Exception {
        setLocalHour(12);
        AppUtils.setGuideShown(ctx, true);
        ActivityController<NavigationDrawerActivity> main = Robolectric.buildActivity(NavigationDrawerActivity.class).setup();
        MovieDatabase db = new MovieDatabase(ctx);
        // The main screen first stores its ten albums; they are then deleted so only a new fetch
        // can bring them back.
        idleUntil(() -> db.getMovies().size() == 10);
        db.deleteAllMovies();
        main.pause().stop();

        SettingActivity s = Robolectric.setupActivity(SettingActivity.class);
        EditText days = s.findViewById(R.id.et_refresh_days);
        // The field starts at 1 days.
        assertEquals("1", days.getText().toString());
        days.setText("3");
        // 0 is not stored, so the earlier 3 stays.
        days.setText("0");
        assertEquals(3, AppUtils.getRefreshDays(ctx));
        // Reload closes the settings screen.
        s.findViewById(R.id.btn_reload).performClick();
        assertTrue(s.isFinishing());

        // Bringing the main screen back fetches again and stores ten albums.
        main.restart().start().resume();
        idleUntil(() -> db.getMovies().size() == 10);
        assertEquals(10, db.getMovies().size());
    }
}
