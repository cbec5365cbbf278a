/*
 * Supplies one row per name from the given list to a list widget, inflating the row layout only
 * when no recycled row is passed in and reusing the holder stored in the row's tag otherwise.
 */
package com.PelnoTra.EdSheeran.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.PelnoTra.EdSheeran.R;

import java.util.ArrayList;

/**
 * Lists an album's actor names, one small row each.
 */
public class ActorName_smallAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> names;

    public ActorName_smallAdapter(Context context, ArrayList<String> names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int i) {
        return names.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are 0 to getCount() - 1.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no row to recycle, so a row is inflated and bound once, and
        // its holder is kept in the tag for later calls.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.single_raw_actor, viewGroup, false);
            holder = new ViewHolder();
            ButterKnife.bind(holder, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.textView.setText(names.get(i));
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.tv_actor_name) TextView textView;
    }
}
