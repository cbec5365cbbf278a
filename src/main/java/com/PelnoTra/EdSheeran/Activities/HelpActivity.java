/*
 * Fills a list with the help_texts string array, one row per entry. The array is wrapped in a new
 * ArrayList for HelpTextAdapter, which shows it under a back header.
 */
package com.PelnoTra.EdSheeran.Activities;

import android.os.Bundle;
import android.widget.ListView;

import com.PelnoTra.EdSheeran.Adapters.HelpTextAdapter;
import com.PelnoTra.EdSheeran.Application.BaseActivity;
import com.PelnoTra.EdSheeran.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * How to use the app, one help string a row.
 */
public class HelpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        setBackHeader(R.string.help_header);
        ((ListView) findViewById(R.id.lv_help)).setAdapter(new HelpTextAdapter(this,
                new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.help_texts)))));
    }
}
