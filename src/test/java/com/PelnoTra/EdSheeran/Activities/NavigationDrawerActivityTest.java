/*
 * Drives NavigationDrawerActivity's on-screen behaviour: the header theme switch, and the
 * day/night prompt when the stored theme mode does not fit the local hour. It also covers the
 * first-run guide, the search bar with its double-back exit, and the intents of the drawer items.
 * Each test fixes the hour with setLocalHour, and most mark the guide as shown so no overlay takes
 * the taps. Choices are kept in AppUtils preferences on the shared application, so every later
 * start in a test sees what earlier starts stored.
 */
package com.PelnoTra.EdSheeran.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.PelnoTra.EdSheeran.AppTestBase;
import com.PelnoTra.EdSheeran.R;
import com.PelnoTra.EdSheeran.UtilityClass.AppHelper;
import com.PelnoTra.EdSheeran.UtilityClass.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NavigationDrawerActivityTest extends AppTestBase {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * setup runs create, start and resume. The controller is returned so a test can reach the
     * instance that replaces the first after a recreate.
     */
    private static ActivityController<NavigationDrawerActivity> start() {
        return Robolectric.buildActivity(NavigationDrawerActivity.class).setup();
    }

    /**
     * Returns the last AlertDialog shown so far, or null, and then clears the shadow's record so
     * the next call only sees dialogs from later starts.
     */
    private AlertDialog dayNightPrompt() {
        AlertDialog prompt = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog) {
                prompt = (AlertDialog) d;
            }
        }
        ShadowDialog.reset();
        return prompt;
    }

    // ButterKnife takes one click a frame.
    private static void tap(View v) {
        v.performClick();
        // Runs queued main-looper work after the click, so the next tap is not dropped.
        shadowOf(getMainLooper()).idle();
    }

    private static int themeOf(NavigationDrawerActivity a) {
        // getThemeResId is called by reflection; it returns the style resource applied to that
        // instance.
        return ReflectionHelpers.callInstanceMethod(a, "getThemeResId");
    }

    @Test
    public void headerIconSwitchesTheThemeAndRecreatesTheScreen() {
        // At noon with the default mode 0, the light theme_five is expected.
        setLocalHour(12);
        AppUtils.setGuideShown(ctx, true);
        ActivityController<NavigationDrawerActivity> c = start();
        NavigationDrawerActivity first = c.get();
        assertEquals(R.style.theme_five, themeOf(first));
        first.dayNightIcon.performClick();
        // The click stores mode 1 and recreates the activity; idling lets the recreate run.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, AppUtils.getThemeMode(ctx));
        // After the recreate the controller holds a new instance, and that instance carries the
        // dark style.
        assertNotSame(first, c.get());
        assertEquals(R.style.theme_five_dark, themeOf(c.get()));
    }

    @Test
    public void dayNightPromptShowsOnAMismatchOncePerDayForEachMode() {
        AppUtils.setGuideShown(ctx, true);
        setLocalHour(12);
        start();
        // Light mode by day matches, so no prompt shows.
        assertNull(dayNightPrompt());

        // Night mode at noon does not match, so a day prompt is due.
        AppUtils.setThemeMode(ctx, 1);
        // A night prompt seen today does not stop the day prompt.
        AppUtils.setNightPromptDate(ctx, new AppHelper(ctx).getCurrentDay());
        ActivityController<NavigationDrawerActivity> c = start();
        AlertDialog prompt = dayNightPrompt();
        assertNotNull(prompt);
        // Accepting the prompt stores mode 0 and recreates the screen with the light theme.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, AppUtils.getThemeMode(ctx));
        assertEquals(R.style.theme_five, themeOf(c.get()));
        // Mode 1 at noon again, but the day prompt was already shown today, so it stays away.
        AppUtils.setThemeMode(ctx, 1);
        start();
        assertNull(dayNightPrompt());

        // At hour 22 light mode does not match. setNightPromptDate(-1) clears any earlier night
        // prompt so it can show.
        setLocalHour(22);
        AppUtils.setThemeMode(ctx, 0);
        AppUtils.setNightPromptDate(ctx, -1);
        start();
        assertNotNull(dayNightPrompt());
        // A second start on the same night shows no prompt, and a matching mode 1 shows none
        // either.
        start();
        assertNull(dayNightPrompt());
        AppUtils.setThemeMode(ctx, 1);
        start();
        assertNull(dayNightPrompt());
    }

    private static void tapOutside(NavigationDrawerActivity a) {
        // Idling first lets layout give the decor view its height.
        shadowOf(getMainLooper()).idle();
        // The tap goes to the bottom-left pixel of the decor view, as a down and then an up event
        // 9 ms apart.
        int y = a.getWindow().getDecorView().getHeight() - 1;
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 1, y, 0));
    }

    @Test
    public void guideStepsChainAndAreNotShownAgain() throws Exception {
        setLocalHour(12);
        // first is a second, never reassigned copy of a, so the lambda below can capture it while
        // a changes later.
        NavigationDrawerActivity a = start().get(), first = a;
        // The list load ends the refresh spinner too.
        idleUntil(() -> first.listView.getAdapter() != null);
        View decor = a.getWindow().getDecorView();
        // The guide is not marked until the user moves on from the first step.
        assertFalse(AppUtils.isGuideShown(ctx));
        tapOutside(a);
        assertTrue(AppUtils.isGuideShown(ctx));
        // No OK button yet, since the screen is not on the last step.
        assertNull(decor.findViewById(R.id.tv_ok));
        decor.findViewById(R.id.tv_next).performClick();
        // The Next step starts the refresh spinner, and the following tap stops it.
        assertTrue(a.swipeRefreshLayout.isRefreshing());
        tapOutside(a);
        assertFalse(a.swipeRefreshLayout.isRefreshing());
        decor.findViewById(R.id.tv_ok).performClick();
        assertNull(decor.findViewById(R.id.tv_ok));
        // Once the guide is finished, a new start shows none of its steps.
        assertNull(start().get().getWindow().getDecorView().findViewById(R.id.tv_skip));

        // With the flag cleared, Next on the first step alone marks the guide as shown.
        AppUtils.setGuideShown(ctx, false);
        a = start().get();
        decor = a.getWindow().getDecorView();
        decor.findViewById(R.id.tv_next).performClick();
        assertTrue(AppUtils.isGuideShown(ctx));
        tapOutside(a);
        // Two advances reach the last step, which has the OK button.
        assertNotNull(decor.findViewById(R.id.tv_ok));

        AppUtils.setGuideShown(ctx, false);
        decor = start().get().getWindow().getDecorView();
        // Skip removes the guide at once and still marks it as shown.
        decor.findViewById(R.id.tv_skip).performClick();
        assertNull(decor.findViewById(R.id.tv_skip));
        assertTrue(AppUtils.isGuideShown(ctx));
    }

    @Test
    public void searchBarOpensClosesAndBackPressExitsOnTheSecondPress() {
        setLocalHour(12);
        AppUtils.setGuideShown(ctx, true);
        NavigationDrawerActivity a = start().get();
        View main = a.ll_main, search = a.ll_search;
        EditText text = a.et_search;

        // Opening search hides the main bar and shows the search bar.
        tap(a.iv_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        assertEquals(View.GONE, main.getVisibility());
        text.setText("x");
        // With text present, cancel only clears it; a second cancel on the empty field closes the
        // bar.
        tap(a.findViewById(R.id.iv_search_cancel));
        assertEquals("", text.getText().toString());
        assertEquals(View.VISIBLE, search.getVisibility());
        tap(a.findViewById(R.id.iv_search_cancel));
        assertEquals(View.GONE, search.getVisibility());
        assertEquals(View.VISIBLE, main.getVisibility());

        tap(a.iv_search);
        text.setText("x");
        // The back arrow clears the text and closes the bar in one tap.
        tap(a.findViewById(R.id.iv_search_back));
        assertEquals(View.GONE, search.getVisibility());
        assertEquals("", text.getText().toString());

        tap(a.iv_search);
        text.setText("x");
        // Back presses follow the same steps as cancel: first the text is cleared, then the bar is
        // closed.
        a.onBackPressed();
        assertEquals("", text.getText().toString());
        assertEquals(View.VISIBLE, search.getVisibility());
        a.onBackPressed();
        assertEquals(View.GONE, search.getVisibility());
        // With the bar closed, a back press only shows a toast and starts the exit window.
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // After 2001 ms the window has run out, so the next press starts a new window instead of
        // finishing.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2001));
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        // A second press inside the window finishes the activity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void drawerItemsStartTheirScreensAndLinks() {
        setLocalHour(12);
        AppUtils.setGuideShown(ctx, true);
        NavigationDrawerActivity a = start().get();
        NavigationView nav = a.navigationView;
        // Each pair holds a menu item id and the activity it must start; every item must be
        // visible, and its started component must match by class name.
        Object[][] screens = {{R.id.nav_about_us, AboutUsActivity.class}, {R.id.nav_how_to_use, HelpActivity.class},
                {R.id.nav_setting, SettingActivity.class}, {R.id.nav_request_song, RequestLyricsActivity.class},
                {R.id.nav_fav, FavouriteListActivity.class}, {R.id.nav_today_release, TodayReleaseActivity.class},
                {R.id.nav_album_by_singer, AlbumBySingerActivity.class}, {R.id.nav_more_app, MoreAppActivity.class}};
        for (Object[] s : screens) {
            assertTrue(nav.getMenu().findItem((int) s[0]).isVisible());
            nav.getMenu().performIdentifierAction((int) s[0], 0);
            assertEquals(((Class<?>) s[1]).getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // Rate us and check update both open the market details URI of the app's own package.
        String store = "market://details?id=com.PelnoTra.EdSheeran";
        Object[][] links = {{R.id.nav_rate_us, store}, {R.id.nav_check_update, store},
                {R.id.nav_privacy_policy, "https://www.example.com/privacy-policy"}};
        for (Object[] l : links) {
            nav.getMenu().performIdentifierAction((int) l[0], 0);
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertEquals(l[1], i.getDataString());
        }
        nav.getMenu().performIdentifierAction(R.id.nav_invite_friend, 0);
        // Invite friend starts a chooser, and the share intent sits in its EXTRA_INTENT with the
        // store web link as text.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.PelnoTra.EdSheeran",
                share.getStringExtra(Intent.EXTRA_TEXT));
        a.facebookIcon.performClick();
        assertEquals("https://www.facebook.com/", shadowOf(a).getNextStartedActivity().getDataString());
    }
}
