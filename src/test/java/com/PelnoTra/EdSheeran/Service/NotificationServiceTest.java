/*
 * Drives NotificationService on the main looper's fake clock with SDK_INT set to 25 for each test.
 * The tests idle past a countdown, then check that a notification appears only with the screen off
 * and at an allowed local hour. One test expects a promoted app with its stored icon and a market
 * link. The other expects nothing while the screen is on or at 22:00, then "Early years" at 10:00
 * opening SplashActivity, and nothing more that day after a restart. The random choices are pinned
 * to their highest or lowest value.
 */
package com.PelnoTra.EdSheeran.Service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Color;
import android.os.Build;
import android.os.PowerManager;

import com.PelnoTra.EdSheeran.Activities.SplashActivity;
import com.PelnoTra.EdSheeran.AppTestBase;
import com.PelnoTra.EdSheeran.UtilityClass.AppHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Random;

import lyrics.app.core.database.MovieDatabase;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationServiceTest extends AppTestBase {
    /**
     * The real SDK level, kept so restoreSdk can undo the change preO makes.
     */
    private final int sdk = Build.VERSION.SDK_INT;
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
    private final ShadowPowerManager power = shadowOf(app.getSystemService(PowerManager.class));

    @Before
    public void preO() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
    }

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    /** Starts the service with its random choices fixed to the highest or lowest value. */
    private static void start(boolean highest) {
        // Only onCreate runs here; the service's random is then replaced so that each nextInt
        // returns bound - 1 or 0.
        Robolectric.buildService(NotificationService.class).create().get().random = new Random() {
            @Override public int nextInt(int bound) { return highest ? bound - 1 : 0; }
        };
    }

    private static void idle(int minutes) {
        // Advances the looper clock by whole minutes and runs the posted tasks that fall due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(minutes));
    }

    @Test
    public void countdownShowsAPromotedAppWithItsIcon() throws Exception {
        setLocalHour(10);
        // Stores one promoted app whose icon name is quiz.png, then copies a stub image into the
        // app's image directory under that name.
        new MovieDatabase(app).insertMoreApp(1, "", "Lyrics Quiz", "com.example.quiz", "", "quiz.png", "1", "A quiz.", "");
        Files.copy(Paths.get("stubs/data/images/lyrics_quiz.png"),
                new File(new AppHelper(app).getImageDirectory(), "quiz.png").toPath());
        // With the screen off, the notification is not held back.
        power.setIsInteractive(false);
        // Highest choices lead here to the promoted-app notification, while lowest choices lead to
        // "Early years" in the other test.
        start(true);
        idle(31);
        Notification n = notifications.getNotification(121);
        assertEquals("Lyrics Quiz", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A quiz.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // That icon file is red in the middle, the launcher icon is not.
        assertEquals(Color.RED, n.getLargeIcon().getBitmap().getPixel(24, 24));
        // The content intent opens the app's store page by package name through a market: URI.
        assertEquals("market://details?id=com.example.quiz", shadowOf(n.contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void countdownWaitsForScreenOffAndNotificationTimeOnceADay() {
        setLocalHour(10);
        // The screen stays on for 40 minutes, then goes off at 22:00; neither case posts anything.
        power.setIsInteractive(true);
        start(false);
        idle(40);
        power.setIsInteractive(false);
        setLocalHour(22);
        idle(31);
        assertTrue(notifications.getAllNotifications().isEmpty());

        setLocalHour(10);
        idle(31);
        // The notification is read back under android.R.attr.id as its id.
        Notification n = notifications.getNotification(android.R.attr.id);
        assertEquals("Early years", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(SplashActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // The service restarts after a notification; its next countdown that day shows nothing.
        app.getSystemService(NotificationManager.class).cancelAll();
        // After the notifications are cleared, a fresh start on the same day must stay silent.
        start(false);
        idle(31);
        assertTrue(notifications.getAllNotifications().isEmpty());
    }
}
