/*
 * Row text comes only from getTitle of the Movie at each position. The adapter stores the caller's
 * list itself, so edits to that list appear after notifyDataSetChanged.
 */
package com.PelnoTra.EdSheeran.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import lyrics.app.core.model.Movie;

import com.PelnoTra.EdSheeran.R;

import java.util.ArrayList;

/**
 * Lists album titles, one newly inflated single_raw_dialog row per item.
 */
public class SongListAdapter extends BaseAdapter {
    /**
     * The context supplies the LayoutInflater for each row.
     */
    public Context context;
    public ArrayList<Movie> items;

    public SongListAdapter(Context context, ArrayList<Movie> arrayList) {
        this.context = context;
        this.items = arrayList;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.single_raw_dialog, viewGroup, false);
        TextView textView = inflate.findViewById(R.id.tv_single_raw);
        textView.setText(this.items.get(i).getTitle());
        return inflate;
    }
}
