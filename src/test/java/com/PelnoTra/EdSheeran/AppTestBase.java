package com.PelnoTra.EdSheeran;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric with the server stand-in on localhost, started before the
 * application is created.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Shared by every test in a class. serve() and the after hooks replace it.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT, StubServer.defaultDataDir());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Restarts the server stand-in on a copy of stubs/data with one file replaced; the test's end
     * restores the default data.
     */
    public static void serve(String file, String json) throws Exception {
        // The default data stays untouched. Only plain files are copied, not subdirectories.
        File dir = Files.createTempDirectory("stub").toFile();
        for (File f : StubServer.defaultDataDir().listFiles()) {
            if (f.isFile()) Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
        }
        Files.write(new File(dir, file).toPath(), json.getBytes("UTF-8"));
        // It is stopped first so the new server can bind the same port.
        server.stop();
        server = StubServer.start(StubServer.DEFAULT_PORT, dir);
    }

    @After
    public void defaultServer() throws Exception {
        server.stop();
        // Restarting after every test undoes any serve() call.
        server = StubServer.start(StubServer.DEFAULT_PORT, StubServer.defaultDataDir());
    }

    /**
     * Captured when the class loads, before any setLocalHour call.
     */
    private static final TimeZone defaultTimeZone = TimeZone.getDefault();

    @After
    public void restoreTimeZoneAndIdle() {
        TimeZone.setDefault(defaultTimeZone);
        // ButterKnife re-enables clicks through a message on the main looper, for every test after.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Moves the local clock to the given hour of the day (the app reads the time through Calendar)
     * by choosing the time zone; the day and month may move with it.
     */
    public static void setLocalHour(int hour) {
        // Hours from GMT to the wanted hour, e.g. GMT 15:00 with hour 10 gives -5.
        int offset = hour - Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY);
        // Keeps the offset within -12..+14 by moving a day: 20 becomes -4, and -15 becomes 9.
        offset = offset < -12 ? offset + 24 : offset > 14 ? offset - 24 : offset;
        // %+03d always gives a sign and two digits, e.g. GMT-05:00 or GMT+09:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    /**
     * Lets background tasks finish and their results reach the main thread, until the condition
     * holds or ten seconds pass.
     */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // At most 100 rounds of 100 ms. On timeout it returns without failing, and the caller's
        // assertion reports it.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(100);
            // Idling after each sleep delivers results that background threads posted to the main
            // looper.
            shadowOf(getMainLooper()).idle();
        }
    }
}
