/*
 * Runs MoreAppActivity against the stub server and the MovieDatabase cache of promoted apps. A
 * list fetched from the server fills a paged grid under swipeRefreshLayout. A list of one to five
 * apps, whether cached or fetched by a refresh, fills the matching card layout, which has its own
 * swipeMoreApp refresh. The no-internet and no-data views each offer a retry. The activity and the
 * test share one application context, so what the activity stores is what db reads here.
 */
package com.PelnoTra.EdSheeran.Activities;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.PelnoTra.EdSheeran.AppTestBase;
import com.PelnoTra.EdSheeran.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import lyrics.app.core.database.MovieDatabase;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoreAppActivityTest extends AppTestBase {
    /**
     * The activity is built on this same application, so db and the activity use one database.
     */
    private final Application ctx = RuntimeEnvironment.getApplication();
    private final MovieDatabase db = new MovieDatabase(ctx);
    private MoreAppActivity screen;

    /**
     * Reads and parses the stub server's default moreapps.json on each call.
     */
    private static JSONArray sampleApps() throws Exception {
        return new JSONArray(new String(Files.readAllBytes(
                new File(StubServer.defaultDataDir(), "moreapps.json").toPath()), "UTF-8"));
    }

    /**
     * Returns the JSON text of the first n sample apps; firstApps(3) is a three-element array.
     * JSONArray.get throws JSONException if n is larger than the sample.
     */
    private static String firstApps(int n) throws Exception {
        JSONArray some = new JSONArray();
        for (int i = 0; i < n; i++) some.put(sampleApps().get(i));
        return some.toString();
    }

    /**
     * setRefreshing(true) only shows the spinner and calls no listener, so the listener kept in
     * the private mListener field is called directly to act as a pull.
     */
    private static void refresh(SwipeRefreshLayout layout) {
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    private void start() {
        screen = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
    }

    /**
     * Finds tv_app_name_1 to tv_app_name_5 by name, so one helper serves every card. An unknown
     * card gives id 0, a null view and a NullPointerException.
     */
    private String name(int card) {
        return ((TextView) screen.findViewById(screen.getResources().getIdentifier(
                "tv_app_name_" + card, "id", ctx.getPackageName()))).getText().toString();
    }

    @Test
    public void serverAppsFillTheGridPageOnAndARefreshReplacesThem() throws Exception {
        start();
        // Six come with the first page; the grid's end is in view, so the last two are paged in.
        idleUntil(() -> screen.recyclerView.getAdapter() != null && screen.recyclerView.getAdapter().getItemCount() == 8);
        assertEquals(8, screen.recyclerView.getAdapter().getItemCount());
        // Both pages, six and then two apps, are stored, so paging appends to the cache.
        assertEquals(8, db.getMoreApps().size());
        // The page is added to the grid in place.
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(screen.recyclerView, "mScrollListeners")).size());

        // The next fetch returns only three apps.
        serve("moreapps.json", firstApps(3));
        refresh(screen.swipeRefreshLayout);
        // Three apps after a grid refresh switch the screen to the three-card layout.
        idleUntil(() -> screen.findViewById(R.id.card_3) != null);
        assertEquals("Chord Book", name(3));
        // The refresh replaces the cache rather than appending to it.
        assertEquals(3, db.getMoreApps().size());

        // The cards' own refresh: a new count gets its layout, the same count stops the spinner,
        // and more than five leave the grid alone.
        serve("moreapps.json", firstApps(5));
        // swipeMoreApp is the refresh on the card layout, separate from the grid's
        // swipeRefreshLayout.
        refresh(screen.swipeMoreApp);
        idleUntil(() -> screen.findViewById(R.id.card_5) != null);
        assertEquals(sampleApps().getJSONObject(4).getString("App_Name"), name(5));
        // The same five apps come back, so the layout stays and only the spinner is turned off.
        refresh(screen.swipeMoreApp);
        idleUntil(() -> !screen.swipeMoreApp.isRefreshing());
        assertFalse(screen.swipeMoreApp.isRefreshing());
        // Seven apps exceed the five cards, so the card layout is removed and the grid shows
        // again.
        serve("moreapps.json", firstApps(7));
        refresh(screen.swipeMoreApp);
        idleUntil(() -> screen.findViewById(R.id.card_1) == null);
        assertNull(screen.findViewById(R.id.card_1));
        assertEquals(View.VISIBLE, screen.swipeRefreshLayout.getVisibility());
    }

    @Test
    public void cachedAppsShowInOneToFiveCardsAndACardOpensItsStoreLink() throws Exception {
        JSONArray apps = sampleApps();
        // For n = 1 to 5, the cache is emptied and filled with the first n sample apps. The fields
        // go in insertMoreApp's own order, so the activity can start without the server.
        for (int n = 1; n <= 5; n++) {
            db.clearMoreApps();
            for (int i = 0; i < n; i++) {
                JSONObject a = apps.getJSONObject(i);
                db.insertMoreApp(a.getInt("Assignapp_ID"), a.getString("Assignapp_Package"), a.getString("App_Name"),
                        a.getString("App_Package"), a.getString("App_Link"), a.getString("App_Icon"),
                        a.getString("PriorityID"), a.getString("Description"), a.getString("EntryDate"));
            }
            // A new activity per round picks the card layout that fits the cached count.
            start();
            // With a cache present, the grid is hidden at once without waiting on the network.
            assertEquals(View.GONE, screen.swipeRefreshLayout.getVisibility());
            // The last card, card_n, shows the n-th app, so the cards follow the stored order.
            assertEquals(apps.getJSONObject(n - 1).getString("App_Name"), name(n));
            // A card click opens the market details URI built from that app's package.
            screen.findViewById(screen.getResources().getIdentifier("card_" + n, "id", ctx.getPackageName())).performClick();
            assertEquals("market://details?id=" + apps.getJSONObject(n - 1).getString("App_Package"),
                    shadowOf(screen).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void retryLoadsAfterTheNoInternetAndNoDataViews() throws Exception {
        // The current network info is kept so it can be put back. A null active network makes the
        // activity see no connection.
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        start();
        assertEquals(View.VISIBLE, screen.ll_no_internet.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        // isShown also requires every parent to be visible, so this proves the no-internet view
        // really shows the retry.
        assertTrue(screen.findViewById(R.id.tv_retry).isShown());
        screen.findViewById(R.id.tv_retry).performClick();
        // The retry fetches again and stores all eight default apps.
        idleUntil(() -> db.getMoreApps().size() == 8);
        assertEquals(View.GONE, screen.ll_no_internet.getVisibility());
        assertEquals(View.VISIBLE, screen.swipeRefreshLayout.getVisibility());

        // With the cache empty, the next start must go to the server.
        db.clearMoreApps();
        serve("moreapps.json", "{"); // the server answers 500
        start();
        idleUntil(() -> screen.ll_no_data.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.ll_no_data.getVisibility());
        // The default data is restored before the retry, so the retry succeeds.
        defaultServer();
        assertTrue(screen.findViewById(R.id.iv_retry).isShown());
        screen.findViewById(R.id.iv_retry).performClick();
        idleUntil(() -> screen.recyclerView.getAdapter() != null);
        assertEquals(View.GONE, screen.ll_no_data.getVisibility());
    }
}
