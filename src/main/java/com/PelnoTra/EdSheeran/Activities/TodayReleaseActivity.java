/*
 * Lists stored albums whose release day and month match dayKey and monthKey, whatever the year. It
 * starts from today's keys taken from AppHelper; picking a date in the dialog replaces both keys
 * and runs the query again. ButterKnife binds the views and the three click handlers. Pull to
 * refresh reruns the same local query with the current keys.
 */
package com.PelnoTra.EdSheeran.Activities;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.PelnoTra.EdSheeran.Adapters.MovieAdapter;
import com.PelnoTra.EdSheeran.Application.BaseActivity;
import com.PelnoTra.EdSheeran.R;
import com.PelnoTra.EdSheeran.UtilityClass.AppHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import lyrics.app.core.database.MovieDatabase;
import lyrics.app.core.model.Movie;

/**
 * The stored albums released on one day and month of any year: today first, or a day picked.
 */
public class TodayReleaseActivity extends BaseActivity {

    @BindView(R.id.linear_layout)
    LinearLayout linearLayout;
    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.lv_movie_list)
    ListView listView;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.swipe_refresh_movie_list)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.iv_search_back)
    ImageView iv_search_back;
    @BindView(R.id.ll_no_release)
    LinearLayout ll_no_release;
    @BindView(R.id.ll_no_record)
    LinearLayout ll_no_record;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.ll_no_internet)
    LinearLayout ll_no_internet;

    /**
     * Opened once in onCreate and reused for every query.
     */
    MovieDatabase movieDatabase;
    /**
     * Two digits each, the month counted from 1.
     */
    String dayKey;
    /**
     * Paired with dayKey in every query; both are replaced together when a date is picked.
     */
    String monthKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_release);
        // Must follow setContentView and come before any use of the bound fields below.
        ButterKnife.bind(this);
        tv_header_name.setText(R.string.today_release_header);
        movieDatabase = new MovieDatabase(this);
        AppHelper helper = new AppHelper(this);
        dayKey = helper.getDayKey();
        monthKey = helper.getMonthKey();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showReleases();
            }
        });
        showReleases();
    }

    private void showReleases() {
        // Stopped first, since the query below is local and returns at once.
        swipeRefreshLayout.setRefreshing(false);
        ArrayList<Movie> movies = movieDatabase.getMoviesByDate(dayKey, monthKey);
        // With no matches the whole refresh layout is hidden, so pulling to refresh is unavailable
        // until a date with results is picked.
        ll_no_release.setVisibility(movies.isEmpty() ? View.VISIBLE : View.GONE);
        swipeRefreshLayout.setVisibility(movies.isEmpty() ? View.GONE : View.VISIBLE);
        listView.setAdapter(new MovieAdapter(movies, this));
    }

    @OnClick(R.id.iv_search)
    public void ShowDatePicker() {
        // The dialog always opens at today's date, not at the date currently shown.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Locale.US keeps the digits ASCII. For example 5 March gives dayKey "05" and
                // monthKey "03", matching the format of AppHelper's keys.
                dayKey = String.format(Locale.US, "%02d", dayOfMonth);
                // DatePicker counts months from 0, hence the added 1.
                monthKey = String.format(Locale.US, "%02d", month + 1);
                showReleases();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @OnClick(R.id.btn_change_date)
    public void change_date() {
        // The button and the search icon open the same picker.
        ShowDatePicker();
    }

    @OnClick(R.id.iv_back_home)
    public void setMenuOpen() {
        // The home icon opens the navigation drawer.
        openNavigationDrawer();
    }
}
