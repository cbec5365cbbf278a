package com.PelnoTra.EdSheeran.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.PelnoTra.EdSheeran.Activities.DirectAlbumListActivity;
import com.PelnoTra.EdSheeran.Activities.DirectSongListActivity;
import com.PelnoTra.EdSheeran.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;

import static android.os.Looper.getMainLooper;
import static com.PelnoTra.EdSheeran.Service.DailyAlarmReceiverTest.date;
import static com.PelnoTra.EdSheeran.Service.DailyAlarmReceiverTest.runDailyAlarm;
import static com.PelnoTra.EdSheeran.Service.DailyAlarmReceiverTest.store;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class Notification_receiverTest extends AppTestBase {

    /** Runs the daily alarm and the notification alarm it schedules. */
    private static Notification notification() throws Exception {
        runDailyAlarm().operation.send();
        shadowOf(getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class))
                .getNotification(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void anniversaryNotificationOpensAllItsAlbums() throws Exception {
        store(2, "+", date(14, 0));
        store(3, "x", date(11, 0));
        Notification n = notification();
        assertEquals("my_channel_02", n.getChannelId());
        assertEquals("Movie Anniversary", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("x (" + date(11, 0) + "): released on this day\n+ (" + date(14, 0) + "): released on this day",
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(DirectAlbumListActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(Arrays.asList(3, 2), tap.getIntegerArrayListExtra("ID_LIST"));
    }

    @Test
    public void oneAlbumOpensItsSongList() throws Exception {
        store(3, "x", date(10, 0));
        Intent tap = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(DirectSongListActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(3, tap.getIntExtra("M_ID", 0));
    }
}
