package com.PelnoTra.EdSheeran.Application;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.support.v7.app.AppCompatActivity;

import com.PelnoTra.EdSheeran.Activities.NavigationDrawerActivity;
import com.PelnoTra.EdSheeran.R;
import com.PelnoTra.EdSheeran.UtilityClass.AppUtils;

/**
 * Applies the saved theme to every subclass.
 */
public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtils.init(BaseActivity.this);
        int mTheme = AppUtils.getThemeMode(BaseActivity.this);
        // Must run before super.onCreate so inflated views get the theme. Mode 1 selects dark; any
        // other value selects light.
        setTheme(mTheme == 1 ? R.style.theme_five_dark : R.style.theme_five);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void openNavigationDrawer() {
        Intent intent = new Intent(getApplicationContext(), NavigationDrawerActivity.class);
        // If the drawer activity is already in the task, activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.appear, R.anim.disappear);
    }

    /**
     * Called after the theme mode changed: the screen is made again so onCreate applies the theme.
     */
    protected void applyThemeChange() {
        recreate();
    }

    /**
     * Fills the back header of a screen that is not the main one: its title, and back on the arrow
     * and its label; the header's search icon is not used there.
     */
    protected void setBackHeader(int titleId) {
        ((TextView) findViewById(R.id.tv_header_name)).setText(titleId);
        findViewById(R.id.iv_search).setVisibility(View.GONE);
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        findViewById(R.id.iv_back).setOnClickListener(back);
        findViewById(R.id.tv_back).setOnClickListener(back);
    }



}
