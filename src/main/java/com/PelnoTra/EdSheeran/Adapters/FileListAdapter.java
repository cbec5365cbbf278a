/*
 * Shows a list of FileItem entries, each row naming the file and showing a folder, music or
 * plain-file icon. Rows are inflated anew on every getView call and read straight from the list
 * passed in. The adapter stores that list itself, so changes to it appear after
 * notifyDataSetChanged.
 */
package com.PelnoTra.EdSheeran.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import base.app.data.model.FileItem;

import com.PelnoTra.EdSheeran.R;
import com.PelnoTra.EdSheeran.UtilityClass.AppHelper;

import java.util.ArrayList;

public class FileListAdapter extends BaseAdapter {
    LayoutInflater inflater;
    ArrayList<FileItem> files;

    public FileListAdapter(Context context, ArrayList<FileItem> arrayList) {
        this.files = arrayList;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.files.size();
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
        // Icon choice: a directory gets vac_folder even when its name looks like audio; otherwise
        // AppHelper.isAudioFile on the name picks vac_ic_music, and anything else gets vac_file.
        View inflate = this.inflater.inflate(R.layout.file_list_item, viewGroup, false);
        ((TextView) inflate.findViewById(R.id.fname)).setText(this.files.get(i).getName());
        ((ImageView) inflate.findViewById(R.id.imgfile)).setImageResource(this.files.get(i).isDirectory() ? R.drawable.vac_folder : AppHelper.isAudioFile(this.files.get(i).getName()) ? R.drawable.vac_ic_music : R.drawable.vac_file);
        return inflate;
    }
}
