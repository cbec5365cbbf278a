/*
 * Shows the main album list in a navigation-drawer screen, fills it from a remote list service and
 * a local MovieDatabase, and adds search, paging, theme switching, update prompts, a promoted-app
 * dialog and a first-run guide. onCreate binds the views, initViews creates the helpers and reads
 * the stored update date, and setupNavigationDrawer uses that date to choose the first load. Each
 * load path starts a MovieListTask with a request code, and onResult or onError branches on that
 * code to write rows to the database and rebuild the adapter. The fields offset, noMoreData,
 * lastMatchedId and movies are shared by those callbacks and the scroll listener. moreApps and the
 * version values are stored through AppUtils or the database and later drive the exit, more-app
 * and update dialogs.
 */
package com.PelnoTra.EdSheeran.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import lyrics.app.core.task.MoreAppsTask;
import lyrics.app.core.task.MovieListTask;
import lyrics.app.core.task.VersionCheckTask;
import lyrics.app.core.listener.ResultListener;
import lyrics.app.core.database.MovieDatabase;
import lyrics.app.core.model.Movie;
import lyrics.app.core.model.MoreApp;
import lyrics.app.core.model.RequestInfo;
import lyrics.app.core.model.UpdateInfo;
import lyrics.app.core.model.VersionInfo;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.PelnoTra.EdSheeran.Adapters.MoreAppRvAdapter;
import com.PelnoTra.EdSheeran.Adapters.MovieAdapter;
import com.PelnoTra.EdSheeran.Application.BaseActivity;
import com.PelnoTra.EdSheeran.Application.MyApplication;
import com.PelnoTra.EdSheeran.CustomClass.AnalyticsManager;
import com.PelnoTra.EdSheeran.CustomClass.guide.GuideBuilder;
import com.PelnoTra.EdSheeran.R;
import com.PelnoTra.EdSheeran.UtilityClass.AppConstants;
import com.PelnoTra.EdSheeran.UtilityClass.AppHelper;
import com.PelnoTra.EdSheeran.UtilityClass.AppStateManager;
import com.PelnoTra.EdSheeran.UtilityClass.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * The activity is the listener for three kinds of task: the movie list callbacks (onResult,
 * onError, onErrorFind, onResultOut), the version check (onTaskComplete) and the promoted-app
 * fetch, whose rows arrive in onResultOut.
 */
