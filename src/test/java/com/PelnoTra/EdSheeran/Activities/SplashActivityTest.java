/*
 * Checks that launching the splash screen starts NotificationService and registers a daily
 * repeating alarm aimed at DailyAlarmReceiver with request code 123. SDK_INT is forced to 25 only
 * around the launch and set back in the finally block, so later code and tests see the real level.
 */
package com.PelnoTra.EdSheeran.Activities;

import android.app.AlarmManager;
import android.app.Application;
import android.os.Build;

import com.PelnoTra.EdSheeran.AppTestBase;
import com.PelnoTra.EdSheeran.Service.DailyAlarmReceiver;
import com.PelnoTra.EdSheeran.Service.NotificationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.util.ReflectionHelpers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void splashStartsTheServiceAndTheDailyAlarm() {
        int sdk = Build.VERSION.SDK_INT;
        // The launch runs as if on API 25, and the finally block restores the saved value even
        // when setup throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            // Work the splash posts runs only when the main looper is idled, so the service and
            // alarm are checked after this.
            shadowOf(getMainLooper()).idle();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(NotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // The request code and target class together identify the pending intent the alarm fires.
        assertEquals(123, shadowOf(alarm.operation).getRequestCode());
        assertEquals(DailyAlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
