/*
 * Runs NavigationDrawerActivity's album list against the stub server and the MovieDatabase cache.
 * It covers the stored first page and its use offline, paging on scroll until no more data, swipe
 * refresh, and the merge of a stale stored list. It also covers search filtering, the promoted-app
 * and update dialogs, and empty and failing replies. quietStart fixes a quiet start for every
 * test. start builds a fresh activity and waits for its progress dialog to close, so the first
 * load has ended before any assertion.
 */
package com.PelnoTra.EdSheeran.Activities;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.PelnoTra.EdSheeran.AppTestBase;
import com.PelnoTra.EdSheeran.R;
import com.PelnoTra.EdSheeran.UtilityClass.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import lyrics.app.core.database.MovieDatabase;
import lyrics.app.core.model.MoreApp;
import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NavigationDrawerServerTest extends AppTestBase {
    private final Application ctx = RuntimeEnvironment.getApplication();
    private final MovieDatabase db = new MovieDatabase(ctx);
    private NavigationDrawerActivity main;

    @Before
    public void quietStart() {
        setLocalHour(12); // light theme by day: no day/night prompt
        // With the guide marked as shown, no overlay covers the list.
        AppUtils.setGuideShown(ctx, true);
    }

    /** Albums 1..n named "Album i", built on the stored sample albums. */
    static String albums(int n) throws Exception {
        // getString on an object element returns its JSON text, so new JSONObject makes a separate
        // copy before the id and name are set. i % 10 cycles the ten samples, so album 11 is built
        // on sample 1 and album 10 on sample 0.
        JSONArray sample = new JSONArray(new String(Files.readAllBytes(
                new File(StubServer.defaultDataDir(), "albums.json").toPath()), "UTF-8"));
        JSONArray out = new JSONArray();
        for (int i = 1; i <= n; i++) {
            out.put(new JSONObject(sample.getString(i % 10)).put("Album_ID", i).put("Album_Name", "Album " + i));
        }
        return out.toString();
    }

    private void start() throws Exception {
        main = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
        idleUntil(() -> !main.progressDialog.isShowing());
    }

    private int rows() {
        // The footer is the load-more row, so it is not counted as an album.
        return main.listView.getAdapter().getCount() - main.listView.getFooterViewsCount();
    }

    private String title(int row) {
        View v = main.listView.getAdapter().getView(row, null, main.listView);
        return ((TextView) v.findViewById(R.id.tv_single_raw)).getText().toString();
    }

    private void refresh() {
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(main.swipeRefreshLayout, "mListener")).onRefresh();
    }

    private void scrollToEnd() {
        // With one footer present, count - 2 is the last album row, so selecting it brings the
        // list's end into view.
        main.listView.setSelection(main.listView.getAdapter().getCount() - 2);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); // a layout pass
    }

    private Dialog dialogWith(int id) {
        // Dismissed dialogs stay in the shadow's list, so only one still showing and holding the
        // view id is returned; otherwise null.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        return null;
    }

    @Test
    public void firstPageIsStoredAndShownWithoutNetworkLater() throws Exception {
        start();
        // The default server gives ten albums, and all ten are stored as well as shown.
        assertEquals(10, rows());
        assertEquals(10, db.getMovies().size());

        db.setUpdateDate(1, "01-01-2000 00:00:00"); // due for a refresh, but offline
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start();
        // The stored list is shown offline even though a refresh is due.
        assertEquals(10, rows());
        // Rows read as name and date, as in "Play (12 Sep 2025)".
        assertEquals("Play (12 Sep 2025)", title(0));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilNoRecordFound() throws Exception {
        // With 25 albums, the first request returns 20 rows.
        serve("albums.json", albums(25));
        start();
        assertEquals(20, rows());
        scrollToEnd();
        idleUntil(() -> rows() == 25);
        // The highest id comes first, so album 1 is the 25th row, at index 24.
        assertEquals("Album 1 (09 Sep 2011)", title(24));
        assertEquals(1, main.listView.getFooterViewsCount());
        scrollToEnd();
        // The next scroll finds no more records, so the footer is removed and noMoreData is set.
        idleUntil(() -> main.listView.getFooterViewsCount() == 0);
        assertEquals(0, main.listView.getFooterViewsCount());
        assertTrue(main.noMoreData);
    }

    @Test
    public void swipeRefreshReloadsFromTheFirstPage() throws Exception {
        start();
        serve("albums.json", albums(11));
        refresh();
        idleUntil(() -> rows() == 11);
        // The refresh replaces the ten stored albums, with album 11 at the head.
        assertEquals("Album 11 (09 Sep 2011)", title(0));
        assertEquals(11, db.getMovies().size());
    }

    @Test
    public void staleListIsRefreshedAtTheHeadAndMergedAtTheMarker() throws Exception {
        // Not a first launch, so the 40 stored albums are the base that the refresh merges into.
        AppUtils.setFirstLaunch(ctx, false);
        for (int n : new int[]{45, 60}) {
            db.deleteAllMovies();
            // Stored ids 1 to 40, newest first, put ids 40 to 11 in the top 30.
            for (int i = 1; i <= 40; i++) db.insertMovie(i, "Old " + i, null, null, null, "2000-01-01", null, null, null, null, null, null, null, null, null, null, null);
            db.insertUpdateDate(1, "01-01-2000 00:00:00");
            // The 31st newest stored album (id 10) is the marker: the 30 above it are replaced.
            // Of 60 albums the first 40 do not reach it, so 20 more are asked at offset 40.
            serve("albums.json", albums(n));
            start();
            // For n = 45, the server's ids 45 to 11 (35 albums) replace the top 30, and the old
            // ids 10 to 1 remain, 45 rows in all. Index 34 is album 11 and index 35 is old 10.
            assertEquals(n, rows());
            assertEquals("Album 11", db.getMovies().get(n - 11).getTitle());
            assertEquals("Old 10", db.getMovies().get(n - 10).getTitle());
        }
    }

    @Test
    public void searchFiltersByTitleDateAndArtist() throws Exception {
        start();
        main.iv_search.performClick();
        shadowOf(getMainLooper()).idle(); // lets ButterKnife take the next click
        assertEquals(View.VISIBLE, main.ll_search.getVisibility());
        // Each case is a query and the row count expected from the default data: a title, a year
        // in the date and an artist.
        String[][] cases = {{"Play", "1"}, {"2023", "2"}, {"Sheeran", "10"}};
        for (String[] c : cases) {
            main.et_search.setText(c[0]);
            idleUntil(() -> rows() == Integer.parseInt(c[1]));
            // The query is the failure message, so a failed case names itself.
            assertEquals(c[0], Integer.parseInt(c[1]), rows());
        }
    }

    @Test
    public void promotedAppsAreStoredAtStartAndOfferedInTheDialog() throws Exception {
        start();
        // The start stores the six promoted apps from the default server, in server order.
        idleUntil(() -> db.getMoreApps().size() == 6);
        assertEquals("Lyrics Quiz", db.getMoreApps().get(0).getAppName());

        // On this start the dialog offers one stored app. The test finds that app by the name
        // shown, since it does not fix which app is picked.
        start();
        Dialog dialog = dialogWith(R.id.tv_install_now);
        String name = ((TextView) dialog.findViewById(R.id.tv_app_name)).getText().toString();
        MoreApp shown = null;
        for (MoreApp app : db.getMoreApps()) if (app.getAppName().equals(name)) shown = app;
        dialog.findViewById(R.id.tv_install_now).performClick();
        // Install now opens the market URI for that app's package and closes the dialog.
        assertEquals("market://details?id=" + shown.getAppPackage(),
                shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void newerVersionShowsTheUpdateDialogAndMarksTheMenu() throws Exception {
        // The server lists version 1.1 for this package; App_Link is the package to open.
        serve("versions.json", "[{\"Package\":\"com.PelnoTra.EdSheeran\",\"VersionCode\":\"1.1\","
                + "\"VersionDetails\":\"Fixes\",\"App_Link\":\"com.example.new\"}]");
        start();
        // The first start only stores the latest version and shows no dialog.
        assertNull(dialogWith(R.id.tv_update));
        idleUntil(() -> AppUtils.getLatestVersion(ctx).equals("1.1"));

        start();
        // On the next start, the check-update menu item gets an action view as a mark.
        assertNotNull(main.navigationView.getMenu().findItem(R.id.nav_check_update).getActionView());
        Dialog dialog = dialogWith(R.id.tv_update);
        assertEquals("Fixes", ((TextView) dialog.findViewById(R.id.tv_description)).getText().toString());
        dialog.findViewById(R.id.tv_update).performClick();
        // Update opens the market URI built from App_Link and closes the dialog.
        assertEquals("market://details?id=com.example.new", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());

        start();
        dialog = dialogWith(R.id.tv_update);
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(AppUtils.isUpdateDialogEnabled(ctx));

        // Once the installed version is the latest, neither the prompt nor the mark shows.
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).versionName = "1.1";
        // The dialog is switched on again, so its absence below comes from the version check
        // alone.
        AppUtils.setUpdateDialogEnabled(ctx, true);
        start();
        assertNull(dialogWith(R.id.tv_update));
        assertNull(main.navigationView.getMenu().findItem(R.id.nav_check_update).getActionView());
    }

    @Test
    public void emptyServerShowsNoRecordAndAServerErrorFallsBackToStoredAlbums() throws Exception {
        serve("albums.json", "[]");
        start();
        // An empty array shows the no-record view and hides the list.
        assertEquals(View.VISIBLE, main.ll_no_record.getVisibility());
        assertEquals(View.GONE, main.swipeRefreshLayout.getVisibility());

        // The default server first stores its ten albums.
        defaultServer();
        start();
        serve("albums.json", "{"); // the server answers 500
        refresh();
        // The wait ends once the first-page request is logged, so the error reply has been
        // handled.
        idleUntil(() -> server.logs().toString().contains("albums?limit=20&offset=0"));
        assertEquals(View.VISIBLE, main.ll_no_data.getVisibility());
        // The no-data view shows, but the ten stored albums stay in the list.
        assertEquals(10, rows());
        assertTrue(server.logs().toString().contains("albums?limit=20&offset=0"));
    }
}