public class NavigationDrawerActivity extends BaseActivity implements ResultListener,
        VersionCheckTask.VersionCheckListener, MoreAppsTask.MoreAppsListener {

    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    @BindView(R.id.iv_back_home)
    ImageView iv_back_home;
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.lv_movie_list)
    ListView listView;
    @BindView(R.id.linear_layout)
    LinearLayout linearLayout;
    @BindView(R.id.swipe_refresh_movie_list)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.ll_no_internet)
    LinearLayout ll_no_internet;
    @BindView(R.id.ll_no_record)
    LinearLayout ll_no_record;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;

    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.dummy_swipe_view)
    View dummy_swipe_view;


    /**
     * Header icon found in setupNavigationDrawer; showDayNightDialog swaps its image too, so it
     * must be assigned before that dialog's button can be used.
     */
    ImageView dayNightIcon;

    ImageView facebookIcon;

    MyApplication application;
    /**
     * Banner view found by id in onCreate, before ButterKnife.bind, and given one AdRequest there.
     */
    private AdView adView;
    Context context;
    MovieAdapter movieAdapter;

    AppHelper helper;
    MovieDatabase movieDatabase;
    ProgressDialog progressDialog;

    /**
     * Rows backing the list adapter; updateMovieAdapter replaces it with a fresh database read, so
     * additions made in the onResult loops only matter until that call.
     */
    ArrayList<Movie> movies;
    ArrayList<UpdateInfo> updateInfos;
    /**
     * Promoted apps; assigned only in showMoreAppDialog, so showExitDialog sees an empty or null
     * value when that dialog is switched off.
     */
    ArrayList<MoreApp> moreApps;

    JSONArray jsonArray;
    JSONObject jsonObject;

    Filter filter;

    /**
     * Footer row inflated once in initViews and added to the list at most once, guarded by
     * getFooterViewsCount; shown while a page is loading and hidden once paging stops.
     */
    View footerView;
    LayoutInflater inflater;
    AnalyticsManager analytics;
    InputMethodManager inputMethodManager;
    Calendar calendar;
    Date now;
    /**
     * Single pattern used to write currentDateText and to parse the stored update and
     * version-check dates, so stored values must have been written with it to parse.
     */
    DateFormat dateFormat;
    /**
     * Time of this launch, formatted once in initViews and written as the new update or
     * version-check date after successful loads.
     */
    String currentDateText;
    /**
     * Last list update date read from row 1 of the update table; compared with currentDateText in
     * setupNavigationDrawer.
     */
    String lastUpdateText;
    Date lastUpdateDate;
    /**
     * Set by the first back press and cleared by a Handler 2000 ms later; a second press inside
     * that window leaves the activity.
     */
    boolean exitPending = false;
    /**
     * Passed to AppHelper.checkPermissions in initViews as the request code for the permission
     * request.
     */
    private int requestCode = 27;

    /**
     * Paging position sent to the server; reset to 0 for full reloads and counted up once per
     * inserted row, while loadMoreData recomputes it from the database size before each page.
     */
    int offset = 0;
    /**
     * Stops the scroll listener from asking for more pages; true while a page is in flight, while
     * searching, and after the server reports no more records.
     */
    boolean noMoreData = false;
    /**
     * Album id at index 30 of the stored list before a match load; incoming rows are inserted
     * until one with this id arrives.
     */
    int lastMatchedId = 0;
    String logTag = "_Navigation_Activity_";

    /**
     * One guide object reused across the three tutorial steps; each step resets its target and
     * listeners before show.
     */
    GuideBuilder guide;
    View focusedView;

    /**
     * Picks a random stored promoted app and offers it in a dialog; nothing is shown when the
     * database has no such rows. The result is kept in moreApps, which the exit dialog reads
     * later.
     */
    private void showMoreAppDialog() {

        moreApps = movieDatabase.getMoreApps();
        if (moreApps != null && moreApps.size() > 0) {
            // nextInt(size) gives an index from 0 to size - 1; with 5 stored apps it is one of
            // 0..4, and the same index is used for name, icon and store link.
            int rand_int1 = new Random().nextInt(moreApps.size());
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_more_app);
            try {
                // The transparent background is set a second time inside a try after
                // setContentView, with any exception only printed.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setCancelable(true);
            TextView txt_app_name = dialog.findViewById(R.id.tv_app_name);
            TextView tv_description = dialog.findViewById(R.id.tv_description);
            TextView tv_install_now = dialog.findViewById(R.id.tv_install_now);
            TextView tv_not_now = dialog.findViewById(R.id.tv_not_now);
            ImageView iv_aap_icon = dialog.findViewById(R.id.iv_aap_icon);
            TextView tv_rating = dialog.findViewById(R.id.tv_rating);
            txt_app_name.setText(moreApps.get(rand_int1).getAppName());
            tv_description.setText(getString(R.string.app_description, moreApps.get(rand_int1).getAppName()));

            // The icon is looked up by name in the helper's icon directory; when the file is
            // absent the image view keeps its layout default.
            File imgFile = new File(helper.getIconDirectory(), moreApps.get(rand_int1).getIconName());
            if (imgFile.exists()) {
                iv_aap_icon.setImageURI(Uri.parse(imgFile.getAbsolutePath()));
            }

            tv_install_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The store link is the rate_us_link string with the chosen app's package
                    // appended.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(context.getResources().getString(R.string.rate_us_link)
                                    + moreApps.get(rand_int1).getAppPackage())));
                    dialog.dismiss();
                }
            });

            tv_not_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // nextInt(9) + 1 gives 1 to 9, so the text shown ranges from "4.1" to "4.9".
            int rand_int2 = new Random().nextInt((9 - 1) + 1) + 1;
            tv_rating.setText("4." + rand_int2);

            dialog.show();
        }
    }

    /**
     * Back handling in three tiers: the exit dialog when its resource flag is on, then clearing
     * the search text, then a press-twice-to-exit rule. With the dialog flag on, the other two
     * tiers are never reached.
     */
    @Override
    public void onBackPressed() {
        if (getResources().getBoolean(R.bool.is_exit_aap_dialog_active)) {
            showExitDialog();
        } else if ((et_search.getText()).length() > 0) {
            et_search.setText("");
        } else {
            // Restores the list layout and hides the search bar before deciding whether to leave,
            // so a first press also leaves search mode.
            ll_main.setVisibility(View.VISIBLE);
            ll_search.setVisibility(View.GONE);
            if (exitPending) {
                super.onBackPressed();
            } else {
                drawerLayout.closeDrawers();
                exitPending = true;
                helper.showToast(getResources().getString(R.string.backpress));
                // The 2000 ms delayed reset is what limits the exit window; a press after it
                // starts a new window with another toast.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);
            }
        }
    }

    /**
     * Order matters: ButterKnife.bind must run before initViews, which reads bound views;
     * initViews creates helper, movieDatabase, dateFormat and the date texts that
     * setupNavigationDrawer and checkForUpdates parse; and setupNavigationDrawer assigns
     * dayNightIcon before showDayNightDialog can wire buttons to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_navigation_drawer);

        adView = findViewById(R.id.ad_view);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);

        ButterKnife.bind(this);

        initViews();

        setupNavigationDrawer();

        showDayNightDialog();

        checkForUpdates();

        // Fetches promoted apps only when none are stored, so the dialog below reads whatever the
        // database already holds at this point.
        loadMoreApps();

        // Any exception from building the promoted-app dialog is printed and ignored so onCreate
        // continues to the tutorial check.
        if (getResources().getBoolean(R.bool.is_more_aap_dialog_active)) {
            try {
                showMoreAppDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The guide runs until a step marks it shown through AppUtils.setGuideShown.
        if (!AppUtils.isGuideShown(this)) {
            showTutorial();
        }
    }

    /**
     * Runs after onCreate too, so the data-changed flag is checked on every return to this screen;
     * it is cleared before reloading so a single change causes one full reload from offset 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        analytics.onActivityResume();
        if (AppStateManager.getInstance().isDataChanged()) {
            AppStateManager.getInstance().setDataChanged(false);
            offset = 0;
            progressDialog.show();
            loadFromServer();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        analytics.onActivityStart();
    }

    /**
     * Retry from the no-internet or no-data views shows the spinner and repeats the full load with
     * the current offset.
     */
    @OnClick({R.id.tv_retry, R.id.iv_retry})
    public void SetRetry() {
        progressDialog.show();
        loadFromServer();
    }

    @OnClick(R.id.iv_back_home)
    public void setMenuOpen() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * Leaves search mode: hides the keyboard, clears the filter text, and re-enables paging with
     * the footer visible again.
     */
    @OnClick(R.id.iv_search_back)
    public void SetSearchBack() {
        hideKeyboard();
        ll_main.setVisibility(View.VISIBLE);
        ll_search.setVisibility(View.GONE);
        et_search.setText("");
        noMoreData = false;
        footerView.setVisibility(View.VISIBLE);
    }

    /**
     * With an empty box the cancel button leaves search mode; otherwise it only clears the text,
     * which refilters to the full list.
     */
    @OnClick(R.id.iv_search_cancel)
    public void setSearchCancel() {
        if ((et_search.getText().toString()).matches("")) {
            SetSearchBack();
        } else {
            et_search.setText("");
        }
    }

    /**
     * Enters search mode and turns paging off, since loading more pages while a filter is applied
     * would mix unfiltered rows into the view.
     */
    @OnClick(R.id.iv_search)
    public void setSearchLayout() {
        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        et_search.requestFocus();
        showKeyboard();
        noMoreData = true;
        footerView.setVisibility(View.GONE);
    }

    /**
     * Calls the superclass back handling directly, bypassing this class's override and its exit
     * dialog.
     */
    public void exitApp() {
        super.onBackPressed();
    }

    /**
     * Rebuilds the list from the database: reloads movies, returns early on an empty table, then
     * attaches a new adapter, its filter, the footer, the search watcher and the paging scroll
     * listener. The early return skips dismissing the progress dialog and stopping the refresh
     * spinner.
     */
    public void updateMovieAdapter() {
        Log.d(logTag, "setArrayToAdapter");
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_internet.setVisibility(View.GONE);
        try {
            // clear throws when movies is null; the catch then does the same database read, so
            // either way movies ends as a fresh read.
            movies.clear();
            movies = movieDatabase.getMovies();
        } catch (Exception e) {
            e.printStackTrace();
            movies = movieDatabase.getMovies();
        }
        try {
            // A null result makes size() throw; that case is caught and treated like an empty
            // table.
            if (movies.size() == 0) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        movieAdapter = new MovieAdapter(movies, NavigationDrawerActivity.this);
        // The filter comes from the new adapter, so the watcher below always filters the adapter
        // set in this call.
        filter = movieAdapter.getFilter();
        if (listView.getFooterViewsCount() <= 0) {
            listView.addFooterView(footerView, null, false);
        }

        listView.setAdapter(movieAdapter);
        movieAdapter.notifyDataSetChanged();
        progressDialog.dismiss();
        swipeRefreshLayout.setRefreshing(false);

        // Each call adds another watcher to et_search, while setOnScrollListener below replaces
        // the previous listener.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text is lowercased and trimmed before filtering; typing " Ed " filters with
                // "ed".
                filter.filter(s.toString().toLowerCase().trim());
                listView.setFilterText(s.toString().toLowerCase().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // totalItemCount includes the footer row: with 20 rows plus footer (21), first
                // visible 12 and 9 visible give 21, so the end is reached and one page is
                // requested unless noMoreData is set.
                if (firstVisibleItem + visibleItemCount == totalItemCount && !noMoreData) {
                    loadMoreData();
                }
            }
        });
    }

    /**
     * Hides the soft keyboard only when some view holds focus, using that view's window token.
     */
    public void hideKeyboard() {
        focusedView = this.getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /**
     * Forces the keyboard open only when a view has focus; setSearchLayout requests focus on
     * et_search just before calling this.
     */
    public void showKeyboard() {
        focusedView = this.getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }


    /**
     * Handles list-service replies by request code: 1 is the full load from loadFromServer, 2 a
     * further page from loadMoreData, 3 the match load from loadMatchData, and 4 the follow-up
     * that case 3 starts. The empty-state views are hidden first and each branch re-shows the one
     * it needs.
     */
    @Override
    public void onResult(String response, int request_code, RequestInfo requestInfo) {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_internet.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);
        switch (request_code) {
            case 3:
                boolean isIdMatched = false; //lastid se match krne k liye
                try {
                    // Case 3 rebuilds the top of the list: it notes the album id at index 30 of
                    // the stored rows, calls the database to drop the first 30 records, and
                    // inserts new rows until that id appears.
                    jsonArray = new JSONArray(response);
                    try {
                        movies.clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                        movies = new ArrayList<>();
                    }
                    int totalSongCount = 30;
                    lastMatchedId = 0;
                    // The id is only taken when more than 30 rows are stored; with 30 or fewer,
                    // lastMatchedId stays 0 and no follow-up request is made below.
                    if (movieDatabase.getMovies().size() > totalSongCount) {
                        try {
                            lastMatchedId = movieDatabase.getMovies().get(totalSongCount).getAlbumId();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    movieDatabase.deleteFirstRecords(totalSongCount);
                    Log.d(logTag, "DeleteFirstNRecord");
                    // The update date is written before the rows are inserted, so a parse failure
                    // later in this case still counts as an update.
                    movieDatabase.setUpdateDate(1, currentDateText);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject != null) {
                            Movie movie = parseMovie(jsonObject);
                            // Reaching the remembered id means the rest of the reply is already
                            // stored; with stored id 812 at index 30 and a reply whose 7th row is
                            // 812, six rows are inserted and the loop stops.
                            if (movie.albumId == lastMatchedId) {
                                isIdMatched = true;
                                break;
                            }

                            movies.add(movie);
                            movieDatabase.insertMovie(movie.albumId, movie.albumName, movie.language,
                                    movie.actors, movie.artist, movie.releaseDate, movie.rated,
                                    movie.runtime, movie.genre, movie.director,
                                    movie.writer, movie.plot, movie.country, movie.awards,
                                    movie.metascore, movie.modifiedDate, movie.updateSongDate);

                        }
                    }

                    // No match while an id was remembered means the 40-row reply did not reach the
                    // stored rows; a further request with "20" and "40" and code 4 continues, and
                    // the adapter is only refreshed when that reply arrives.
                    if (!isIdMatched) {
                        Log.d(logTag, "!isIdMatched");
                        if (lastMatchedId != 0 && helper.isNetworkAvailable()) {
                            MovieListTask taskRunner = new MovieListTask("20", "40", 4);
                            taskRunner.listener = this;
                            taskRunner.execute();
                            return;
                        }
                    } else {
                        Log.d(logTag, "data matched");
                    }
                    updateMovieAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                    updateMovieAdapter();
                    Log.d(logTag, "error: 641" + e.toString());

                    helper.logError(application.getApiClient(), e.toString(), "OnResult -> case Constant.LOAD_MATCH_DATA_METHOD:", requestInfo);
                }
                break;
            // Case 1 is the full load; the quoted "No Record Found" body removes the footer, stops
            // paging and shows the no-record view instead of the list.
            case 1:
                try {
                    movies.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                    movies = new ArrayList<>();
                }
                if (response.equals("\"No Record Found\"")) {
                    listView.removeFooterView(footerView);
                    footerView.setVisibility(View.GONE);
                    noMoreData = true;
                    progressDialog.dismiss();
                    ll_no_record.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);

                } else {
                    try {
                        jsonArray = new JSONArray(response);
                        // A full load replaces the whole table; the update date is written after
                        // the rows, so a parse failure below doesn't count as an update.
                        movieDatabase.deleteAllMovies();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject != null) {
                                Movie movie = parseMovie(jsonObject);
                                // insertMovie returning 1 is the only case that adds the row to
                                // movies and advances offset, so offset counts rows inserted in
                                // this reply.
                                int isInserted = movieDatabase.insertMovie(movie.albumId, movie.albumName, movie.language,
                                        movie.actors, movie.artist, movie.releaseDate, movie.rated,
                                        movie.runtime, movie.genre, movie.director,
                                        movie.writer, movie.plot, movie.country, movie.awards,
                                        movie.metascore, movie.modifiedDate, movie.updateSongDate);
                                if (isInserted == 1) {
                                    movies.add(movie);
                                    offset++;
                                }
                            }
                        }
                        movieDatabase.setUpdateDate(1, currentDateText);
                        updateMovieAdapter();
                        noMoreData = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadFromDatabase();
                        noMoreData = false;
                        swipeRefreshLayout.setRefreshing(false);
                        ll_no_data.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        helper.logError(application.getApiClient(), e.toString(), "OnResult -> case Constant.LOAD_FROM_SERVER_METHOD:", requestInfo);
                    }
                }
                break;
            // Case 2 appends one page; the quoted no-record body ends paging for good by removing
            // the footer and leaving noMoreData true.
            case 2:
                try {
                    if (response.equals("\"No Record Found\"")) {
                        listView.removeFooterView(footerView);
                        footerView.setVisibility(View.GONE);
                        noMoreData = true;
                        progressDialog.dismiss();
                    } else {
                        jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject != null) {
                                Movie movie = parseMovie(jsonObject);
                                int isInserted = movieDatabase.insertMovie(movie.albumId, movie.albumName, movie.language,
                                        movie.actors, movie.artist, movie.releaseDate, movie.rated,
                                        movie.runtime, movie.genre, movie.director,
                                        movie.writer, movie.plot, movie.country, movie.awards,
                                        movie.metascore, movie.modifiedDate, movie.updateSongDate);
                                if (isInserted == 1) {
                                    movies.add(movie);
                                    offset++;
                                }
                            }
                        }

                        movieAdapter.notifyDataSetChanged();
                        Log.d(logTag, "getFirstVisiblePosition():" + listView.getFirstVisiblePosition());
                        // keep the scroll position while the adapter is set again
                        int index = listView.getFirstVisiblePosition();
                        View v = listView.getChildAt(0);
                        int top = (v == null) ? 0 : (v.getTop());
                        listView.setAdapter(movieAdapter);
                        movieAdapter.notifyDataSetChanged();
                        listView.setSelectionFromTop(index, top);
                        // Clearing noMoreData lets the scroll listener ask for the next page once
                        // the end is reached again.
                        noMoreData = false;
                        try {
                            // Clearing the search text also fires the watcher with an empty
                            // string, resetting any filter on the re-set adapter.
                            et_search.setText("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                    footerView.setVisibility(View.GONE);
                    helper.logError(application.getApiClient(), e.toString(), "OnResult -> case Constant.LOAD_MORE_DATA_METHOD:", requestInfo);
                    noMoreData = true;
                }
                break;
            // Case 4 continues case 3's insert-until-match loop on the follow-up reply, without
            // clearing movies; updateMovieAdapter then reloads the list from the database either
            // way.
            case 4:
                try {
                    jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);

                        if (jsonObject != null) {
                            Movie movie = parseMovie(jsonObject);
                            if (movie.albumId == lastMatchedId) {
                                break;
                            }

                            movies.add(movie);
                            movieDatabase.insertMovie(movie.albumId, movie.albumName, movie.language,
                                    movie.actors, movie.artist, movie.releaseDate, movie.rated,
                                    movie.runtime, movie.genre, movie.director,
                                    movie.writer, movie.plot, movie.country, movie.awards,
                                    movie.metascore, movie.modifiedDate, movie.updateSongDate);
                        }

                    }
                    updateMovieAdapter();
                } catch (Exception e) {
                    updateMovieAdapter();
                    helper.logError(application.getApiClient(), e.toString(), "OnResult -> case Constant.LOAD_UN_MATCH_DATA_METHOD:", requestInfo);
                }
                break;
        }
    }

    /**
     * Reports the failing method name through the API client and changes nothing on screen.
     */
    @Override
    public void onErrorFind(String MethodName, int Code, RequestInfo requestInfo) {
        helper.logError(application.getApiClient(), MethodName, "OnErrorFind", requestInfo);
    }

    /**
     * Stores promoted-app rows from the fetch started in loadMoreApps; a null body ends at once,
     * and any JSON or missing-key error stops the loop after the rows already inserted.
     */
    @Override
    public void onResultOut(String response, int request_code, RequestInfo requestInfo) {

        if (response == null) {
            return;
        }
        try {
            // The quoted empty-result marker, in any case, ends the call with nothing stored.
            if (response.equalsIgnoreCase("\"no record found\"")) {
                return;
            } else {
                jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        MoreApp moreApp = new MoreApp();
                        // Every listed key is read with getInt or getString, which throw when a
                        // key is missing, so one incomplete entry stops the remaining ones.
                        moreApp.assignAppId = jsonObject.getInt("Assignapp_ID");
                        moreApp.assignAppPackage = jsonObject.getString("Assignapp_Package");
                        moreApp.appName = jsonObject.getString("App_Name");
                        moreApp.appPackage = jsonObject.getString("App_Package");
                        moreApp.appLink = jsonObject.getString("App_Link");
                        moreApp.appIcon = jsonObject.getString("App_Icon");
                        moreApp.priorityId = jsonObject.getString("PriorityID");
                        moreApp.description = jsonObject.getString("Description");
                        moreApp.entryDate = jsonObject.getString("EntryDate");

                        movieDatabase.insertMoreApp(moreApp.assignAppId, moreApp.assignAppPackage, moreApp.appName,
                                moreApp.appPackage, moreApp.appLink, moreApp.appIcon, moreApp.priorityId,
                                moreApp.description, moreApp.entryDate);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            helper.logError(application.getApiClient(), e.toString(), "OnResultOut", requestInfo);
        }
    }

    /**
     * Network or service failure for a list request: the spinner and refresh indicator stop first,
     * then each code falls back to stored data, with the full load also showing the no-data view
     * and a failed page only hiding the footer.
     */
    @Override
    public void onError(String MethodName, int method, RequestInfo requestInfo) {
        progressDialog.dismiss();
        helper.logError(application.getApiClient(), MethodName, "OnError", requestInfo);
        swipeRefreshLayout.setRefreshing(false);
        switch (method) {
            case 1:
                Log.d(logTag, "error case Constant.LOAD_FROM_SERVER_METHOD:" + MethodName);
                loadFromDatabase();
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setVisibility(View.GONE);
                ll_no_data.setVisibility(View.VISIBLE);
                break;
            case 3:
                Log.d(logTag, "error case Constant.LOAD_MATCH_DATA_METHOD:" + MethodName);
                loadFromDatabase();
                break;
            case 4:
                Log.d(logTag, "error case Constant.LOAD_UN_MATCH_DATA_METHOD:" + MethodName);
                updateMovieAdapter();
                break;
            case 2:
                Log.d(logTag, "error case Constant.LOAD_MORE_DATA_METHOD:" + MethodName);
                footerView.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Builds one Movie from a reply object; text fields that may hold markup or entities (name,
     * language, actors, artist, director, writer, plot) go through Html.fromHtml, the rest are
     * stored as sent. A missing key throws JSONException, which the onResult callers catch.
     */
    private Movie parseMovie(JSONObject jsonObject) throws JSONException {
        Movie movie = new Movie();
        movie.albumId = jsonObject.getInt("Album_ID");
        movie.albumName = Html.fromHtml(jsonObject.getString("Album_Name")).toString();
        movie.language = Html.fromHtml(jsonObject.getString("Language")).toString();
        movie.actors = Html.fromHtml(jsonObject.getString("Actors_Actresses")).toString();
        movie.artist = Html.fromHtml(jsonObject.getString("Artist")).toString();
        movie.releaseDate = jsonObject.getString("Release_Date");
        movie.rated = jsonObject.getString("Rated");
        movie.runtime = jsonObject.getString("Runtime");
        movie.genre = jsonObject.getString("Genre");
        movie.director = Html.fromHtml(jsonObject.getString("Director")).toString();
        movie.writer = Html.fromHtml(jsonObject.getString("Writer")).toString();
        movie.plot = Html.fromHtml(jsonObject.getString("Plot")).toString();
        movie.country = jsonObject.getString("Country");
        movie.awards = jsonObject.getString("Awards");
        movie.metascore = jsonObject.getString("Metascore");
        movie.modifiedDate = jsonObject.getString("Modified_Date");
        movie.updateSongDate = jsonObject.getString("Update_Song_Date");
        return movie;
    }

    /**
     * Stores version-check results in AppUtils; the "[]" body means no data and changes nothing.
     * With several entries each one overwrites the stored values, so the last entry wins, and
     * every entry re-enables the update dialog even if the user had turned it off.
     */
    @Override
    public void onTaskComplete(String result, RequestInfo requestInfo) {
        try {
            if (result.equals("[]")) {
                return;
            }
            jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                VersionInfo versionInfo = new VersionInfo();
                versionInfo.versionCode = jsonObject.getString("VersionCode");
                versionInfo.versionDetails = jsonObject.getString("VersionDetails");
                versionInfo.appLink = jsonObject.getString("App_Link");
                AppUtils.setLatestVersion(this, versionInfo.versionCode);
                // Blank details or link are skipped so an earlier stored value survives; a blank
                // link later makes the update button fall back to this app's own store page.
                if (versionInfo.versionDetails != null && versionInfo.versionDetails.trim().length() > 0) {
                    AppUtils.setVersionDetails(this, versionInfo.versionDetails);
                }
                if (versionInfo.appLink != null && versionInfo.appLink.trim().length() > 0) {
                    AppUtils.setUpdateLink(this, versionInfo.appLink);
                }
                AppUtils.setVersionCheckDate(this, currentDateText);
                AppUtils.setUpdateDialogEnabled(this, true);
            }
        } catch (Exception e) {
            helper.logError(application.getApiClient(), e.toString(), "OnTaskComplete -> Version Code check service", requestInfo);
            e.printStackTrace();
        }
    }

    /**
     * First guide step, pointing at the menu button; Next or an outside touch moves to the search
     * step, while Skip ends the guide and marks it shown.
     */
    private void showTutorial() {
        guide = GuideBuilder.create(this);
        guide.setTargetView(iv_back_home)
                .setMaskColor(0xEE4D4D4D)
                .setBorderColor(0xCC8E8E8E)
                .setBorderWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, getResources().getDisplayMetrics()))
                .setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, getResources().getDisplayMetrics()))
                .setDescriptionLayout(R.layout.description_menu, Gravity.BOTTOM)
                .setCircleShape(false)
                .setOutSideTouchHideListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        guide.hide();
                        showSearchTutorial();
                        return false;
                    }
                });

        guide.setDescriptionClickListener(R.id.tv_skip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guide.hide();
                AppUtils.setGuideShown(NavigationDrawerActivity.this, true);
            }
        });

        guide.setDescriptionClickListener(R.id.tv_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guide.hide();
                showSearchTutorial();
            }
        });
        guide.show();
    }

    /**
     * Second guide step on the search icon; entering it marks the guide shown, so the guide does
     * not return on later launches even if it is abandoned here.
     */
    private void showSearchTutorial() {
        AppUtils.setGuideShown(this, true);
        guide.setTargetView(iv_search)
                .setDescriptionLayout(R.layout.description_search, Gravity.BOTTOM)
                .setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0f, getResources().getDisplayMetrics()))
                .setOutSideTouchHideListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        guide.hide();
                        showSwipeTutorial();
                        return false;
                    }
                });

        guide.setDescriptionClickListener(R.id.tv_skip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guide.hide();
            }
        });
        guide.setDescriptionClickListener(R.id.tv_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guide.hide();
                // The refresh spinner is started only to illustrate the swipe step and is stopped
                // again by that step's OK or outside touch.
                swipeRefreshLayout.setRefreshing(true);
                showSwipeTutorial();
            }
        });

        guide.show();
    }

    /**
     * Last guide step, a circle over dummy_swipe_view; an outside touch stops the demo spinner and
     * redraws the list, and OK stops it and hides the guide.
     */
    private void showSwipeTutorial() {
        guide.setTargetView(dummy_swipe_view)
                .setDescriptionLayout(R.layout.description_swip_down, Gravity.CENTER)
                .setCircleShape(true)
                .setOutSideTouchHideListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        swipeRefreshLayout.setRefreshing(false);
                        if (movieAdapter != null) {
                            movieAdapter.notifyDataSetChanged();
                        }
                        return false;
                    }
                });

        guide.setDescriptionClickListener(R.id.tv_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeRefreshLayout.setRefreshing(false);
                guide.hide();
            }
        });
        guide.show();
    }

    /**
     * Shows stored rows when there are any; with none it stops the spinners and, only when
     * offline, swaps the list for the no-internet view.
     */
    public void loadFromDatabase() {
        Log.d(logTag, "LoadFromDataBase");
        ArrayList<Movie> movieArrayList = movieDatabase.getMovies();
        try {
            if (movieArrayList.size() > 0) {
                movies = movieArrayList;
                updateMovieAdapter();
                offset = movieArrayList.size();
                Log.d(logTag, "etc_movie_list.size: " + movieArrayList.size());
            } else {
                Log.d(logTag, "else ");
                progressDialog.cancel();
                swipeRefreshLayout.setRefreshing(false);
                if (!helper.isNetworkAvailable()) {
                    swipeRefreshLayout.setVisibility(View.GONE);
                    ll_no_internet.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.cancel();
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Full load of one page from the current offset with request code 1; callers reset offset to 0
     * first when they want the top of the list. Offline, it falls back to stored rows.
     */
    public void loadFromServer() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_internet.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.GONE);
        if (helper.isNetworkAvailable()) {
            MovieListTask taskRunner = new MovieListTask(Integer.toString(AppConstants.PAGE_SIZE), Integer.toString(offset), 1);
            taskRunner.listener = this;
            taskRunner.execute();
        } else {
            progressDialog.dismiss();
            loadFromDatabase();
        }
    }

    /**
     * Match load used when the refresh interval has passed: asks for 40 rows from the current
     * offset with code 3, whose handler merges them into the top of the stored list.
     */
    public void loadMatchData() {
        Log.d(logTag, "LoadMatchData");
        if (helper.isNetworkAvailable()) {
            MovieListTask taskRunner = new MovieListTask("40", Integer.toString(offset), 3);
            taskRunner.listener = this;
            taskRunner.execute();
        } else {
            loadFromDatabase();
        }
    }

    /**
     * Requests the next page starting at the number of stored rows; with 60 rows stored the offset
     * sent is 60. noMoreData is set before the request so further scroll events don't start
     * duplicates.
     */
    public void loadMoreData() {
        try {
            offset = movieDatabase.getMovies().size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(logTag, "LoadMoreData Offset: " + offset);
        noMoreData = true;
        if (helper.isNetworkAvailable()) {
            footerView.setVisibility(View.VISIBLE);
            Log.d(logTag, "footer visible");
            MovieListTask taskRunner = new MovieListTask(Integer.toString(AppConstants.PAGE_SIZE), Integer.toString(offset), 2);
            taskRunner.listener = this;
            taskRunner.execute();
        } else {
            // Offline, a snackbar is shown and the footer hidden, but noMoreData stays true, so
            // paging resumes only after a later reload clears it.
            helper.showSnackbar(linearLayout, this.getResources().getString(R.string.no_internet));
            footerView.setVisibility(View.GONE);
            Log.d(logTag, "footer gone");
        }
    }

    /**
     * Wires the drawer header, menu items, resource-flag visibility and swipe refresh, then picks
     * the first data load from the age of the stored list.
     */
    private void setupNavigationDrawer() {
        View headerView = navigationView.getHeaderView(0);
        dayNightIcon = headerView.findViewById(R.id.iv_nav_header_day_night_mode);
        facebookIcon = headerView.findViewById(R.id.iv_nav_header_facebook);


        dayNightIcon.invalidate();

        // Mode 1 shows the day icon; any other stored value shows the night icon and is stored
        // back as 0.
        if (AppUtils.getThemeMode(this) == 1) {
            dayNightIcon.setImageResource(R.drawable.vac_day);
            if (AppUtils.getThemeMode(this) != 1) {
                AppUtils.setThemeMode(NavigationDrawerActivity.this, 1);
            }
        } else {
            dayNightIcon.setImageResource(R.drawable.vac_night);
            if (AppUtils.getThemeMode(this) != 0) {
                AppUtils.setThemeMode(NavigationDrawerActivity.this, 0);
            }
        }
        // Tapping the icon flips between modes 1 and 0, swaps the icon to match and applies the
        // change through applyThemeChange.
        dayNightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dayNightIcon.invalidate();
                if (AppUtils.getThemeMode(NavigationDrawerActivity.this) == 1) {
                    dayNightIcon.setImageResource(R.drawable.vac_night);
                    AppUtils.setThemeMode(NavigationDrawerActivity.this, 0);
                } else {
                    dayNightIcon.setImageResource(R.drawable.vac_day);
                    AppUtils.setThemeMode(NavigationDrawerActivity.this, 1);
                }
                applyThemeChange();
            }
        });

        facebookIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String facebookLink = getResources().getString(R.string.facebook_link);
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookLink));
                startActivity(i);
            }
        });

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {

                    case R.id.nav_about_us:
                        Intent aboutUsActivity = new Intent(getApplicationContext(), AboutUsActivity.class);
                        startActivity(aboutUsActivity);
                        break;

                    case R.id.nav_invite_friend:
                        String message = getResources().getString(R.string.share_link)
                                + getPackageName();
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                        startActivity(Intent.createChooser(sendIntent, "Share link!"));
                        break;

                    case R.id.nav_more_app:
                        Intent moreAapActivity = new Intent(getApplicationContext(), MoreAppActivity.class);
                        startActivity(moreAapActivity);
                        break;

                    case R.id.nav_rate_us:
                        String rateUsLink = getString(R.string.rate_us_link) + getPackageName();
                        Intent rate_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(rateUsLink));
                        startActivity(rate_intent);
                        break;

                    case R.id.nav_album_by_singer:
                        Intent albumBySingerActivity = new Intent(NavigationDrawerActivity.this, AlbumBySingerActivity.class);
                        startActivity(albumBySingerActivity);
                        break;

                    case R.id.nav_today_release:
                        Intent todayReleaseActivity = new Intent(getApplicationContext(), TodayReleaseActivity.class);
                        todayReleaseActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(todayReleaseActivity);
                        break;

                    case R.id.nav_request_song:
                        Intent request_activity = new Intent(getApplicationContext(), RequestLyricsActivity.class);
                        request_activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(request_activity);
                        break;

                    case R.id.nav_setting:
                        Intent setting_intent = new Intent(getApplicationContext(), SettingActivity.class);
                        setting_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(setting_intent);
                        break;

                    case R.id.nav_fav:
                        Intent fav_intent = new Intent(getApplicationContext(), FavouriteListActivity.class);
                        fav_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(fav_intent);
                        break;

                    case R.id.nav_how_to_use:
                        Intent help_intent = new Intent(getApplicationContext(), HelpActivity.class);
                        help_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(help_intent);
                        break;

                    // An empty stored update link opens this app's own store page; otherwise the
                    // stored link is appended to rate_us_link.
                    case R.id.nav_check_update:

                        if (AppUtils.getUpdateLink(NavigationDrawerActivity.this).equals("")) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(getString(R.string.rate_us_link)
                                            + context.getPackageName())));
                        } else {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(getString(R.string.rate_us_link)
                                            + AppUtils.getUpdateLink(NavigationDrawerActivity.this))));
                        }

                        break;

                    case R.id.nav_privacy_policy:
                        Intent privacyIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(getString(R.string.privacy_policy_link)));
                        privacyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(privacyIntent);
                        break;
                }
                drawerLayout.closeDrawers();
                return true;
            }
        });

        // Resource flags hide optional menu entries and the Facebook icon; the items stay in the
        // menu, only their visibility changes.
        if (!getResources().getBoolean(R.bool.is_moreApp_active)) {
            navigationView.getMenu().findItem(R.id.nav_more_app).setVisible(false);
        }

        if (!getResources().getBoolean(R.bool.is_invite_friends_active)) {
            navigationView.getMenu().findItem(R.id.nav_invite_friend).setVisible(false);
        }

        if (!getResources().getBoolean(R.bool.is_rateus_active)) {
            navigationView.getMenu().findItem(R.id.nav_rate_us).setVisible(false);
        }

        if (!getResources().getBoolean(R.bool.is_howtouse_active)) {
            navigationView.getMenu().findItem(R.id.nav_how_to_use).setVisible(false);
        }

        if (!getResources().getBoolean(R.bool.is_aboutus_active)) {
            navigationView.getMenu().findItem(R.id.nav_about_us).setVisible(false);
        }

        if (!getResources().getBoolean(R.bool.is_facebook_active)) {
            facebookIcon.setVisibility(View.GONE);
        }

        // Pull-to-refresh always restarts from the first page of a full load.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                offset = 0;
                loadFromServer();
            }
        });

        // Days since the last update are compared with the refresh setting; with a last update 3
        // days ago and a setting of 2, 3 >= 2 starts a match load, while at 1 day stored rows are
        // shown and an empty table loads from the server.
        try {
            now = dateFormat.parse(currentDateText);
            lastUpdateDate = dateFormat.parse(lastUpdateText);
            long diff =
                    now.getTime() - lastUpdateDate.getTime();
            if ((TimeUnit.MILLISECONDS.toDays(diff)) >= AppUtils.getRefreshDays(getApplicationContext())) {

                try {
                    if (helper.isNetworkAvailable()) {
                        loadMatchData();
                    } else {
                        loadFromDatabase();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadFromServer();
                }
            } else {
                try {
                    if (movieDatabase.getMovies().size() > 0) {
                        loadFromDatabase();
                    } else {
                        loadFromServer();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadFromServer();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadFromServer();
        }
    }

    /**
     * Fetches promoted apps only when none are stored and the network is available; replies arrive
     * in onResultOut.
     */
    private void loadMoreApps() {
        if (movieDatabase.getMoreApps().size() < 1) {
            if (helper.isNetworkAvailable()) {
                MoreAppsTask taskRunner = new MoreAppsTask(application.getApiClient(),
                        getPackageName(), AppConstants.APP_LIST_TYPE, "0", 1);
                taskRunner.listener = this;
                taskRunner.execute();
            }
        }
    }

    /**
     * Creates the helpers and progress dialog and reads the stored update date; must run after
     * ButterKnife.bind and before setupNavigationDrawer, which depends on currentDateText and
     * lastUpdateText.
     */
    private void initViews() {
        application = (MyApplication) getApplication();
        context = this;

        tv_header_name.setText(getResources().getString(R.string.album_list_header));
        iv_back_home.setImageResource(R.drawable.vac_menu);

        analytics = new AnalyticsManager(this);
        helper = new AppHelper(this);
        movieDatabase = new MovieDatabase(this);

        dateFormat = new SimpleDateFormat("dd-MM-yyy HH:mm:ss");

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the footer's own layout params come from the list when it is
        // added as a footer.
        footerView = inflater.inflate(R.layout.footer_listview, null);

        progressDialog = new ProgressDialog(this, R.style.ProgressDialogTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        // The spinner stays up until a load path dismisses or cancels it.
        progressDialog.show();
        listView.setDivider(null);

        calendar = Calendar.getInstance();

        now = calendar.getTime();
        currentDateText = dateFormat.format(now);

        // On the first launch row 1 of the update table is created with the current time, so the
        // get(0) below has a row to read and the first comparison sees zero days.
        if (AppUtils.isFirstLaunch(getApplicationContext())) {
            movieDatabase.insertUpdateDate(1, currentDateText);
            AppUtils.setFirstLaunch(getApplicationContext(), false);
        }

        updateInfos = movieDatabase.getUpdateInfo(1);

        lastUpdateText = updateInfos.get(0).getDate();

        AppHelper.checkPermissions(this, requestCode);

    }

    /**
     * Starts a version check when more than UPDATE_CHECK_INTERVAL days have passed since the last
     * stored check, then compares the installed version with the stored latest one. The check
     * result arrives later in onTaskComplete, so the comparison here uses values stored by an
     * earlier run.
     */
    private void checkForUpdates() {
        try {
            Date date1 = dateFormat.parse(currentDateText);
            Date date2 = dateFormat.parse(AppUtils.getVersionCheckDate(this));
            long diff =
                    date1.getTime() - date2.getTime();

            if (TimeUnit.MILLISECONDS.toDays(diff) > AppConstants.UPDATE_CHECK_INTERVAL) {
                if (helper.isNetworkAvailable()) {
                    VersionCheckTask taskRunner = new VersionCheckTask(application.getApiClient(), getPackageName());
                    taskRunner.listener = this;
                    taskRunner.execute();
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            // A stored latest version above the installed one shows the prompt and marks the menu
            // item; a value that isn't numeric is ignored by the catch.
            if (Float.parseFloat(getPackageManager().getPackageInfo(getPackageName(), 0).versionName) < Float.parseFloat(AppUtils.getLatestVersion(this))) {
                showUpdateDialog();
                navigationView.getMenu().findItem(R.id.nav_check_update)
                        .setActionView(R.layout.update_item_layout);
            }
        } catch (NumberFormatException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the update prompt unless the user turned it off; ticking the checkbox before Cancel
     * stores that choice, and a later version check turns it back on.
     */
    private void showUpdateDialog() {
        if (AppUtils.isUpdateDialogEnabled(this)) {
            final View customDialog = View.inflate(this, R.layout.dialogu_update_version, null);
            final CheckBox checkBox = customDialog.findViewById(R.id.checkbox);
            TextView tv_dialogue_header = customDialog.findViewById(R.id.tv_dialogue_header);
            TextView tv_description = customDialog.findViewById(R.id.tv_description);
            TextView tv_cancel = customDialog.findViewById(R.id.tv_cancel);
            TextView tv_update = customDialog.findViewById(R.id.tv_update);

            tv_dialogue_header.setText(getResources().getString(R.string.new_update,
                    getResources().getString(R.string.app_name)));
            tv_description.setText(AppUtils.getVersionDetails(this));

            final Dialog myAlertDialog = new Dialog(this, R.style.my_AlertDialog_theme);

            myAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            myAlertDialog.setContentView(customDialog);

            myAlertDialog.show();

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkBox.isChecked()) {
                        AppUtils.setUpdateDialogEnabled(NavigationDrawerActivity.this, false);
                    }
                    myAlertDialog.cancel();
                }
            });
            tv_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same link rule as the drawer's update item: empty stored link means this
                    // app's own package.
                    if (AppUtils.getUpdateLink(NavigationDrawerActivity.this).equals("")) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(getString(R.string.rate_us_link)
                                        + context.getPackageName())));
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(getString(R.string.rate_us_link)
                                        + AppUtils.getUpdateLink(NavigationDrawerActivity.this))));
                    }
                    myAlertDialog.cancel();

                }
            });
        }
    }

    /**
     * Suggests switching theme mode once per day per branch: by day only when the stored mode is
     * not 0, by night only when it is not 1, and only when the stored prompt day differs from
     * helper.getCurrentDay. The prompt day is saved as soon as the dialog is shown, whatever the
     * user picks.
     */
    private void showDayNightDialog() {
        String message;
        if (helper.isDayTime(this)) {
            message = getResources().getString(R.string.day_mode_message);
        } else {
            message = getResources().getString(R.string.night_mode_message);
        }

        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Change mode");
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton("try it",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        // The positive button flips the mode the same way the drawer icon does, so
                        // both stay in step.
                        dayNightIcon.invalidate();
                        if (AppUtils.getThemeMode(NavigationDrawerActivity.this) == 1) {
                            dayNightIcon.setImageResource(R.drawable.vac_night);
                            AppUtils.setThemeMode(NavigationDrawerActivity.this, 0);
                        } else {
                            dayNightIcon.setImageResource(R.drawable.vac_day);
                            AppUtils.setThemeMode(NavigationDrawerActivity.this, 1);
                        }
                        applyThemeChange();
                    }
                });
        alertDialogBuilder.setNegativeButton("cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                    }
                });

        if (helper.isDayTime(this)) {
            if (AppUtils.getThemeMode(this) == 0) {
                return;
            } else {
                if (AppUtils.getDayPromptDate(this) == helper.getCurrentDay()) {
                    return;
                } else {
                    Dialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                    try {
                        // The daytime dialog gets the night background colour; the night-time
                        // dialog is shown directly from the builder with its default background.
                        alertDialog.getWindow().setBackgroundDrawableResource(R.color.night_background);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppUtils.setDayPromptDate(this, helper.getCurrentDay());
                }
            }
        } else {
            if (AppUtils.getThemeMode(this) == 1) {
                return;
            } else {
                if (AppUtils.getNightPromptDate(this) == helper.getCurrentDay()) {
                    return;
                } else {
                    alertDialogBuilder.show();
                    AppUtils.setNightPromptDate(this, helper.getCurrentDay());
                }
            }
        }
    }

    /**
     * Exit dialog listing up to six promoted apps in a three-column grid, with Cancel and Exit
     * buttons; dismissing it by back or outside touch keeps the activity open.
     */
    private void showExitDialog() {
        // With no promoted apps to show there is no dialog, and the back press leaves at once.
        if (moreApps == null || moreApps.size() <= 0) {
            exitApp();
            return;
        }

        // The trimmed list is the same object as moreApps, so the field itself is shortened to six
        // entries here.
        ArrayList<MoreApp> moreAppsTrim = trimMoreApps(moreApps);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_exit);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        RecyclerView rv_MoreApp = dialog.findViewById(R.id.rv_more_app);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                exitApp();
            }
        });
        rv_MoreApp.setLayoutManager(new GridLayoutManager(this, 3));
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Each cell is the screen width divided by 3.8 and half as tall again: on a 1080 px wide
        // screen that is 284 px wide and 426 px high, leaving room between three columns.
        int item_width = (int) (metrics.widthPixels / 3.8);
        int item_height = item_width + item_width / 2;

        rv_MoreApp.setAdapter(new MoreAppRvAdapter(this, moreAppsTrim, true, item_width, item_height));

        dialog.setCancelable(true);
        dialog.show();

    }

    // drops entries from the front until at most six remain
    private ArrayList<MoreApp> trimMoreApps(ArrayList<MoreApp> moreApps) {
        // Removes the first entry and recurses while more than six remain; with 9 apps the first
        // three go and the original entries 4 to 9 stay. The list passed in is changed in place.
        if (moreApps.size() > 6) {
            moreApps.remove(0);
            trimMoreApps(moreApps);
        }
        return moreApps;
    }
}
