/*
 * Shows a screen under a back header with the installed version name, which is read from the
 * package manager.
 */
package com.PelnoTra.EdSheeran.Activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.PelnoTra.EdSheeran.Application.BaseActivity;
import com.PelnoTra.EdSheeran.R;

/**
 * The app's name, version and a few words about it.
 */
public class AboutUsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setBackHeader(R.string.about_header);
        // If the package lookup fails, the version view keeps its layout text and the trace is
        // only printed.
        try {
            ((TextView) findViewById(R.id.tv_version)).setText("Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
