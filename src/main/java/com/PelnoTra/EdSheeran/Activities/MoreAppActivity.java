/*
 * Shows a list of other apps, read first from a local database and otherwise fetched page by page
 * through MoreAppsTask. Results come back to onResultOut or onErrorFind with query type 1 for a
 * first page that replaces the list, or type 2 for a next page that is appended. displayApps picks
 * the view by list size. More than five entries go into a RecyclerView grid that asks for the next
 * page when scrolled to its end, while one to five entries inflate a fixed card layout from a
 * ViewStub and fill it through the chained showOneApp to showFiveApps. The apps list, the appCount
 * offset and the loading flag are shared by all these paths, and pull-to-refresh, retry and
 * permission results re-run the load or display steps.
 */
package com.PelnoTra.EdSheeran.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import lyrics.app.core.database.MovieDatabase;
import lyrics.app.core.model.MoreApp;
import lyrics.app.core.model.RequestInfo;
import lyrics.app.core.task.MoreAppsTask;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.PelnoTra.EdSheeran.Adapters.MoreAppRvAdapter;
import com.PelnoTra.EdSheeran.Application.BaseActivity;
import com.PelnoTra.EdSheeran.Application.MyApplication;
import com.PelnoTra.EdSheeran.R;
import com.PelnoTra.EdSheeran.UtilityClass.AppConstants;
import com.PelnoTra.EdSheeran.UtilityClass.AppHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Sets itself as the listener of every MoreAppsTask it starts, so every fetch result on this
 * screen arrives in onResultOut or onErrorFind of this instance.
 */
public class MoreAppActivity extends BaseActivity implements MoreAppsTask.MoreAppsListener {

    @BindView(R.id.ll_more_app)
    LinearLayout linearLayout;

    @BindView(R.id.rv_more_app)
    RecyclerView recyclerView;

    @BindView(R.id.tv_header_name)
    TextView tv_header_name;

    @BindView(R.id.iv_search)
    ImageView iv_search;

    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;

    @BindView(R.id.ll_no_record)
    LinearLayout ll_no_record;

    @BindView(R.id.ll_no_internet)
    LinearLayout ll_no_internet;

    @BindView(R.id.view_stub)
    ViewStub viewStub;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Not bound by ButterKnife: showOneApp looks it up inside the inflated card layout, so it
     * stays null until a card layout has been shown, which is why onResultOut checks it before
     * use.
     */
    SwipeRefreshLayout swipeMoreApp;

    /**
     * Created only in the grid branch of displayApps; the type 2 branch of onResultOut calls
     * notifyDataSetChanged on it, and type 2 requests are only started from the grid's scroll
     * listener.
     */
    MoreAppRvAdapter adapter;
    ProgressDialog progressDialog;

    /**
     * Keep the last parsed response and the entry being read; both are overwritten on every
     * result.
     */
    JSONArray jsonArray;
    JSONObject currentJsonObject;

    /**
     * Shared list: the grid adapter is built over this same object, so entries appended on a type
     * 2 result show up after notifyDataSetChanged, while a type 1 result puts a new list here.
     */
    ArrayList<MoreApp> apps;
    MovieDatabase cacheHelper;

    AppHelper utility;
    /**
     * Offset sent to MoreAppsTask as a string; it is set to the cached list size on a cache hit,
     * reset to 0 on refresh and raised by one for each entry parsed from a response.
     */
    int appCount = 0;
    /**
     * getSpanCount overwrites this with 4 in portrait or 6 in landscape; the starting value is
     * returned only when the orientation is neither of the two.
     */
    int spanCount = 251;
    /**
     * Guards the grid's scroll listener from starting a second page request while one is pending;
     * it is also set to true once the server says there are no more records, which stops further
     * paging.
     */
    boolean loading = false;

    /**
     * Passed into the adapter and read by the show methods, so a change only takes effect after
     * displayApps runs again, which both permission callbacks do.
     */
    Boolean storageGranted = false;
    /**
     * Used both for the runtime permission request and for the settings screen opened from the
     * dialog, so onRequestPermissionsResult and onActivityResult both match on it.
     */
    private int permissionRequestCode = 123;
    /**
     * Width in pixels computed in displayApps and handed to the adapter together with largeWidth,
     * which is one and a half times this value.
     */
    int columnWidth;
    int largeWidth;

    MyApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);

        ButterKnife.bind(this);
        initViews();
        loadApps();
    }

    private void initViews() {

        app = (MyApplication) getApplication();
        tv_header_name.setText(getResources().getString(R.string.more_app));
        iv_search.setVisibility(View.GONE);

        utility = new AppHelper(this);
        progressDialog = new ProgressDialog(this, R.style.MyTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        cacheHelper = new MovieDatabase(this);

        // storageGranted records the state before the request, so an icon shown before the user
        // answers uses that earlier state; onRequestPermissionsResult then updates it and redraws.
        storageGranted = utility.hasStoragePermission(this);
        AppHelper.requestStoragePermission(this, permissionRequestCode);
    }

    /**
     * Resets the screen to the list state, then fills it from the database or, when that is empty,
     * from the network; setRetry calls it again, which also replaces the refresh listener.
     */
    private void loadApps() {

        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_internet.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);

        // Cached entries win over the network: if the database holds any app, they are shown
        // without a request and the next-page offset starts at their count.
        apps = cacheHelper.getMoreApps();
        if (apps.size() > 0) {

            appCount = apps.size();
            displayApps();
        } else {
            if (utility.isOnline()) {
                progressDialog.show();
                // Query type 1 marks a first page, so onResultOut clears the database and rebuilds
                // the list from this response instead of appending to it.
                MoreAppsTask moreAppsTask = new MoreAppsTask(app.getAppContext(), getPackageName(), AppConstants.APP_LIST_TYPE, String.valueOf(appCount), 1);
                moreAppsTask.listener = this;
                moreAppsTask.execute();
            } else {
                ll_no_internet.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            }
        }

        // Pull-to-refresh on the grid starts a fresh first page from offset 0; when offline it
        // just stops the spinner so the gesture doesn't hang.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (utility.isOnline()) {
                    appCount = 0;

                    MoreAppsTask moreAppsTask = new MoreAppsTask(app.getAppContext(), getPackageName(), AppConstants.APP_LIST_TYPE, String.valueOf(appCount), 1);
                    moreAppsTask.listener = MoreAppActivity.this;
                    moreAppsTask.execute();
                } else
                    swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Requests the page after the last entry counted in appCount with query type 2; when offline
     * nothing happens and loading stays false, so the next scroll to the end tries again.
     */
    private void loadMoreApps() {
        if (utility.isOnline()) {
            progressDialog.show();
            // Set before execute so that scroll events arriving while the task runs don't start a
            // duplicate request; onResultOut clears it.
            loading = true;
            MoreAppsTask moreAppsTask = new MoreAppsTask(app.getAppContext(), getPackageName(), AppConstants.APP_LIST_TYPE, String.valueOf(appCount), 2);
            moreAppsTask.listener = this;
            moreAppsTask.execute();
        }
    }

    /**
     * Chooses the view by list size and must run again whenever apps or storageGranted changes,
     * because the adapter and the cards copy their inputs when they are built.
     */
    private void displayApps() {

        // A ViewStub inflates once and then leaves its parent, so a card layout from an earlier
        // call gives its place back to the stub: each call inflates the layout for its count, and
        // the grid shows alone.
        if (viewStub.getParent() == null) {
            ViewGroup parent = (ViewGroup) swipeMoreApp.getParent();
            parent.addView(viewStub, parent.indexOfChild(swipeMoreApp));
            parent.removeView(swipeMoreApp);
        }

        // Six or more entries use the grid; one to five use the fixed card layouts. Zero entries
        // match no case, so the grid is hidden and nothing is inflated.
        if (apps.size() > 5) {

            swipeRefreshLayout.setVisibility(View.VISIBLE);

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // Fits the span count plus a margin of 0.8 column across the screen: 1080 px in
            // portrait gives 1080 / 4.8 = 225 px, and 1920 px in landscape gives 1920 / 6.8 = 282
            // px after truncation.
            double size = metrics.widthPixels / (getSpanCount() + 0.8);
            columnWidth = (int) size;
            // Integer halving truncates: 225 gives 225 + 112 = 337 px and 282 gives 282 + 141 =
            // 423 px.
            largeWidth = columnWidth + (columnWidth / 2);

            // getSpanCount is read again here, so the grid's column count matches the width
            // computed just above.
            final GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), getSpanCount());
            recyclerView.setLayoutManager(layoutManager);

            adapter = new MoreAppRvAdapter(MoreAppActivity.this, apps, storageGranted, columnWidth, largeWidth);
            recyclerView.setAdapter(adapter);

            // Paging trigger: each scroll checks whether the last item has come into view and, if
            // no request is pending, asks for the next page.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Positions come from the layout manager rather than the adapter, so they
                    // follow what is laid out on screen.
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int totalItemCount = layoutManager.getItemCount();
                    int visibleItemCount = layoutManager.getChildCount();

                    // fetch the next page once the end of the list is reached
                    if ((firstVisibleItemPosition + visibleItemCount) >= totalItemCount && visibleItemCount >= 0) {
                        // loading is cleared in onResultOut but not in onErrorFind, so after a
                        // failed page request this check keeps blocking further requests.
                        if (!loading) {
                            loadMoreApps();
                        }
                    }
                }
            });
        } else {

            // Hides the grid so the inflated card layout is the only list shown.
            swipeRefreshLayout.setVisibility(View.GONE);

            // Each case selects the layout with exactly that many cards and then fills them.
            // Inflating swaps the stub for that layout, which is why the removal block at the top
            // of this method puts the stub back before another inflate.
            try {
                switch (apps.size()) {
                    case 1:
                        viewStub.setLayoutResource(R.layout.more_app_one);
                        viewStub.inflate();
                        showOneApp();
                        break;
                    case 2:
                        viewStub.setLayoutResource(R.layout.more_app_two);
                        viewStub.inflate();
                        showTwoApps();
                        break;
                    case 3:
                        viewStub.setLayoutResource(R.layout.more_app_three);
                        viewStub.inflate();
                        showThreeApps();
                        break;
                    case 4:
                        viewStub.setLayoutResource(R.layout.more_app_four);
                        viewStub.inflate();
                        showFourApps();
                        break;

                    case 5:
                        viewStub.setLayoutResource(R.layout.more_app_five);
                        viewStub.inflate();
                        showFiveApps();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Re-reads the orientation on each call, so a layout built after rotation uses the right
     * number of columns.
     */
    private int getSpanCount() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            spanCount = 4;
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            spanCount = 6;
        return spanCount;
    }

    /**
     * Accepts a file only if its resolved path lies inside the storage directory; the show methods
     * use it to decide whether a downloaded icon may be written under the name the server gave.
     */
    private boolean isInStorageDirectory(File file) {
        try {
            // Canonical paths resolve "." and ".." segments and symbolic links, so an icon name
            // such as "../x.png" resolves outside the base and fails the prefix test.
            String base = new File(utility.getStorageDirectory(), ".").getCanonicalPath();
            // The trailing separator keeps a sibling from matching: with base "/data/icons/", the
            // path "/data/icons2/a.png" does not start with it, though it would start with
            // "/data/icons".
            if (!base.endsWith(File.separator))
                base = base + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_back})
    public void setHomeBack() {
        onBackPressed();
    }

    /**
     * Maps the clicked card's view id to a fixed list position, card 1 to index 0 through card 5
     * to index 4, and opens the rate_us_link string followed by that app's package.
     */
    public void OnCardClick(View view) {
        Intent shareIntent;
        try {
            switch (view.getId()) {
                case R.id.card_1:
                    shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_us_link) + apps.get(0).getAppPackage()));
                    startActivity(shareIntent);
                    break;
                case R.id.card_2:
                    shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_us_link) + apps.get(1).getAppPackage()));
                    startActivity(shareIntent);
                    break;
                case R.id.card_3:
                    shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_us_link) + apps.get(2).getAppPackage()));
                    startActivity(shareIntent);
                    break;
                case R.id.card_4:
                    shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_us_link) + apps.get(3).getAppPackage()));
                    startActivity(shareIntent);
                    break;
                case R.id.card_5:
                    shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_us_link) + apps.get(4).getAppPackage()));
                    startActivity(shareIntent);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reruns the whole load, so the cache is checked again before any network request.
     */
    @OnClick({R.id.tv_retry, R.id.iv_retry})
    public void setRetry() {
        loadApps();
    }

    /**
     * Dismisses the spinner and logs the failure for any query type, but only a failed first page
     * replaces the list with the no-data view; a failed next page leaves the current list showing.
     */
    @Override
    public void onErrorFind(String responseMessage, int queryType, RequestInfo requestInfo) {

        if (progressDialog.isShowing())
            progressDialog.dismiss();

        utility.logRequest(app.getAppContext(), responseMessage, "OnErrorFind", requestInfo);

        // Type 2 errors change nothing on screen, and loading stays set from loadMoreApps.
        if (queryType == 1) {
            ll_no_data.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handles every successful response: type 1 replaces the cached and shown list, type 2 appends
     * to the grid. The shared view and spinner resets come first, so they happen even when parsing
     * later fails.
     */
    @Override
    public void onResultOut(String responseMessage, int queryType, RequestInfo requestInfo) {

        // Puts the screen back to the list state before branching; the branches below may switch
        // to the no-record or no-data view again.
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_internet.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);

        if (progressDialog.isShowing())
            progressDialog.dismiss();

        // Cleared for both query types so the grid's scroll listener can request again, unless a
        // branch below sets it back to true.
        loading = false;
        swipeRefreshLayout.setRefreshing(false);
        // The card layout's own swipe view, once created, has to be stopped too, because a refresh
        // may have started from there instead of the grid.
        if (swipeMoreApp != null)
            swipeMoreApp.setRefreshing(false);

        if (queryType == 1) {

            try {

                // The server answers with a quoted JSON string instead of an array when nothing is
                // found, so the compare includes the quote characters and ignores case.
                if (responseMessage.equalsIgnoreCase("\"no record found\"")) {
                    // Blocks paging so the empty screen never triggers a next-page request.
                    loading = true;
                    ll_no_record.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                } else {
                    // Throws for any text that is not a JSON array, and the catch below then shows
                    // the no-data view. This happens before the database is cleared, so a
                    // malformed response leaves the earlier cache in place.
                    jsonArray = new JSONArray(responseMessage);

                    // Starts a new list and clears the stored copy, so the database ends up
                    // holding exactly this page plus any pages appended later.
                    apps = new ArrayList<>();
                    cacheHelper.clearMoreApps();
                    utility.clearCache();

                    for (int i = 0; i < jsonArray.length(); i++) {

                        // optJSONObject returns null for entries that are not objects; those
                        // entries are skipped and do not advance appCount.
                        currentJsonObject = jsonArray.optJSONObject(i);
                        if (currentJsonObject != null) {

                            MoreApp app = new MoreApp();

                            // optInt gives 0 and optString gives an empty string for a missing
                            // key, so an incomplete entry is still stored and shown with blank
                            // fields.
                            app.assignAppId = currentJsonObject.optInt("Assignapp_ID");
                            app.assignAppPackage = currentJsonObject.optString("Assignapp_Package");
                            app.appName = currentJsonObject.optString("App_Name");
                            app.appPackage = currentJsonObject.optString("App_Package");
                            app.appLink = currentJsonObject.optString("App_Link");
                            app.appIcon = currentJsonObject.optString("App_Icon");
                            app.priorityId = currentJsonObject.optString("PriorityID");
                            app.description = currentJsonObject.optString("Description");
                            app.entryDate = currentJsonObject.optString("EntryDate");

                            // Each entry is written to the database as it is parsed, so a later
                            // launch can show the list from the cache without a request.
                            cacheHelper.insertMoreApp(app.assignAppId, app.assignAppPackage,
                                    app.appName, app.appPackage, app.appLink, app.appIcon,
                                    app.priorityId, app.description, app.entryDate);

                            apps.add(app);
                            // Keeps the offset equal to the number of entries received, so the
                            // next page starts right after them.
                            appCount++;
                        }
                    }

                    if (apps != null) {
                        displayApps();
                    }
                }

            } catch (Exception e) {
                // Any parse or display failure is printed, logged through the helper with the
                // request details, and replaces the list with the no-data view.
                e.printStackTrace();
                utility.logRequest(app.getAppContext(), e.toString(), "OnResultOut", requestInfo);
                ll_no_data.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            }

        } else if (queryType == 2) {

            try {
                // For a next page, "no record found" means the end of the list: loading stays true
                // so scrolling stops asking, and the grid is left as it is.
                if (responseMessage.equalsIgnoreCase("\"no record found\"")) {
                    loading = true;
                    return;
                }

                // Entries are appended to the same apps object the adapter holds, with the same
                // field reads and database writes as a first page.
                jsonArray = new JSONArray(responseMessage);

                for (int i = 0; i < jsonArray.length(); i++) {

                    currentJsonObject = jsonArray.optJSONObject(i);
                    if (currentJsonObject != null) {

                        MoreApp app = new MoreApp();

                        app.assignAppId = currentJsonObject.optInt("Assignapp_ID");
                        app.assignAppPackage = currentJsonObject.optString("Assignapp_Package");
                        app.appName = currentJsonObject.optString("App_Name");
                        app.appPackage = currentJsonObject.optString("App_Package");
                        app.appLink = currentJsonObject.optString("App_Link");
                        app.appIcon = currentJsonObject.optString("App_Icon");
                        app.priorityId = currentJsonObject.optString("PriorityID");
                        app.description = currentJsonObject.optString("Description");
                        app.entryDate = currentJsonObject.optString("EntryDate");

                        cacheHelper.insertMoreApp(app.assignAppId, app.assignAppPackage,
                                app.appName, app.appPackage, app.appLink, app.appIcon,
                                app.priorityId, app.description, app.entryDate);

                        apps.add(app);
                        // The offset grows with each appended entry, so the page after this one
                        // starts at the new list size.
                        appCount++;
                    }
                }

                // The grid's adapter holds apps, so the new page is added in place.
                adapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
                // A bad next page is only printed and logged; entries parsed before the failure
                // stay in the list and in the database, but the grid is not refreshed for them.
                utility.logRequest(app.getAppContext(), e.toString(), "OnResultOut", requestInfo);
            }
        }
    }

    /**
     * Reached when returning from the settings screen opened by the permission dialog; only
     * RESULT_OK with the matching code marks storage as granted and redraws.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == permissionRequestCode) {
            storageGranted = true;
            displayApps();
        }
    }

    /**
     * A grant redraws the list so stored icon files are used; a denial where the system will no
     * longer show its own prompt leads to a dialog that sends the user to this app's settings
     * page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            // The request asks for one permission, so a single granted result is the success case;
            // with an empty list there is nothing to redraw, so the flag is left unchanged.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (apps.size() > 0) {
                    storageGranted = true;
                    displayApps();
                }
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(MoreAppActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // Cancel only closes the dialog, leaving storageGranted false.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MoreAppActivity.this);

                alertDialogBuilder.setTitle(getString(R.string.permission)).
                        setMessage(getString(R.string.storage_permission))
                        .setCancelable(true)
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // redirect to Settings
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The package URI points the details screen at this app, so the
                                // user lands on its own permission settings.
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);

                                // The result returns to onActivityResult under the same request
                                // code.
                                MoreAppActivity.this.startActivityForResult(intent, permissionRequestCode);

                                Toast.makeText(MoreAppActivity.this, getString(R.string.grant_storage), Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });

                alertDialogBuilder.show();
            }
        }
    }

    /**
     * Fills the first card and attaches the refresh listener of the card layout's swipe view; the
     * other show methods call it first, so every card layout is wired this way.
     */
    private void showOneApp() {

        ImageView appImage = findViewById(R.id.iv_app_image_1);
        TextView appName = findViewById(R.id.tv_app_name_1);
        TextView appDescription = findViewById(R.id.tv_app_description_1);

        // The card layout has its own swipe view, since the grid's swipeRefreshLayout is hidden in
        // this mode; its refresh also starts a type 1 request whose result swaps the cards out
        // through displayApps.
        swipeMoreApp = findViewById(R.id.swipe_more_app);
        swipeMoreApp.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (utility.isOnline()) {
                    appCount = 0;

                    MoreAppsTask moreAppsTask = new MoreAppsTask(app.getAppContext(), getPackageName(), AppConstants.APP_LIST_TYPE, String.valueOf(appCount), 1);
                    moreAppsTask.listener = MoreAppActivity.this;
                    moreAppsTask.execute();
                } else
                    swipeMoreApp.setRefreshing(false);
            }
        });

        // firstIndex is always 0, so this card shows the first entry of the list.
        appName.setText(apps.get(firstIndex).getAppName());
        appDescription.setText(apps.get(firstIndex).getDescription());

        // Icons are looked up by the server-given file name inside the storage directory.
        File f = new File(utility.getStorageDirectory(), apps.get(firstIndex).getAppIcon());

        // A stored file is used only while storage permission is held; otherwise the same icon is
        // loaded from IMAGE_BASE_URL, with the same 20-pixel rounded corners either way.
        if (f.exists()) {
            if (storageGranted)
                Glide.with(MoreAppActivity.this)
                        .load(f)
                        .apply(new RequestOptions().bitmapTransform(new RoundedCorners(20)))
                        .into(appImage);
            else
                Glide.with(MoreAppActivity.this).
                        load(AppConstants.IMAGE_BASE_URL + apps.get(firstIndex).getAppIcon())
                        .apply(new RequestOptions().bitmapTransform(new RoundedCorners(20)))
                        .into(appImage);
        } else {
            // With no stored file, one request fills the card and a second, bitmap-only request
            // downloads the same image so it can be saved for next time.
            Glide.with(MoreAppActivity.this).load(AppConstants.IMAGE_BASE_URL + apps.get(firstIndex).getAppIcon())
                    .apply(new RequestOptions().bitmapTransform(new RoundedCorners(20)))
                    .into(appImage);

            Glide.with(MoreAppActivity.this).
                    asBitmap().
                    load(AppConstants.IMAGE_BASE_URL + apps.get(firstIndex).getAppIcon())
                    .apply(new RequestOptions().bitmapTransform(new RoundedCorners(20)))
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // The target path is rebuilt when the bitmap arrives and checked
                            // against the storage directory before anything is deleted or written.
                            File myDir = new File(utility.getStorageDirectory(), apps.get(firstIndex).getAppIcon());
                            if (!isInStorageDirectory(myDir))
                                return;
                            try {
                                // An existing file is removed and a new empty one created, so the
                                // write starts from an empty file.
                                if (myDir.exists()) {
                                    myDir.delete();
                                }
                                if (!myDir.exists())
                                    myDir.createNewFile();
                                FileOutputStream out = new FileOutputStream(myDir);
                                // PNG is lossless, so Bitmap.compress ignores the quality value of
                                // 10 here.
                                resource.compress(Bitmap.CompressFormat.PNG, 10, out);
                                out.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                                myDir.delete();
                            }
                        }
                    });
        }
    }

    /**
     * Fills cards one and two: showOneApp runs first, so the refresh listener and first card are
     * set before the second card is filled.
     */
    private void showTwoApps() {

        // Chaining means each larger layout reuses the smaller fill, so the card layout used must
        // contain every id for cards one through its own count.
        showOneApp();

        ImageView appImage = findViewById(R.id.iv_app_image_2);
        TextView appName = findViewById(R.id.tv_app_name_2);
        TextView appDescription = findViewById(R.id.tv_app_description_2);

        // The second card always shows list position 1, and its icon follows the same file, URL
        // and save path as the first card.
        appName.setText(apps.get(secondIndex).getAppName());
        appDescription.setText(apps.get(secondIndex).getDescription());

        File f = new File(utility.getStorageDirectory(), apps.get(secondIndex).getAppIcon());

        if (f.exists()) {
            if (storageGranted)
                Glide.with(MoreAppActivity.this)
                        .load(f)
                        .apply(new RequestOptions().bitmapTransform(new RoundedCorners(20)))
                        .into(appImage);
            else
                Glide.with(MoreAppActivity.this).
                        load(AppConstants.IMAGE_BASE_URL + apps.get(secondIndex).getAppIcon())
                        .apply(new RequestOptions().bitmapTransform(new RoundedCorners(20)))
                        .into(appImage);
        } else {
            Glide.with(MoreAppActivity.this).load(AppConstants.IMAGE_BASE_URL + apps.get(secondIndex).getAppIcon())
                    .apply(new RequestOptions().bitmapTransform(new RoundedCorners(20)))
                    .into(appImage);

            Glide.with(MoreAppActivity.this).
                    asBitmap().
                    load(AppConstants.IMAGE_BASE_URL + apps.get(secondIndex).getAppIcon())
                    .apply(new RequestOptions().bitmapTransform(new RoundedCorners(20)))
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            File myDir = new File(utility.getStorageDirectory(), apps.get(secondIndex).getAppIcon());
                            if (!isInStorageDirectory(myDir))
                                return;
                            try {
                                if (myDir.exists()) {
                                    myDir.delete();
                                }
                                if (!myDir.exists())
                                    myDir.createNewFile();
                                FileOutputStream out = new FileOutputStream(myDir);
                                resource.compress(Bitmap.CompressFormat.PNG, 10, out);
                                out.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                                myDir.delete();
                            }
                        }
                    });
        }
    }

    /**
     * Fills cards one to three by calling showTwoApps and then loading position 2 the same way,
     * including saving a missing icon.
     */
    private void showThreeApps() {

        showTwoApps();

        ImageView appImage = findViewById(R.id.iv_app_image_3);
        TextView appName = findViewById(R.id.tv_app_name_3);
        TextView appDescription = findViewById(R.id.tv_app_description_3);

        appName.setText(apps.get(thirdIndex).getAppName());
        appDescription.setText(apps.get(thirdIndex).getDescription());

        File f = new File(utility.getStorageDirectory(), apps.get(thirdIndex).getAppIcon());

        if (f.exists()) {
            if (storageGranted)
                Glide.with(MoreAppActivity.this)
                        .load(f)
                        .apply(new RequestOptions().bitmapTransform(new RoundedCorners(20)))
                        .into(appImage);
            else
                Glide.with(MoreAppActivity.this).
                        load(AppConstants.IMAGE_BASE_URL + apps.get(thirdIndex).getAppIcon())
                        .apply(new RequestOptions().bitmapTransform(new RoundedCorners(20)))
                        .into(appImage);
        } else {
            Glide.with(MoreAppActivity.this).load(AppConstants.IMAGE_BASE_URL + apps.get(thirdIndex).getAppIcon())
                    .apply(new RequestOptions().bitmapTransform(new RoundedCorners(20)))
                    .into(appImage);

            Glide.with(MoreAppActivity.this).
                    asBitmap().
                    load(AppConstants.IMAGE_BASE_URL + apps.get(thirdIndex).getAppIcon())
                    .apply(new RequestOptions().bitmapTransform(new RoundedCorners(20)))
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            File myDir = new File(utility.getStorageDirectory(), apps.get(thirdIndex).getAppIcon());
                            if (!isInStorageDirectory(myDir))
                                return;
                            try {
                                if (myDir.exists()) {
                                    myDir.delete();
                                }
                                if (!myDir.exists())
                                    myDir.createNewFile();
                                FileOutputStream out = new FileOutputStream(myDir);
                                resource.compress(Bitmap.CompressFormat.PNG, 10, out);
                                out.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                                myDir.delete();
                            }
                        }
                    });
        }
    }

    /**
     * Fills cards one to four by calling showThreeApps and then loading position 3 the same way.
     */
    private void showFourApps() {

        showThreeApps();

        ImageView appImage = findViewById(R.id.iv_app_image_4);
        TextView appName = findViewById(R.id.tv_app_name_4);
        TextView appDescription = findViewById(R.id.tv_app_description_4);

        appName.setText(apps.get(fourthIndex).getAppName());
        appDescription.setText(apps.get(fourthIndex).getDescription());

        File f = new File(utility.getStorageDirectory(), apps.get(fourthIndex).getAppIcon());

        if (f.exists()) {
            if (storageGranted)
                Glide.with(MoreAppActivity.this)
                        .load(f)
                        .apply(new RequestOptions().bitmapTransform(new RoundedCorners(20)))
                        .into(appImage);
            else
                Glide.with(MoreAppActivity.this).
                        load(AppConstants.IMAGE_BASE_URL + apps.get(fourthIndex).getAppIcon())
                        .apply(new RequestOptions().bitmapTransform(new RoundedCorners(20)))
                        .into(appImage);
        } else {
            Glide.with(MoreAppActivity.this).load(AppConstants.IMAGE_BASE_URL + apps.get(fourthIndex).getAppIcon())
                    .apply(new RequestOptions().bitmapTransform(new RoundedCorners(20)))
                    .into(appImage);

            Glide.with(MoreAppActivity.this).
                    asBitmap().
                    load(AppConstants.IMAGE_BASE_URL + apps.get(fourthIndex).getAppIcon())
                    .apply(new RequestOptions().bitmapTransform(new RoundedCorners(20)))
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            File myDir = new File(utility.getStorageDirectory(), apps.get(fourthIndex).getAppIcon());
                            if (!isInStorageDirectory(myDir))
                                return;
                            try {
                                if (myDir.exists()) {
                                    myDir.delete();
                                }
                                if (!myDir.exists())
                                    myDir.createNewFile();
                                FileOutputStream out = new FileOutputStream(myDir);
                                resource.compress(Bitmap.CompressFormat.PNG, 10, out);
                                out.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                                myDir.delete();
                            }
                        }
                    });
        }
    }

    /**
     * Fills all five cards by calling showFourApps and then loading position 4 the same way.
     */
    private void showFiveApps() {

        showFourApps();

        ImageView appImage = findViewById(R.id.iv_app_image_5);
        TextView appName = findViewById(R.id.tv_app_name_5);
        TextView appDescription = findViewById(R.id.tv_app_description_5);

        appName.setText(apps.get(fifthIndex).getAppName());
        appDescription.setText(apps.get(fifthIndex).getDescription());

        File f = new File(utility.getStorageDirectory(), apps.get(fifthIndex).getAppIcon());

        if (f.exists()) {
            if (storageGranted)
                Glide.with(MoreAppActivity.this)
                        .load(f)
                        .apply(new RequestOptions().bitmapTransform(new RoundedCorners(20)))
                        .into(appImage);
            else
                Glide.with(MoreAppActivity.this).
                        load(AppConstants.IMAGE_BASE_URL + apps.get(fifthIndex).getAppIcon())
                        .apply(new RequestOptions().bitmapTransform(new RoundedCorners(20)))
                        .into(appImage);
        } else {
            Glide.with(MoreAppActivity.this).load(AppConstants.IMAGE_BASE_URL + apps.get(fifthIndex).getAppIcon())
                    .apply(new RequestOptions().bitmapTransform(new RoundedCorners(20)))
                    .into(appImage);

            Glide.with(MoreAppActivity.this).
                    asBitmap().
                    load(AppConstants.IMAGE_BASE_URL + apps.get(fifthIndex).getAppIcon())
                    .apply(new RequestOptions().bitmapTransform(new RoundedCorners(20)))
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            File myDir = new File(utility.getStorageDirectory(), apps.get(fifthIndex).getAppIcon());
                            if (!isInStorageDirectory(myDir))
                                return;
                            try {
                                if (myDir.exists()) {
                                    myDir.delete();
                                }
                                if (!myDir.exists())
                                    myDir.createNewFile();
                                FileOutputStream out = new FileOutputStream(myDir);
                                resource.compress(Bitmap.CompressFormat.PNG, 10, out);
                                out.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                                myDir.delete();
                            }
                        }
                    });
        }
    }

    /**
     * Fixed list positions for the five card slots; OnCardClick uses the same positions 0 to 4 as
     * literals, so the two must stay in step.
     */
    int firstIndex = 0;
    int secondIndex = 1;
    int thirdIndex = 2;
    int fourthIndex = 3;
    int fifthIndex = 4;
}
