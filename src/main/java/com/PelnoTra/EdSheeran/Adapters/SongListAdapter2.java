/*
 * Lists songs with a row number, title and artist/year, filters them by a text query, and opens
 * LyricsScrollingActivity for a tapped row. A tap on an even position shows an interstitial ad if
 * one has loaded. The tapped position is kept in pendingPosition, and the ad's close listener
 * later opens those lyrics and loads the next ad. The filter swaps songs for its matches while
 * filteredSongs keeps the list it searches, so rows, count and clicks all read songs.
 */
package com.PelnoTra.EdSheeran.Adapters;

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

import com.PelnoTra.EdSheeran.Activities.LyricsScrollingActivity;
import com.PelnoTra.EdSheeran.R;
import com.PelnoTra.EdSheeran.UtilityClass.AppHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import lyrics.app.shared.model.Song;

public class SongListAdapter2 extends BaseAdapter {
    /**
     * The list currently shown; getView, getCount and the ad's close listener all read it, and the
     * filter replaces it with its matches.
     */
    public ArrayList<Song> songs;
    /**
     * Null until the first filtering, which points it at the list songs held then; later filters
     * search this list, so each query starts from that full list rather than from the previous
     * matches.
     */
    public ArrayList<Song> filteredSongs;
    public AppHelper helper;
    public Context context;
    public String lineNumber;
    private InterstitialAd interstitialAd;
    /**
     * Row to open once the interstitial closes; set only by an even-row tap that showed the ad.
     */
    int pendingPosition;


    public SongListAdapter2(ArrayList<Song> songs, final Context context) {
        this.songs = songs;
        this.context = context;
        helper = new AppHelper(context);

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_id));

        // The same listener serves every ad, so after a close it loads a fresh ad and then opens
        // the lyrics the tap deferred.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                loadInterstitialAd();

                Intent intent = new Intent(context,LyricsScrollingActivity.class);
                intent.putExtra("Position",pendingPosition);
                Bundle bundle = new Bundle();
                // pendingPosition indexes the current songs, the same list the tapped row came
                // from unless a filter ran in between.
                bundle.putParcelable("SongList",SongListAdapter2.this.songs.get(pendingPosition));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // Loading starts at construction so an ad can be ready by the first even-row tap; until
        // one is loaded, taps go straight to the lyrics.
        loadInterstitialAd();

    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        interstitialAd.loadAd(adRequest);
    }

    public Filter createSongFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<Song> filteredDatas = new ArrayList<>();

                if (filteredSongs == null) {
                    filteredSongs = songs;
                }
                if (constraint != null) {

                    if ((filteredSongs != null) && filteredSongs.size() > 0) {
                        // A song is kept if the query appears anywhere in its title or
                        // artist/year, e.g. the query "per" keeps the title "Perfect".
                        for (Song song : filteredSongs) {

                            // Title, artist/year and the constraint are lowercased before matching.
                            if (song.getTitle().toLowerCase().contains(constraint.toString().toLowerCase()) || song.getArtistYear().toLowerCase().contains(constraint.toString().toLowerCase())) {

                                filteredDatas.add(song);
                            }


                        }
                    }
                    results.values = filteredDatas;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // With no matches the previous list stays on screen, so a query that hits nothing
                // leaves the last shown rows unchanged.
                if(((ArrayList<Song>) results.values).size()>0)
                {
                    songs = (ArrayList<Song>) results.values;
                    notifyDataSetChanged();}
            }
        };
        return filter;
    }

    @Override
    public int getCount() {
        // A null songs list counts as zero rows.
        try {
            return songs.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and does not reuse convertView.
        View view = LayoutInflater.from(context).inflate(R.layout.single_raw_list_cell, parent, false);

        LinearLayout classMain = view.findViewById(R.id.ll_main_single_raw);
        TextView tvSongTitle = view.findViewById(R.id.tv_single_raw);
        TextView tvArtistYear = view.findViewById(R.id.tv_artist_year);
        TextView tvLineNumber = view.findViewById(R.id.tv_line_number);
        helper.getTextColor(songs.get(position).getColorCode());
        // Row numbers are 1-based, e.g. position 0 shows 1, and follow the shown list, so they
        // renumber after filtering.
        lineNumber = String.valueOf(position + 1);
        tvLineNumber.setText(lineNumber);
        tvSongTitle.setText(songs.get(position).getTitle());
        tvArtistYear.setText(songs.get(position).getArtistYear());

        classMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                Bundle bundle;

                // Even rows show the interstitial first when one is ready
                if(position%2==0){


                    // If no ad has loaded yet the tap opens the lyrics at once, as odd rows do;
                    // e.g. the third row (position 2) shows the ad when one is ready.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();

                        // show only puts up the ad; the activity is started later by onAdClosed,
                        // which reads this position.
                        pendingPosition= position;
                    } else {
                        intent = new Intent(context, LyricsScrollingActivity.class);
                        intent.putExtra("Position", position);
                        bundle = new Bundle();
                        bundle.putParcelable("SongList", songs.get(position));
                        intent.putExtras(bundle);
                        context.startActivity(intent);


                    }



                }
                else {
                    intent = new Intent(context, LyricsScrollingActivity.class);
                    intent.putExtra("Position", position);
                    bundle = new Bundle();
                    bundle.putParcelable("SongList", songs.get(position));
                    intent.putExtras(bundle);
                    context.startActivity(intent);

                }



            }
        });

        return view;
    }

}
