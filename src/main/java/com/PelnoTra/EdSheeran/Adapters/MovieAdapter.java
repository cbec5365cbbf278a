/*
 * Lists albums (Movie items) with a row number, the title with its formatted date, and the artist,
 * and opens SongListActivity with the tapped item. A tap on an even-indexed row first shows an
 * interstitial ad when one is loaded. The item is then opened from onAdClosed using
 * clickedPosition, and a new ad is requested. Filtering by title, date or artist replaces the
 * shown list, while allItems keeps the full list for later queries.
 */
package com.PelnoTra.EdSheeran.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import lyrics.app.core.model.Movie;

import com.PelnoTra.EdSheeran.Activities.SongListActivity;
import com.PelnoTra.EdSheeran.CustomClass.guide.GuideBuilder;
import com.PelnoTra.EdSheeran.R;
import com.PelnoTra.EdSheeran.UtilityClass.AppHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class MovieAdapter extends BaseAdapter {
    private String formattedDate;
    private String lineNumber;
    private ArrayList<Movie> allItems;
    private AppHelper helper;
    private ArrayList<Movie> items;
    /**
     * Index of the row whose tap showed the ad; it is set right after show() and read when the ad
     * closes, so the opened item matches the tapped row.
     */
    int clickedPosition;
    public InterstitialAd interstitialAd;
    public Context context;


    public MovieAdapter(ArrayList<Movie> arrayList, final Activity activity) {
        this.items = arrayList;
        this.context = activity;
        this.helper = new AppHelper(activity);
        GuideBuilder.init(activity);
        this.interstitialAd = new InterstitialAd(activity);
        this.interstitialAd.setAdUnitId(activity.getString(R.string.interstitial_ad_id));
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        // This listener is what opens SongListActivity after an ad; without it, an even-row tap
        // that showed an ad would open nothing.
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                MovieAdapter.this.reloadAd();
                Intent intent = new Intent(activity, SongListActivity.class);
                intent.putExtra("Position", clickedPosition);
                Bundle bundle = new Bundle();
                // The item is passed as a Parcelable under "AlbumList" and its index under
                // "Position"; the direct path in getView uses the same keys.
                bundle.putParcelable("AlbumList", items.get(clickedPosition));
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
        this.interstitialAd.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Each call returns a new Filter; per Android's Filter, performFiltering runs off the main
     * thread and publishResults runs on it.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                ArrayList arrayList = new ArrayList();
                // On the first filter the current list is saved as allItems, so later queries
                // search the full list rather than the previous result; after "love" narrows the
                // rows, a query for "ed" still searches every item.
                if (MovieAdapter.this.allItems == null) {
                    MovieAdapter.this.allItems = MovieAdapter.this.items;
                }
                if (charSequence != null) {
                    if (MovieAdapter.this.allItems != null && MovieAdapter.this.allItems.size() > 0) {
                        for (Movie movie : MovieAdapter.this.allItems) {
                            // The fields and the query are lowercased, so "Love" and "love" both
                            // match "Love Song".
                            if (movie.getTitle().toLowerCase().contains(charSequence.toString().toLowerCase()) || movie.getDate().toLowerCase().contains(charSequence.toString().toLowerCase()) || movie.getArtist().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                arrayList.add(movie);
                            }
                        }
                    }
                    filterResults.values = arrayList;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                ArrayList arrayList = (ArrayList) filterResults.values;
                // An empty result leaves the current list on screen, so a query that matches
                // nothing changes nothing visible.
                if (arrayList.size() > 0) {
                    MovieAdapter.this.items = arrayList;
                    MovieAdapter.this.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Requests a fresh interstitial so the next even-row tap can show one; it is called when an ad
     * closes.
     */
    public void reloadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        this.interstitialAd.loadAd(adRequest);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.single_raw_list_cell, viewGroup, false);
        LinearLayout linearLayout = inflate.findViewById(R.id.ll_main_single_raw);
        TextView tvTitle = inflate.findViewById(R.id.tv_single_raw);
        TextView tvArtist = inflate.findViewById(R.id.tv_artist_year);
        TextView tvLineNumber = inflate.findViewById(R.id.tv_line_number);
        try {
            // If formatDate throws, formattedDate keeps the previous row's value, which is null
            // for the first row.
            this.formattedDate = this.helper.formatDate(this.items.get(i).getDate());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Row numbers are one-based: index 0 shows "1".
        this.lineNumber = String.valueOf(i + 1);
        tvLineNumber.setText(this.lineNumber);
        // String concatenation turns a null formattedDate into the text "null".
        tvTitle.setText(this.items.get(i).getTitle() + " (" + this.formattedDate + ")");
        tvArtist.setText(this.items.get(i).getArtist());
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                Bundle bundle;
                // Even rows show the interstitial first when one is loaded; the list opens after it closes
                if (i % 2 == 0) {
                    // When no ad is loaded, an even row falls through and opens the list at once,
                    // like an odd row.
                    if (MovieAdapter.this.interstitialAd.isLoaded()) {
                        MovieAdapter.this.interstitialAd.show();
                        // clickedPosition is set after show() returns; onAdClosed runs later, when
                        // the user dismisses the ad, and reads this value.
                        MovieAdapter.this.clickedPosition = i;
                        return;

                    }
                    intent = new Intent(context, SongListActivity.class);
                    intent.putExtra("Position", i);
                    bundle = new Bundle();
                    bundle.putParcelable("AlbumList", items.get(i));
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                    return;
                }
                // Odd rows, such as index 1 or 3, always open directly.
                intent = new Intent(context, SongListActivity.class);
                intent.putExtra("Position", i);
                bundle = new Bundle();
                bundle.putParcelable("AlbumList", items.get(i));
                intent.putExtras(bundle);
                context.startActivity(intent);

            }
        });


        return inflate;
    }
}
