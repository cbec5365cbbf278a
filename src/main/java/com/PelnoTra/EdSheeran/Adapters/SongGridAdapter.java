/*
 * Shows groups of songs as a grid, one fixed-size cell per group. Each cell is labelled with the
 * first song's name or its label, depending on showNames. getItem returns the whole group list at
 * that index.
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

public class SongGridAdapter extends BaseAdapter {
    /**
     * Each inner list must hold at least one Movie, because getView reads element 0.
     */
    ArrayList<ArrayList<Movie>> groups;
    int itemHeight;
    int itemWidth;
    LayoutInflater inflater;
    boolean showNames = false;

    public SongGridAdapter(Context context, ArrayList<ArrayList<Movie>> arrayList, int itemWidth, int itemHeight, boolean showNames) {
        this.groups = arrayList;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.showNames = showNames;
    }

    @Override
    public int getCount() {
        return this.groups.size();
    }

    @Override
    public Object getItem(int i) {
        return this.groups.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View inflate = this.inflater.inflate(R.layout.single_raw_songs_grid, viewGroup, false);
        // The cell is forced to the width and height given to the constructor; if the inflated
        // view has no layout params, the error is printed and the cell keeps its layout size.
        try {
            ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
            layoutParams.width = this.itemWidth;
            layoutParams.height = this.itemHeight;
            inflate.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each cell is labelled by the first song of its group
        ((TextView) inflate.findViewById(R.id.tv_name)).setText(this.showNames ? this.groups.get(i).get(0).getName() : this.groups.get(i).get(0).getLabel());
        return inflate;
    }
}
