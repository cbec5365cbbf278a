/*
 * Fills a list with help strings, one list_item_how_to_use row per string, with the text placed in
 * tv_help_text. The context must be an Activity, because getView casts it to reach the layout
 * inflater.
 */
package com.PelnoTra.EdSheeran.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.PelnoTra.EdSheeran.R;

import java.util.ArrayList;

public class HelpTextAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> texts;

    public HelpTextAdapter(Context context, ArrayList<String> arrayList) {
        this.context = context;
        this.texts = arrayList;
    }

    @Override
    public int getCount() {
        return this.texts.size();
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
        View inflate = ((Activity) this.context).getLayoutInflater().inflate(R.layout.list_item_how_to_use, viewGroup, false);
        // A failure while finding or filling the text view is printed, and the row is still
        // returned, blank.
        try {
            // A new holder is made on each call and not attached to the row, so it only names the
            // text view here.
            HelpViewHolder helpViewHolder = new HelpViewHolder();
            helpViewHolder.textView = inflate.findViewById(R.id.tv_help_text);
            helpViewHolder.textView.setText(this.texts.get(i));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inflate;
    }

    public static class HelpViewHolder {
        public TextView textView;
    }
}
