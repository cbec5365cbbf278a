/*
 * Sends BOOT_COMPLETED twice and checks that the daily alarm is scheduled for 01:00 today, local
 * time, only on the first boot. The second broadcast must leave the same alarm object queued and
 * only one alarm in total.
 */
package com.PelnoTra.EdSheeran.Service;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.PelnoTra.EdSheeran.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import static android.os.Looper.getMainLooper;
import static com.PelnoTra.EdSheeran.Service.DailyAlarmReceiverTest.date;
import static com.PelnoTra.EdSheeran.Service.DailyAlarmReceiverTest.time;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class BootCompleteReceiverTest extends AppTestBase {

    /**
     * The broadcast reaches the receiver only when the main looper is idled.
     */
    private static void boot(Application app) {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void bootRegistersTheDailyAlarmOnlyWhenMissing() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        boot(app);
        // peek leaves the alarm queued, so it can still be compared after the second boot.
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(date(0, 0) + " 01:00", time(alarm.triggerAtTime));

        boot(app);
        assertSame(alarm, alarms.peekNextScheduledAlarm());
        assertEquals(1, alarms.getScheduledAlarms().size());
    }
}
